package jp.co.belnovan.android.ikulog.wm.backup;

import java.io.IOException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Storage-auth session: signs the health-data access token for the storage-auth server and reads the
 * storage account it answers.
 * The signature is hex HMAC-SHA1, keyed with the API secret, over "token&token_secret&time&consumer_id";
 * the answer is one line "user_id=...&password=...".
 */
public final class AuthSession {
	public String appKey;
	public String appSecret;
	public String serviceName;
	public String deviceId;
	public String timestamp;
	public String signatureHash;
	public String responseStatus;
	public String userId;
	public String password;

	public AuthSession(String oauthToken, String oauthTokenSecret, String serviceCode, String apiSecret, String version) {
		appKey = oauthToken;
		appSecret = oauthTokenSecret;
		serviceName = serviceCode;
		deviceId = version;
		// Whole seconds since the epoch, e.g. 1700000000123 ms gives "1700000000"; it is taken
		// once, so the time that is signed is the time that is sent.
		timestamp = Long.toString(System.currentTimeMillis() / 1000L);
		// Fields are joined with "&" in this order; a different order or separator gives a
		// different hash.
		signatureHash = sign(apiSecret, appKey + "&" + appSecret + "&" + timestamp + "&" + serviceName);
	}

	/** Hex HMAC-SHA1 of the text, keyed with the secret. */
	public static String sign(String secret, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// Both the key and the text are hashed as UTF-8 bytes.
			mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
			return new String(Hex.encodeHex(mac.doFinal(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Any failure becomes unchecked, including a null secret or text.
			throw new IllegalStateException(e);
		}
	}

	/** POSTs the form and returns the body of a 200 answer, or null. */
	public static String postForm(String url, List<NameValuePair> params) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is read before the status check, so the entity is consumed on every status.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			// Each call uses its own client, shut down on every path.
			client.getConnectionManager().shutdown();
		}
	}

	/** Reads user_id and password from the answer: 0 when both are there, otherwise -1. */
	public int parseResponse(String response) {
		if (response == null) {
			return -1;
		}
		for (String pair : response.trim().split("&")) {
			// Limit 2 keeps any "=" inside a value, e.g. "password=a=b" gives "a=b"; values are
			// not URL-decoded.
			String[] kv = pair.split("=", 2);
			// Other keys are ignored, and a repeated key keeps its last value.
			if (kv.length == 2 && kv[0].equals("user_id")) {
				userId = kv[1];
			} else if (kv.length == 2 && kv[0].equals("password")) {
				password = kv[1];
			}
		}
		return (userId != null && password != null) ? 0 : -1;
	}
}
