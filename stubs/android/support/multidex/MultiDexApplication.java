package android.support.multidex;

import android.app.Application;

/** Stand-in for the multidex library's application base: this host loads all classes, so it is a plain Application. */
public class MultiDexApplication extends Application {
}
