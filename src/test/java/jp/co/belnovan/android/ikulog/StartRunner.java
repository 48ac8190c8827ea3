/*
 * Brings up the local servers once in startStandIns, then start() launches the launcher activity
 * under the App application and the configured screen qualifiers. Each activity that the current
 * top starts for a result is built in turn from its recorded intent through start(Intent), so
 * control walks the chain of screens the app opens until one starts none. The texts of the last
 * screen's visible views are printed by the recursive print, and its decor view is drawn into a
 * bitmap saved as PNG.
 */
package jp.co.belnovan.android.ikulog;

import static jp.co.belnovan.android.ikulog.wm.backup.Config.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.brivelor.cloud.standin.CloudServer;
import com.fenvinor.adserver.StandInAdServer;

import jp.valradex.server.WmServers;

/**
 * The start, not a test (its name keeps it out of the normal run, and it asserts nothing): starts the
 * manifest's launcher activity with App as the application, follows the screens it opens, prints the texts
 * of the screen on top and saves a picture of it in target/start.png. The stand-ins of stubs/ run on loopback.
 * Run: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@BeforeClass
	public static void startStandIns() throws Exception {
		CloudServer cloud = new CloudServer("YOUR_KII_APP_ID", "YOUR_KII_APP_KEY", 0);
		cloud.seed();
		// The cloud server's base URL is handed over through a system property set before any test
		// runs.
		System.setProperty("brivelor.cloud.baseUrl", cloud.baseUrl());
		new StandInAdServer("YOUR_PUBLISHER_ID").start().addAd(5, "YOUR_SPOT_ID", new JSONObject()
				.put("ad_id", "1").put("advertiser_id", "1").put("dat", "1").put("session_id", "1")
				.put("url_scheme", "com.example.app").put("conv_type", "0")
				.put("redirect_url", "https://advertiser.example/").put("title", "広告").put("description", "広告の説明"));
		// Only constructed, with the backup Config constants; no reference to it is kept.
		new WmServers(API_KEY, API_SECRET, CONSUMER_KEY, CONSUMER_SECRET,
				SERVICE_CODE, NOTICE_VERSION, ERROR_NONE);
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity top = start(launch);
		// Only starts made for a result are followed; a plain startActivity from a screen is not.
		for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
			top = start(next.intent);
		}
		// Runs pending main-looper work so that the top screen shows its loaded data before it is
		// printed and drawn.
		ShadowLooper.idleMainLooper();
		View root = top.getWindow().getDecorView();
		System.out.println("== screen: " + top.getClass().getName());
		print(root, "");
		// The decor view's size follows the w360dp-h640dp-xhdpi qualifiers, and NATIVE graphics
		// mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		// Needs an explicit intent, because the component's class name is loaded by reflection.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Each level indents its children two more spaces.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
