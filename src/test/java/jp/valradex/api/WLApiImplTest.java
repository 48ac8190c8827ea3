/*
 * Exercises the API client's public calls against the local servers, with every client built
 * through WatashiMoveApiFactory from a ConfigurationBuilder. A token can be got by login and
 * password, by a request token plus the verifier the server's authorize returns, or by login id
 * alone. Once set on the client, it is used for the later calls. Other tests cover a token the
 * server has expired, refusals arriving as WatashiMoveHttpException or WatashiMoveApiException,
 * and the "dev" target, which answers from scenario files.
 */
package jp.valradex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Hashtable;

import jp.valradex.api.conf.ConfigurationBuilder;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.DeleteMeasureDataRequest;
import jp.valradex.api.entity.DeleteMeasureDataRequest$Data;
import jp.valradex.api.entity.DeleteMeasureDataRequest$Data$Vital;
import jp.valradex.api.entity.GetCancelListRequest;
import jp.valradex.api.entity.GetFunctionEnableRequest;
import jp.valradex.api.entity.GetHealthCheckDataRequest;
import jp.valradex.api.entity.GetMeasureCountRequest;
import jp.valradex.api.entity.GetMeasureDataRequest;
import jp.valradex.api.entity.GetMeasureNewDataRequest;
import jp.valradex.api.entity.GetServiceInfoRequest;
import jp.valradex.api.entity.GetUserInfoRequest;
import jp.valradex.api.entity.GetVersionCheckRequest;
import jp.valradex.api.entity.HealthCheckVital;
import jp.valradex.api.entity.MeasureDataActivity;
import jp.valradex.api.entity.MeasureDataAllHealthCheck;
import jp.valradex.api.entity.RequestToken;
import jp.valradex.api.entity.UpdateHealthCheckDataRequest;
import jp.valradex.api.entity.UpdateMeasureDataRequest;
import jp.valradex.api.entity.UpdateServiceInfoRequest;
import jp.valradex.api.entity.Vital;
import jp.valradex.server.WmServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

