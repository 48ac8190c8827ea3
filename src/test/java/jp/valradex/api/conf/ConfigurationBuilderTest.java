/*
 * Checks that ConfigurationBuilder builds the configuration of the default target from the SDK
 * asset and refuses a target name that no component has.
 */
package jp.valradex.api.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationBuilderTest {

	@Test
	public void buildsTheTargetComponentFromTheSdkAsset() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The default target gives component "wm", a loopback base URL and a 30000 read timeout.
		WLApiConfigurationImpl conf = (WLApiConfigurationImpl) new ConfigurationBuilder().build(context);
		assertEquals("wm", conf.getComponentName());
		assertTrue(conf.getBaseUrl().startsWith("http://127.0.0.1:"));
		assertEquals(Integer.valueOf(30000), conf.getHttpReadTimeout());
		// build also keeps its result as the instance getInstance returns.
		assertSame(conf, ConfigurationBuilder.getInstance());
	}

	@Test
	public void refusesATargetThatNoComponentNames() throws Exception {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setTarget("nothing");
		try {
			builder.build(RuntimeEnvironment.getApplication());
			fail();
		} catch (ConfigurationException e) {
			// The exception message names the unknown target.
			assertTrue(e.getMessage().contains("nothing"));
		}
	}
}
