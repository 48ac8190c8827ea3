/*
 * Sends OAuth 1.0 HMAC-SHA1 signed HTTP requests through Apache HttpClient and returns the
 * response body as text. The GET, POST, PUT and DELETE entry points each copy the caller's
 * parameters into a percent-encoded signing table. They then have createAuthorization build the
 * Authorization header, which calls createSignature, and run the request on a fresh
 * DefaultHttpClient with the configured timeouts, recording both sides in the shared httpInfo. A
 * 401 whose body contains "Token Expired" triggers, when retry is true, one refresh through
 * authAccess against updateAccessTokenUrl, then one resend with retry false. httpInfo, accessToken
 * and tokenSecret are plain fields rewritten during calls, with no locking.
 */
package jp.valradex.api.internal.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.WatashiMoveHttpException;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.HttpInfo;
import jp.valradex.api.internal.util.WLApiConstants;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Callers must call setAccessToken before getAccess, postAccess, putAccess or deleteAccess,
 * because each dereferences accessToken while signing; the token-expiry refresh also needs
 * setUpdateAccessTokenUrl and a token carrying a session handle.
 */
public class WLApiHttpClient {
	/**
	 * Holds only the most recent exchange: every request overwrites its URL, headers and body, so
	 * read it right after the call you care about.
	 */
	private HttpInfo httpInfo = new HttpInfo();
	/**
	 * Both timeouts are passed to HttpConnectionParams, which takes milliseconds, and are read
	 * afresh for every request, so a setter affects the next call only.
	 */
	private Integer connectionTimeout = WLApiConstants.HTTP_DEFAULT_CONNECTION_TIMEOUT;
	private Integer readTimeout = WLApiConstants.HTTP_DEFAULT_READ_TIMEOUT;
	/**
	 * Supplies oauth_token for signed requests and the token and session handle for a refresh; it
	 * is replaced after a successful refresh.
	 */
	private AccessToken accessToken = null;
	private String consumerKey = null;
	private String consumerSecret = null;
	/**
	 * When null, the HMAC key is the consumer secret followed by a bare "&"; after a refresh it is
	 * set from the new access token.
	 */
	private String tokenSecret = null;
	/**
	 * Target of authAccess during the token-expiry refresh; it is only read on that path.
	 */
	private String updateAccessTokenUrl = null;

	/**
	 * Keeps no-argument construction inside the class, so outside callers must supply consumer
	 * credentials.
	 */
	private WLApiHttpClient() {
	}