/** The API client's public calls against the loopback stand-in, and the development mode. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the stand-in's https endpoint
public class WLApiImplTest {
	/**
	 * Each test adds its own member, so no two tests share an account.
	 */
	private static WmServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		// The last two arguments are function id 7 and service id 3, which the getFunctionEnable
		// and updateServiceInfo calls below use.
		servers = new WmServers("reg-key", "reg-secret", "app", "app-pw", "svc", 7, 3);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		servers.stop();
	}

	private static WatashiMoveApi api() throws Exception {
		// A new client on each call, so no client carries a token from another test.
		return new WatashiMoveApiFactory(new ConfigurationBuilder().build(RuntimeEnvironment.getApplication())).getInstance();
	}

	@Test
	public void tokensInfoAndDataThroughTheFactory() throws Exception {
		servers.wm.addMember("hanako", "password1");
		WatashiMoveApi api = api();
		AccessToken token = api.getAccessToken("hanako", "password1");
		api.setAccessToken(token);

		GetVersionCheckRequest version = new GetVersionCheckRequest();
		version.setAppVersion(1.0f);
		// The version check answers 1 for app version 1.0.
		assertEquals(Short.valueOf((short) 1), api.getVersionCheck(version).getResult());
		GetFunctionEnableRequest function = new GetFunctionEnableRequest();
		function.setFunctionId(7);
		// Function 7 is tied to service 3 at startup. Its status is 0 before and 1 after
		// updateServiceInfo with service id 3.
		assertEquals(Short.valueOf((short) 0), api.getFunctionEnable(function).getServiceUseStatus());
		UpdateServiceInfoRequest service = new UpdateServiceInfoRequest();
		service.setServiceId(3);
		api.updateServiceInfo(service);
		assertEquals(Short.valueOf((short) 1), api.getFunctionEnable(function).getServiceUseStatus());
		assertEquals(Integer.valueOf(3), api.getServiceInfo(new GetServiceInfoRequest()).getServiceinfo()[0].getServiceId());
		GetCancelListRequest cancel = new GetCancelListRequest();
		cancel.setFunctionId(7);
		api.getCancelList(cancel);
		api.getUserInfo(new GetUserInfoRequest());
		// freeFormatGetRequest returns the raw response body, and the session info names the
		// member whose token is set.
		assertTrue(api.freeFormatGetRequest("api/sessioninfo.php", new Hashtable<String, String>()).contains("hanako"));
		api.getSessionInfo();

		UpdateMeasureDataRequest<MeasureDataActivity> update = new UpdateMeasureDataRequest<MeasureDataActivity>();
		// Data is an inner class, so it needs an outer instance, hence update.new Data().
		UpdateMeasureDataRequest<MeasureDataActivity>.Data data = update.new Data();
		Vital<MeasureDataActivity> vital = new Vital<MeasureDataActivity>();
		vital.setMeasuredate("20261201");
		vital.setDataType((short) 1);
		vital.setMeasuredatas(new MeasureDataActivity());
		// A raw Vital array, because Java cannot create an array of the generic Vital type.
		data.setVitals(new Vital[] { vital });
		update.setDatas(new UpdateMeasureDataRequest.Data[] { data });
		// One vital is added, then counted, read back by its measure date and listed as new data.
		// Deleting it by date brings the count back to 0.
		assertEquals(Integer.valueOf(1), api.updateActivityMeasureData(update).getTotalAddCount());
		assertEquals(Integer.valueOf(1), api.getActivityMeasureCount(new GetMeasureCountRequest()).getTotalCount());
		assertEquals("20261201", api.getActivityMeasureData(new GetMeasureDataRequest()).getDatas()[0].getVitals()[0].getMeasuredate());
		assertEquals(1, api.getActivityMeasureNewData(new GetMeasureNewDataRequest()).getDatas()[0].getVitals().length);
		DeleteMeasureDataRequest delete = new DeleteMeasureDataRequest();
		// These nested classes take their enclosing instance as a constructor argument.
		DeleteMeasureDataRequest$Data del = new DeleteMeasureDataRequest$Data(delete);
		DeleteMeasureDataRequest$Data$Vital dv = new DeleteMeasureDataRequest$Data$Vital(del);
		dv.setMeasuredate("20261201");
		del.setVitals(new DeleteMeasureDataRequest$Data$Vital[] { dv });
		delete.setDatas(new DeleteMeasureDataRequest$Data[] { del });
		api.deleteActivityMeasureData(delete);
		assertEquals(Integer.valueOf(0), api.getActivityMeasureCount(new GetMeasureCountRequest()).getTotalCount());

		UpdateHealthCheckDataRequest health = new UpdateHealthCheckDataRequest();
		UpdateHealthCheckDataRequest.Data hd = health.new Data();
		hd.setHealthid((short) 1);
		HealthCheckVital hv = new HealthCheckVital();
		hv.setMeasuredate("20261101");
		hv.setMeasuredatas(new MeasureDataAllHealthCheck());
		hd.setVitals(new HealthCheckVital[] { hv });
		health.setDatas(new UpdateHealthCheckDataRequest.Data[] { hd });
		api.updateHealthCheckData(health);
		assertEquals("20261101", api.getHealthCheckData(new GetHealthCheckDataRequest()).getDatas()[0].getVitals()[0].getMeasuredate());

		// Refreshing must hand back a different oauth token than the one passed in.
		AccessToken refreshed = api.updateAccessToken(token);
		assertNotEquals(token.getOauthToken(), refreshed.getOauthToken());
	}

	@Test
	public void requestTokenAndServerAuthGiveTokens() throws Exception {
		servers.wm.addMember("jiro", "password2");
		WatashiMoveApi api = api();
		RequestToken request = api.getRequestToken("ikulog://callback");
		// The server's authorize stands in for the member approving the request token, and returns
		// the verifier the client exchanges.
		String verifier = servers.wm.authorize(request.getOauthToken(), "jiro", "password2");
		api.setAccessToken(api.getAccessToken(request, verifier));
		assertTrue(api.freeFormatGetRequest("api/sessioninfo.php", new Hashtable<String, String>()).contains("jiro"));
		// The login-id-only call yields a token for the same member.
		api.setAccessToken(api.getAccessToken("jiro"));
		assertTrue(api.freeFormatGetRequest("api/sessioninfo.php", new Hashtable<String, String>()).contains("jiro"));
	}

	@Test
	public void expiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
		servers.wm.addMember("saburo", "password3");
		WatashiMoveApi api = api();
		AccessToken token = api.getAccessToken("saburo", "password3");
		api.setAccessToken(token);
		// Once the server marks the tokens expired, the next call must refresh the token and
		// retry. The client's token afterwards therefore differs from the first one.
		servers.wm.expireTokens("saburo");
		api.freeFormatGetRequest("api/sessioninfo.php", new Hashtable<String, String>());
		assertNotEquals(token.getOauthToken(), api.getAccessToken().getOauthToken());
	}

	@Test
	public void badSignatureWrongPasswordAndErrinfoAreRefused() throws Exception {
		servers.wm.addMember("shiro", "password4");
		ConfigurationBuilder builder = new ConfigurationBuilder();
		// A wrong consumer secret, so the request's signature does not match what the server
		// computes.
		builder.setOAuthConsumerSecret("not-the-secret");
		WatashiMoveApi forged = new WatashiMoveApiFactory(builder.build(RuntimeEnvironment.getApplication())).getInstance();
		try {
			forged.getAccessToken("shiro", "password4");
			fail();
		} catch (WatashiMoveHttpException e) {
			// HTTP-level refusals carry the server's message in getResponseMessage.
			assertEquals("Invalid Signature", e.getResponseMessage());
		}
		WatashiMoveApi api = api();
		try {
			api.getAccessToken("shiro", "wrong");
			fail();
		} catch (WatashiMoveHttpException e) {
			assertEquals("Invalid Login", e.getResponseMessage());
		}
		api.setAccessToken(api.getAccessToken("shiro", "password4"));
		GetFunctionEnableRequest unknown = new GetFunctionEnableRequest();
		// Function 99 is not registered on the server. It is refused as an API error whose errinfo
		// names the offending field.
		unknown.setFunctionId(99);
		try {
			api.getFunctionEnable(unknown);
			fail();
		} catch (WatashiMoveApiException e) {
			assertEquals("function_id", e.getErrinfo()[0].getColumn());
		}
	}

	@Test
	public void developmentModeAnswersFromItsScenarioFiles() throws Exception {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		// The "dev" target answers from scenario files, with no server involved.
		builder.setTarget("dev");
		WatashiMoveApi api = new WatashiMoveApiFactory(builder.build(RuntimeEnvironment.getApplication())).getInstance();
		// The same call made twice gives different answers, so scenario entries are used one after
		// another.
		assertEquals("dev-token", api.getAccessToken("any", "thing").getOauthToken());
		try {
			api.getAccessToken("any", "thing");
			fail();
		} catch (WatashiMoveApiException e) {
			assertEquals("E401", e.getErrinfo()[0].getCode());
		}
		GetVersionCheckRequest version = new GetVersionCheckRequest();
		// Two identical calls answer 1 and then 0.
		assertEquals(Arrays.asList((short) 1, (short) 0),
				Arrays.asList(api.getVersionCheck(version).getResult(), api.getVersionCheck(version).getResult()));
		assertEquals("{\"add_count\":\"1\"}", api.freeFormatPostRequest("/api/useradd.php", "{}"));
		try {
			api.getSessionInfo();
			fail();
		} catch (WatashiMoveHttpException e) {
			// A 503 status from a scenario surfaces as a WatashiMoveHttpException carrying that
			// code.
			assertEquals(Short.valueOf((short) 503), e.getStatusCode());
		}
	}
}
