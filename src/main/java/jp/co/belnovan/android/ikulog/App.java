/*
 * Installs multidex once the base context is attached. onCreate then creates a FileDownloader and
 * calls d_2.a with an app id, a key and e_2.JP. It points AnalyticsTracker.tracker at o.a, first
 * creating that object with this application if it is still null.
 */
package jp.co.belnovan.android.ikulog;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.analytics.tracking.android.o;
import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.e_2;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.FileDownloader;

public class App extends MultiDexApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new FileDownloader();
		d_2.a("YOUR_KII_APP_ID", "YOUR_KII_APP_KEY", e_2.JP);
		if (o.a == null)
			o.a = new o(this);
		AnalyticsTracker.tracker = o.a;
	}

	@Override
	public void onLowMemory() { super.onLowMemory(); }

	@Override
	public void onTerminate() { super.onTerminate(); }
}