	public WLApiHttpClient(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	/**
	 * Joins entries as key=value pairs separated by "&", in the Hashtable's own iteration order,
	 * with values used exactly as stored; an empty table yields "".
	 */
	private String createQueryString(Hashtable<String, String> authParameters) {
		StringBuffer stringBuffer = new StringBuffer();
		for (Entry<String, String> authParamEntry : authParameters.entrySet()) {
			if (stringBuffer.length() != 0) {
				stringBuffer.append("&");
			}
			stringBuffer.append(authParamEntry.getKey() + "=" + authParamEntry.getValue());
		}
		return stringBuffer.toString();
	}

	/**
	 * Signs a GET with the consumer credentials and any tokenSecret already set, but without an
	 * oauth_token field, and returns only the first line of the response body. A non-200 status
	 * throws WatashiMoveHttpException carrying that first line. The token refresh uses this
	 * method, passing oauth_token and oauth_session_handle through authParameters, so they are
	 * signed as ordinary parameters.
	 */
	public String authAccess(String accessUrl, Hashtable<String, String> authParameters) throws WatashiMoveHttpException, WatashiMoveException {

		BufferedReader streamReader = null;

		DefaultHttpClient defaultHttpClient = null;
		try {
			HttpGet httpget = new HttpGet(accessUrl);

			// The parameters go only into the header and signature here; the URL is sent
			// unchanged, with no query string appended.
			String authorization = createAuthorization(accessUrl, "GET", authParameters);

			httpget.addHeader("Authorization", authorization);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
			defaultHttpClient = new DefaultHttpClient(httpParameters);

			// Header values are stored one per list; if a name appears twice, the later header
			// replaces the earlier entry.
			Map<String, List<String>> requestHeader = new HashMap<String, List<String>>();
			for (Header requestParameter : httpget.getAllHeaders()) {
				List<String> requestParameterList = new ArrayList<String>();
				requestParameterList.add(requestParameter.getValue());
				requestHeader.put(requestParameter.getName(), requestParameterList);
			}
			httpInfo.setRequestURL(httpget.getURI().toString());
			httpInfo.setRequestHeader(requestHeader);
			httpInfo.setRequestBody("");

			HttpResponse response;
			int statusCode;
			// Only failures while executing the request or opening the response stream become
			// WatashiMoveHttpException; later read failures fall through to the outer catch as
			// WatashiMoveException.
			try {
				response = defaultHttpClient.execute(httpget);

				statusCode = response.getStatusLine().getStatusCode();

				streamReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (IOException e) {
				throw new WatashiMoveHttpException(e);
			}

			Map<String, List<String>> responseHeader = new HashMap<String, List<String>>();
			for (Header responseparameter : response.getAllHeaders()) {
				List<String> responseparameterList = new ArrayList<String>();
				responseparameterList.add(responseparameter.getValue());
				responseHeader.put(responseparameter.getName(), responseparameterList);
			}

			// Headers and body are stored before throwing, so httpInfo still shows the failed
			// response.
			if (statusCode != HttpStatus.SC_OK) {
				// readLine returns null for an empty body, so the exception and httpInfo may carry
				// a null body.
				String responsebody = streamReader.readLine();

				httpInfo.setResponseHeader(responseHeader);
				httpInfo.setResponseBody(responsebody);
				throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), responsebody);
			} else {
				String responseLine = streamReader.readLine();

				httpInfo.setResponseHeader(responseHeader);
				httpInfo.setResponseBody(responseLine);

				return responseLine;
			}
		} catch (IOException e) {
			throw new WatashiMoveException(e);
		} finally {
			// Shutting down the connection manager releases the per-call client; each request
			// builds its own, so nothing is pooled between calls.
			if (defaultHttpClient != null) {
				defaultHttpClient.getConnectionManager().shutdown();
			}
			// An IOException from close surfaces as WatashiMoveException and replaces whatever the
			// try block was returning or throwing.
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException e) {
					throw new WatashiMoveException(e);
				}
			}
		}
	}

	/**
	 * Variant without a token, used by authAccess; the signature key still includes tokenSecret
	 * when one is set.
	 */
	protected String createAuthorization(String url, String method, Hashtable<String, String> authParamsTable) throws WatashiMoveException {
		return createAuthorization(url, method, authParamsTable, null);
	}

	/**
	 * Builds the header value as comma-separated key="value" pairs sorted by their full
	 * "key=value" text, for example oauth_consumer_key="k", oauth_nonce="...". Entries from
	 * authParamsTable are appended as given, so callers percent-encode values beforehand, and a
	 * key already added here would appear twice.
	 */
	protected String createAuthorization(String url, String method, Hashtable<String, String> authParamsTable, String accessToken) throws WatashiMoveException {
		List<String> authParams = new ArrayList<String>();
		authParams.add("oauth_consumer_key" + "=" + consumerKey);
		// Timestamp is whole seconds since the epoch; 1234567890123 ms becomes 1234567890.
		authParams.add("oauth_timestamp" + "=" + Long.toString(System.currentTimeMillis() / 1000));
		if (accessToken != null) {
			authParams.add("oauth_token" + "=" + accessToken);
		}
		// A random UUID gives a fresh nonce for every signature, including the resend after a
		// refresh.
		authParams.add("oauth_nonce" + "=" + UUID.randomUUID().toString());
		authParams.add("oauth_signature_method" + "=" + "HMAC-SHA1");
		authParams.add("oauth_version" + "=" + "1.0");
		for (Entry<String, String> authParamEntry : authParamsTable.entrySet()) {
			authParams.add(authParamEntry.getKey() + "=" + authParamEntry.getValue());
		}
		// The signature is computed over every entry above, before oauth_signature itself is
		// added; createSignature sorts this list in place.
		authParams.add("oauth_signature" + "=" + createSignature(method, url, authParams));

		// Sorting again places oauth_signature among the other entries, because the list order
		// after createSignature no longer matters for the header.
		Collections.sort(authParams);

		StringBuffer oauthAuthorization = new StringBuffer();
		for (int index = 0; index < authParams.size(); index++) {
			// The limit of 2 splits only at the first "=", so a value containing "=" stays whole:
			// "a=b=c" gives key "a" and value "b=c".
			String[] key = authParams.get(index).split("=", 2);
			if (index == 0) {
				oauthAuthorization.append(key[0] + "=\"" + key[1] + "\"");
			} else {
				oauthAuthorization.append(", " + key[0] + "=\"" + key[1] + "\"");
			}
		}
		return oauthAuthorization.toString();
	}

	/**
	 * Returns the Base64 HMAC-SHA1 of the signature base string, passed through
	 * WLApiUtil.percentEncode. The caller's list is sorted in place, so its order changes after
	 * the call.
	 */
	protected String createSignature(String method, String accessUrl, List<String> authParameters) throws WatashiMoveException {
		try {
			// Sorts whole "key=value" strings, so ordering is by key first, then value.
			Collections.sort(authParameters);

			StringBuffer sortParam = new StringBuffer();
			// The joined parameter string is encoded as one unit: every separating "&" passes
			// through percentEncode along with the pair after it, and the first pair has no
			// leading separator.
			for (int index = 0; index < authParameters.size(); index++) {
				if (index == 0) {
					sortParam.append(WLApiUtil.percentEncode(authParameters.get(index)));
				} else {
					sortParam.append(WLApiUtil.percentEncode("&" + authParameters.get(index)));
				}
			}

			// Base string is METHOD&encodedUrl&encodedParams; the URL must be the same one the
			// server sees, without query parameters, since getAccess signs the bare accessUrl.
			String signatureBaseString = method + "&" + WLApiUtil.percentEncode(accessUrl) + "&" + sortParam.toString();

			String signatureKey = null;
			// With consumerSecret "cs" and tokenSecret "ts" the key is "cs&ts"; with no token
			// secret it is "cs&".
			if (tokenSecret == null) {
				signatureKey = consumerSecret + "&";
			} else {
				signatureKey = consumerSecret + "&" + tokenSecret;
			}
			SecretKeySpec key = new SecretKeySpec(signatureKey.getBytes(), "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(key);
			byte[] signature = mac.doFinal(signatureBaseString.getBytes());
			signature = Base64.encodeBase64(signature);

			// The Base64 text is percent-encoded here, so the header carries an already-encoded
			// signature.
			return WLApiUtil.percentEncode(new String(signature));
		} catch (NoSuchAlgorithmException e) {
			throw new WatashiMoveException(e);
		} catch (InvalidKeyException e) {
			throw new WatashiMoveException(e);
		}
	}

	/**
	 * Sends a DELETE with the parameters both signed in the header and carried as a form-encoded
	 * body. It returns the whole body on 200, and also on 400 when the body contains "errinfo";
	 * every other status throws WatashiMoveHttpException.
	 */
	public String deleteAccess(String accessUrl, Hashtable<String, String> authParameters, boolean retry) throws WatashiMoveHttpException, WatashiMoveException {

		BufferedReader streamReader = null;

		DefaultHttpClient defaultHttpClient = null;

		try {
			// HttpDeleteWithBody is used so that the DELETE can carry an entity.
			HttpDeleteWithBody delete = new HttpDeleteWithBody(accessUrl);

			// Values are percent-encoded for signing only; the form body below is built from the
			// raw authParameters and encoded by UrlEncodedFormEntity.
			Hashtable<String, String> signatureParameters = new Hashtable<String, String>();
			for (Iterator<Entry<String, String>> iterator = authParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> authParamEntry = iterator.next();
				signatureParameters.put(authParamEntry.getKey(), WLApiUtil.percentEncode(authParamEntry.getValue()));
			}

			// Throws NullPointerException if setAccessToken has not been called.
			String authorization = createAuthorization(accessUrl, "DELETE", signatureParameters, accessToken.getOauthToken());
			delete.addHeader("Authorization", authorization);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
			defaultHttpClient = new DefaultHttpClient(httpParameters);

			Map<String, List<String>> requestHeader = new HashMap<String, List<String>>();
			for (Header requestParameter : delete.getAllHeaders()) {
				List<String> requestParameterList = new ArrayList<String>();
				requestParameterList.add(requestParameter.getValue());
				requestHeader.put(requestParameter.getName(), requestParameterList);
			}
			// Form pairs follow the Hashtable's iteration order; the signature does not depend on
			// that order because it sorts its own copy.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (Iterator<Entry<String, String>> iterator = authParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> authParamEntry = iterator.next();
				nameValuePairs.add(new BasicNameValuePair(authParamEntry.getKey(), authParamEntry.getValue()));
			}
			UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			delete.setEntity(httpEntity);
			httpInfo.setRequestURL(delete.getURI().toString());
			httpInfo.setRequestHeader(requestHeader);
			// Reading the form entity into a string works because UrlEncodedFormEntity is
			// repeatable, so the same body is still sent by execute below.
			httpInfo.setRequestBody(EntityUtils.toString(delete.getEntity()));

			HttpResponse response;
			int statusCode;
			try {
				response = defaultHttpClient.execute(delete);

				statusCode = response.getStatusLine().getStatusCode();

				streamReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (IOException e) {
				throw new WatashiMoveHttpException(e);
			}
			// Every line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n" and an empty body
			// becomes "".
			StringBuffer entityReadString = new StringBuffer();
			while (true) {
				String responseLine = streamReader.readLine();
				if (responseLine != null) {
					entityReadString.append(responseLine + "\n");
				} else {
					break;
				}
			}

			Map<String, List<String>> responseHeader = new HashMap<String, List<String>>();
			for (Header responseparameter : response.getAllHeaders()) {
				List<String> responseparameterList = new ArrayList<String>();
				responseparameterList.add(responseparameter.getValue());
				responseHeader.put(responseparameter.getName(), responseparameterList);
			}

			// Stored before the status check, so httpInfo reflects the response even when an
			// exception follows.
			httpInfo.setResponseHeader(responseHeader);
			httpInfo.setResponseBody(entityReadString.toString());

			if (statusCode == HttpStatus.SC_OK) {
				return entityReadString.toString();
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				if (entityReadString.indexOf("Token Expired") != -1) {
					if (retry) {
						// The client is shut down and nulled before recursing, so the finally
						// block does not shut it down again after the nested call returns.
						defaultHttpClient.getConnectionManager().shutdown();
						defaultHttpClient = null;
						signatureParameters = new Hashtable<String, String>();
						signatureParameters.put("oauth_token", accessToken.getOauthToken());
						// Hashtable rejects null values, so a token without a session handle fails
						// here with NullPointerException.
						signatureParameters.put("oauth_session_handle", accessToken.getOauthSessionHandle());
						// authAccess signs the refresh with the old tokenSecret, which is still
						// set at this point; only afterwards are accessToken and tokenSecret
						// replaced.
						accessToken = WLApiUtil.makeAccessToken(authAccess(updateAccessTokenUrl, signatureParameters));
						tokenSecret = accessToken.getOauthTokenSecret();
						// retry false limits the flow to one refresh: a second "Token Expired" on
						// the resend throws instead of looping.
						return deleteAccess(accessUrl, authParameters, false);
					} else {
						throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
					}
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
				if (entityReadString.toString().indexOf("errinfo") != -1) {
					return entityReadString.toString();
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else {
				throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
			}
		} catch (IOException e) {
			throw new WatashiMoveException(e);
		} finally {
			if (defaultHttpClient != null) {
				defaultHttpClient.getConnectionManager().shutdown();
			}
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException e) {
					throw new WatashiMoveException(e);
				}
			}
		}
	}

	/**
	 * Sends a GET with the parameters both in the query string and in the signed header, and
	 * handles statuses exactly as deleteAccess does: 200 and a 400 containing "errinfo" return the
	 * body, while one "Token Expired" refresh happens when retry is true.
	 */
	public String getAccess(String accessUrl, Hashtable<String, String> authParameters, boolean retry) throws WatashiMoveHttpException, WatashiMoveException {

		BufferedReader streamReader = null;

		DefaultHttpClient defaultHttpClient = null;
		try {
			// These encoded values feed both the query string and the signature, so the URL and
			// the signature see the same encoded values.
			Hashtable<String, String> signatureParameters = new Hashtable<String, String>();
			for (Entry<String, String> authParamEntry : authParameters.entrySet()) {
				signatureParameters.put(authParamEntry.getKey(), WLApiUtil.percentEncode(authParamEntry.getValue()));
			}

			String queryString = createQueryString(signatureParameters);
			// No "?" is added for an empty table, so an empty parameter set requests accessUrl
			// unchanged.
			if ("".equals(queryString) == false) {
				queryString = "?" + queryString;
			}
			HttpGet httpget = new HttpGet(accessUrl + queryString);

			// The signature is built over the bare accessUrl; the query parameters enter it
			// through signatureParameters instead.
			String authorization = createAuthorization(accessUrl, "GET", signatureParameters, accessToken.getOauthToken());

			httpget.addHeader("Authorization", authorization);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
			defaultHttpClient = new DefaultHttpClient(httpParameters);
			Map<String, List<String>> requestHeader = new HashMap<String, List<String>>();
			for (Header requestParameter : httpget.getAllHeaders()) {
				List<String> requestParameterList = new ArrayList<String>();
				requestParameterList.add(requestParameter.getValue());
				requestHeader.put(requestParameter.getName(), requestParameterList);
			}
			httpInfo.setRequestURL(httpget.getURI().toString());
			httpInfo.setRequestHeader(requestHeader);
			httpInfo.setRequestBody("");

			HttpResponse response;
			int statusCode;
			try {
				response = defaultHttpClient.execute(httpget);

				statusCode = response.getStatusLine().getStatusCode();

				streamReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (IOException e) {
				throw new WatashiMoveHttpException(e);
			}
			// Reads the full body, adding "\n" after each line, unlike authAccess, which keeps
			// only the first line.
			StringBuffer entityReadString = new StringBuffer();
			while (true) {
				String responseLine = streamReader.readLine();
				if (responseLine != null) {
					entityReadString.append(responseLine + "\n");
				} else {
					break;
				}
			}

			Map<String, List<String>> responseHeader = new HashMap<String, List<String>>();
			for (Header responseparameter : response.getAllHeaders()) {
				List<String> responseparameterList = new ArrayList<String>();
				responseparameterList.add(responseparameter.getValue());
				responseHeader.put(responseparameter.getName(), responseparameterList);
			}

			httpInfo.setResponseHeader(responseHeader);
			httpInfo.setResponseBody(entityReadString.toString());

			if (statusCode == HttpStatus.SC_OK) {
				return entityReadString.toString();
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				if (entityReadString.indexOf("Token Expired") != -1) {
					if (retry) {
						defaultHttpClient.getConnectionManager().shutdown();
						defaultHttpClient = null;
						signatureParameters = new Hashtable<String, String>();
						signatureParameters.put("oauth_token", accessToken.getOauthToken());
						signatureParameters.put("oauth_session_handle", accessToken.getOauthSessionHandle());
						accessToken = WLApiUtil.makeAccessToken(authAccess(updateAccessTokenUrl, signatureParameters));
						tokenSecret = accessToken.getOauthTokenSecret();
						// The resend rebuilds the query string and signature from the original
						// authParameters with the new token.
						return getAccess(accessUrl, authParameters, false);
					} else {
						throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
					}
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
				if (entityReadString.toString().indexOf("errinfo") != -1) {
					return entityReadString.toString();
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else {
				throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
			}
		} catch (IOException e) {
			throw new WatashiMoveException(e);
		} finally {
			if (defaultHttpClient != null) {
				defaultHttpClient.getConnectionManager().shutdown();
			}
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException e) {
					throw new WatashiMoveException(e);
				}
			}
		}
	}

	/**
	 * Returns the field itself, so after a refresh this is the newly issued token.
	 */
	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Integer getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Returns the shared instance, which the next request overwrites in place.
	 */
	public HttpInfo getHttpInfo() {
		return httpInfo;
	}

	public Integer getReadTimeout() {
		return readTimeout;
	}

	/**
	 * After a refresh this holds the secret from the newly issued token.
	 */
	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getUpdateAccessTokenUrl() {
		return updateAccessTokenUrl;
	}

	/**
	 * Sends a POST with the parameters signed in the header and sent as a UTF-8 form body, sharing
	 * deleteAccess's response handling, refresh and resend.
	 */
	public String postAccess(String accessUrl, Hashtable<String, String> authParameters, boolean retry) throws WatashiMoveHttpException, WatashiMoveException {

		BufferedReader streamReader = null;

		DefaultHttpClient defaultHttpClient = null;
		try {
			HttpPost httppost = new HttpPost(accessUrl);

			// Encoded copies are used only for signing; UrlEncodedFormEntity encodes the raw
			// values for the body itself.
			Hashtable<String, String> signatureParameters = new Hashtable<String, String>();
			for (Iterator<Entry<String, String>> iterator = authParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> authParamEntry = iterator.next();
				signatureParameters.put(authParamEntry.getKey(), WLApiUtil.percentEncode(authParamEntry.getValue()));
			}

			String authorization = createAuthorization(accessUrl, "POST", signatureParameters, accessToken.getOauthToken());
			httppost.addHeader("Authorization", authorization);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
			defaultHttpClient = new DefaultHttpClient(httpParameters);
			Map<String, List<String>> requestHeader = new HashMap<String, List<String>>();
			for (Header requestparameter : httppost.getAllHeaders()) {
				List<String> requestparameterList = new ArrayList<String>();
				requestparameterList.add(requestparameter.getValue());
				requestHeader.put(requestparameter.getName(), requestparameterList);
			}
			// The body carries the caller's parameters only; oauth_* fields appear solely in the
			// Authorization header.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (Iterator<Entry<String, String>> iterator = authParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> authParamEntry = iterator.next();
				nameValuePairs.add(new BasicNameValuePair(authParamEntry.getKey(), authParamEntry.getValue()));
			}
			UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			httppost.setEntity(httpEntity);
			httpInfo.setRequestURL(httppost.getURI().toString());
			httpInfo.setRequestHeader(requestHeader);
			httpInfo.setRequestBody(EntityUtils.toString(httppost.getEntity()));

			HttpResponse response;
			int statusCode;
			try {
				response = defaultHttpClient.execute(httppost);

				statusCode = response.getStatusLine().getStatusCode();

				streamReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (IOException e) {
				throw new WatashiMoveHttpException(e);
			}
			StringBuffer entityReadString = new StringBuffer();
			while (true) {
				String responseLine = streamReader.readLine();
				if (responseLine != null) {
					entityReadString.append(responseLine + "\n");
				} else {
					break;
				}
			}

			Map<String, List<String>> responseHeader = new HashMap<String, List<String>>();
			for (Header responseparameter : response.getAllHeaders()) {
				List<String> responseparameterList = new ArrayList<String>();
				responseparameterList.add(responseparameter.getValue());
				responseHeader.put(responseparameter.getName(), responseparameterList);
			}

			httpInfo.setResponseHeader(responseHeader);
			httpInfo.setResponseBody(entityReadString.toString());

			if (statusCode == HttpStatus.SC_OK) {
				return entityReadString.toString();
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				// The same single refresh as in deleteAccess; the recursive call re-reads
				// authParameters, which must not have been changed by the caller in between.
				if (entityReadString.indexOf("Token Expired") != -1) {
					if (retry) {
						defaultHttpClient.getConnectionManager().shutdown();
						defaultHttpClient = null;
						signatureParameters = new Hashtable<String, String>();
						signatureParameters.put("oauth_token", accessToken.getOauthToken());
						signatureParameters.put("oauth_session_handle", accessToken.getOauthSessionHandle());
						accessToken = WLApiUtil.makeAccessToken(authAccess(updateAccessTokenUrl, signatureParameters));
						tokenSecret = accessToken.getOauthTokenSecret();
						return postAccess(accessUrl, authParameters, false);
					} else {
						throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
					}
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
				if (entityReadString.toString().indexOf("errinfo") != -1) {
					return entityReadString.toString();
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else {
				throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
			}
		} catch (IOException e) {
			throw new WatashiMoveException(e);
		} finally {
			if (defaultHttpClient != null) {
				defaultHttpClient.getConnectionManager().shutdown();
			}
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException e) {
					throw new WatashiMoveException(e);
				}
			}
		}
	}

	/**
	 * Sends a PUT with the parameters signed in the header and sent as a UTF-8 form body, handled
	 * like postAccess.
	 */
	public String putAccess(String accessUrl, Hashtable<String, String> authParameters, boolean retry) throws WatashiMoveHttpException, WatashiMoveException {

		BufferedReader streamReader = null;

		DefaultHttpClient defaultHttpClient = null;
		try {
			HttpPut put = new HttpPut(accessUrl);

			Hashtable<String, String> signatureParameters = new Hashtable<String, String>();
			for (Iterator<Entry<String, String>> iterator = authParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> authParamEntry = iterator.next();
				signatureParameters.put(authParamEntry.getKey(), WLApiUtil.percentEncode(authParamEntry.getValue()));
			}

			String authorization = createAuthorization(accessUrl, "PUT", signatureParameters, accessToken.getOauthToken());
			put.addHeader("Authorization", authorization);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
			defaultHttpClient = new DefaultHttpClient(httpParameters);
			Map<String, List<String>> requestHeader = new HashMap<String, List<String>>();
			for (Header requestparameter : put.getAllHeaders()) {
				List<String> requestparameterList = new ArrayList<String>();
				requestparameterList.add(requestparameter.getValue());
				requestHeader.put(requestparameter.getName(), requestparameterList);
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (Iterator<Entry<String, String>> iterator = authParameters.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> authParamEntry = iterator.next();
				nameValuePairs.add(new BasicNameValuePair(authParamEntry.getKey(), authParamEntry.getValue()));
			}
			// Form entity from raw values; the request body is logged to httpInfo below before
			// execution.
			UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			put.setEntity(httpEntity);
			httpInfo.setRequestURL(put.getURI().toString());
			httpInfo.setRequestHeader(requestHeader);
			httpInfo.setRequestBody(EntityUtils.toString(put.getEntity()));

			HttpResponse response;
			int statusCode;
			try {
				response = defaultHttpClient.execute(put);

				statusCode = response.getStatusLine().getStatusCode();

				streamReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (IOException e) {
				throw new WatashiMoveHttpException(e);
			}
			StringBuffer entityReadString = new StringBuffer();
			while (true) {
				String responseLine = streamReader.readLine();
				if (responseLine != null) {
					entityReadString.append(responseLine + "\n");
				} else {
					break;
				}
			}

			Map<String, List<String>> responseHeader = new HashMap<String, List<String>>();
			for (Header responseparameter : response.getAllHeaders()) {
				List<String> responseparameterList = new ArrayList<String>();
				responseparameterList.add(responseparameter.getValue());
				responseHeader.put(responseparameter.getName(), responseparameterList);
			}

			httpInfo.setResponseHeader(responseHeader);
			httpInfo.setResponseBody(entityReadString.toString());

			if (statusCode == HttpStatus.SC_OK) {
				return entityReadString.toString();
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				// The same single refresh and resend with retry false as the other methods use.
				if (entityReadString.indexOf("Token Expired") != -1) {
					if (retry) {
						defaultHttpClient.getConnectionManager().shutdown();
						defaultHttpClient = null;
						signatureParameters = new Hashtable<String, String>();
						signatureParameters.put("oauth_token", accessToken.getOauthToken());
						signatureParameters.put("oauth_session_handle", accessToken.getOauthSessionHandle());
						accessToken = WLApiUtil.makeAccessToken(authAccess(updateAccessTokenUrl, signatureParameters));
						tokenSecret = accessToken.getOauthTokenSecret();
						return putAccess(accessUrl, authParameters, false);
					} else {
						throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
					}
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
				if (entityReadString.toString().indexOf("errinfo") != -1) {
					return entityReadString.toString();
				} else {
					throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
				}
			} else {
				throw new WatashiMoveHttpException(Short.valueOf((short) statusCode), entityReadString.toString());
			}
		} catch (IOException e) {
			throw new WatashiMoveException(e);
		} finally {
			if (defaultHttpClient != null) {
				defaultHttpClient.getConnectionManager().shutdown();
			}
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException e) {
					throw new WatashiMoveException(e);
				}
			}
		}
	}

	/**
	 * Must be set before any signed request method is called, since those dereference it.
	 */
	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void setConnectionTimeout(Integer connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * Changes the HMAC key for every later signature, including the one authAccess uses during a
	 * refresh.
	 */
	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	/**
	 * Needed only when a request may hit "Token Expired" with retry true.
	 */
	public void setUpdateAccessTokenUrl(String updateAccessTokenUrl) {
		this.updateAccessTokenUrl = updateAccessTokenUrl;
	}
}
