package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment under its real name. The app only uses it as a type; it is
 * the base of {@link j}, the same class under its obfuscated name. Built on the platform DialogFragment
 * (see {@link j}).
 */
public class Fragment extends android.app.DialogFragment {
}
