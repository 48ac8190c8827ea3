/*
 * Checks under Robolectric that the label the package manager loads for this application equals
 * the app_name string, so the manifest's label points at that resource.
 */
package jp.co.belnovan.android.ikulog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void theManifestLabelIsTheAppNameResource() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));
	}
}
