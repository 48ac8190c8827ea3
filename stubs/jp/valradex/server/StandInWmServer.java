package jp.valradex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the health-data service's servers; not the real service. Loopback servers on 127.0.0.1:
 * <ul>
 * <li>the health-data web API (http): OAuth 1.0a / xAuth token endpoints (HMAC-SHA1 signatures checked,
 * tokens issued, refreshed and expired), members (useradd, userinfo, sessioninfo), version check,
 * function check, service info, cancel list, and measure / health-check data kept per member;</li>
 * <li>the same token endpoint over https (the member registration's token call), with the SSLContext
 * the caller makes for the run;</li>
 * <li>the storage-auth server: checks the signed access token (see wm.backup.AuthSession) and answers
 * the member's storage account, whose personal folder it creates under the storage root and hands
 * to the listener (the WebDAV server's user list).</li>
 * </ul>
 * Everything is answered from what the server holds; nothing is canned.
 */
public final class StandInWmServer {
	public static final String HOST = "127.0.0.1";
	private static final int EXPIRES_IN = 3600;
	private static final int AUTHORIZATION_EXPIRES_IN = 86400;

	private static final class Member {
		int no;
		String login;
		String password;
		JSONObject userinfo = new JSONObject();
		JSONObject mailinfo = new JSONObject();
		final Map<Integer, String> services = new TreeMap<>();
		String storageUser;
		String storagePassword;
		final Map<String, Map<Integer, TreeMap<String, JSONObject>>> data = new HashMap<>();
		String lastUpdate;
	}

	private static final class Token {
		String token;
		String secret;
		String session;
		Member member;
		boolean expired;
		String verifier;
		String callback;
	}

	private final Map<String, String> consumers = new ConcurrentHashMap<>();
	private final Map<String, String> appAccounts = new ConcurrentHashMap<>();
	private final Map<String, Member> members = new ConcurrentHashMap<>();
	private final Map<String, Token> tokens = new ConcurrentHashMap<>();
	private final Map<String, Token> requestTokens = new ConcurrentHashMap<>();
	private final Map<Integer, Integer> functionServices = new ConcurrentHashMap<>();
	private final Map<String, String> storageConsumers = new ConcurrentHashMap<>();
	private final List<HttpServer> servers = new ArrayList<>();
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private float minimumAppVersion = 0f;
	private String encryptKey;
	private File storageRoot;
	private BiConsumer<String, String> storageAccountListener;

	/** A consumer (key, secret) allowed to sign requests. */
	public StandInWmServer addConsumer(String key, String secret) {
		consumers.put(key, secret);
		return this;
	}

	/** An application account whose xAuth login gives a token that may only add members. */
	public StandInWmServer addAppAccount(String user, String password) {
		appAccounts.put(user, password);
		return this;
	}

	public StandInWmServer addMember(String login, String password) {
		newMember(login, password);
		return this;
	}

	/** The key of x_auth_requestor_id (AES/ECB/PKCS5, base64 of the member's login id). */
	public StandInWmServer setEncryptKey(String key) {
		encryptKey = key;
		return this;
	}

	public StandInWmServer setMinimumAppVersion(float version) {
		minimumAppVersion = version;
		return this;
	}

	/** A function that is in use once the member uses the service. */
	public StandInWmServer addFunction(int functionId, int serviceId) {
		functionServices.put(functionId, serviceId);
		return this;
	}

	/** The storage-auth consumer, the folder the WebDAV server serves, and who learns new accounts. */
	public StandInWmServer setStorage(String serviceCode, String apiSecret, File root, BiConsumer<String, String> listener) {
		storageConsumers.put(serviceCode, apiSecret);
		storageRoot = root;
		storageAccountListener = listener;
		return this;
	}

	/** Marks every token of the member expired: the next call answers 401 "Token Expired". */
	public void expireTokens(String login) {
		for (Token t : tokens.values()) {
			if (t.member != null && t.member.login.equals(login)) {
				t.expired = true;
			}
		}
	}

	/** The user's approval of a request token (the authorize page): the verifier, or null. */
	public String authorize(String requestToken, String login, String password) {
		Token t = requestTokens.get(requestToken);
		Member m = members.get(login);
		if (t == null || m == null || !m.password.equals(password)) {
			return null;
		}
		t.member = m;
		t.verifier = UUID.randomUUID().toString().replace("-", "");
		return t.verifier;
	}

	public boolean hasMember(String login) {
		return members.containsKey(login);
	}

	public Set<Integer> servicesOf(String login) {
		return members.get(login).services.keySet();
	}

	/** "METHOD path" of every request answered, in order. */
	public List<String> received() {
		return received;
	}

	/** Starts the API (http), the registration token endpoint (https, when ssl is given) and the storage auth. */
	public StandInWmServer start(int apiPort, int httpsPort, SSLContext ssl, int authPort) throws IOException {
		HttpServer api = HttpServer.create(new InetSocketAddress(HOST, apiPort), 0);
		api.createContext("/", ex -> handle(ex, "http"));
		servers.add(api);
		if (ssl != null) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, httpsPort), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", ex -> handle(ex, "https"));
			servers.add(https);
		}
		HttpServer auth = HttpServer.create(new InetSocketAddress(HOST, authPort), 0);
		auth.createContext("/", this::handleStorageAuth);
		servers.add(auth);
		for (HttpServer s : servers) {
			s.start();
		}
		return this;
	}

	public void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
	}

	// ---------------------------------------------------------------- health-data API

	private void handle(HttpExchange ex, String scheme) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		received.add(method + " " + path);
		try {
			Map<String, String> auth = parseAuthorization(ex.getRequestHeaders().getFirst("Authorization"));
			String url = scheme + "://" + ex.getRequestHeaders().getFirst("Host") + path;
			if (path.startsWith("/oauth/")) {
				handleOAuth(ex, path, method, url, auth);
				return;
			}
			Map<String, String> params = parseForm("GET".equals(method) ? ex.getRequestURI().getRawQuery() : readBody(ex));
			Token token = tokens.get(String.valueOf(auth.get("oauth_token")));
			if (token == null) {
				reply(ex, 401, "Invalid Token");
				return;
			}
			List<String> signed = new ArrayList<>();
			for (Map.Entry<String, String> e : auth.entrySet()) {
				if (e.getKey().startsWith("oauth_") && !e.getKey().equals("oauth_signature")) {
					signed.add(e.getKey() + "=" + e.getValue());
				}
			}
			for (Map.Entry<String, String> e : params.entrySet()) {
				signed.add(e.getKey() + "=" + encode(e.getValue()));
			}
			if (!checkSignature(method, url, signed, auth, token.secret)) {
				reply(ex, 401, "Invalid Signature");
				return;
			}
			if (token.expired) {
				reply(ex, 401, "Token Expired");
				return;
			}
			Member m = token.member;
			if (m == null && !path.equals("/api/useradd.php")) {
				reply(ex, 401, "Invalid Token");
				return;
			}
			JSONObject data = params.containsKey("data") ? new JSONObject(params.get("data")) : null;
			JSONObject answer = api(path, method, params, data, m, token);
			if (answer == null) {
				reply(ex, 404, "Not Found");
			} else if (answer.has("errinfo")) {
				reply(ex, 400, answer.toString());
			} else {
				reply(ex, 200, answer.toString());
			}
		} catch (JSONException | RuntimeException e) {
			reply(ex, 400, error("E400", "data", "bad request: " + e.getMessage()).toString());
		}
	}

	private void handleOAuth(HttpExchange ex, String path, String method, String url, Map<String, String> auth) throws IOException {
		List<String> signed = new ArrayList<>();
		for (Map.Entry<String, String> e : auth.entrySet()) {
			if (!e.getKey().equals("oauth_signature")) {
				signed.add(e.getKey() + "=" + e.getValue());
			}
		}
		if (path.equals("/oauth/get_request_token.php")) {
			if (!checkSignature(method, url, signed, auth, null)) {
				reply(ex, 401, "Invalid Signature");
				return;
			}
			Token t = newToken(null, requestTokens);
			t.callback = URLDecoder.decode(String.valueOf(auth.get("oauth_callback")), "UTF-8");
			reply(ex, 200, "oauth_token=" + t.token + "&oauth_token_secret=" + t.secret + "&oauth_expires_in=" + EXPIRES_IN
					+ "&oauth_callback_confirmed=1&consumer_name=" + auth.get("oauth_consumer_key"));
			return;
		}
		if (!path.equals("/oauth/get_access_token.php")) {
			reply(ex, 404, "Not Found");
			return;
		}
		String mode = auth.get("x_auth_mode");
		Member member = null;
		boolean app = false;
		String tokenSecret = null;
		Token old = null;
		if ("client_auth".equals(mode)) {
			String user = auth.get("x_auth_username");
			String password = auth.get("x_auth_password");
			Member m = user == null ? null : members.get(user);
			if (m != null && m.password.equals(password)) {
				member = m;
			} else if (user != null && password != null && password.equals(appAccounts.get(user))) {
				app = true;
			}
		} else if ("server_auth".equals(mode)) {
			member = members.get(decryptRequestor(auth.get("x_auth_requestor_id")));
		} else if (auth.containsKey("oauth_verifier")) {
			old = requestTokens.get(String.valueOf(auth.get("oauth_token")));
			if (old != null && auth.get("oauth_verifier").equals(old.verifier)) {
				member = old.member;
				tokenSecret = old.secret;
			}
		} else if (auth.containsKey("oauth_session_handle")) {
			old = tokens.get(String.valueOf(auth.get("oauth_token")));
			if (old != null && auth.get("oauth_session_handle").equals(old.session)) {
				member = old.member;
				tokenSecret = old.secret;
			}
		}
		if (!checkSignature(method, url, signed, auth, tokenSecret)) {
			reply(ex, 401, "Invalid Signature");
			return;
		}
		if (member == null && !app) {
			reply(ex, 401, "Invalid Login");
			return;
		}
		if (old != null) {
			requestTokens.remove(old.token);
			tokens.remove(old.token);
		}
		Token t = newToken(member, tokens);
		reply(ex, 200, "oauth_token=" + t.token + "&oauth_token_secret=" + t.secret + "&oauth_expires_in=" + EXPIRES_IN
				+ "&oauth_session_handle=" + t.session + "&oauth_authorization_expires_in=" + AUTHORIZATION_EXPIRES_IN);
	}

	private JSONObject api(String path, String method, Map<String, String> params, JSONObject data, Member m, Token token) throws JSONException {
		switch (path) {
		case "/api/useradd.php":
			return addMember(data);
		case "/api/version_check.php": {
			float version = Float.parseFloat(params.get("app_version"));
			JSONObject o = new JSONObject().put("result", version >= minimumAppVersion ? 1 : 0);
			if (version < minimumAppVersion) {
				o.put("message_id", 1).put("message", "update required");
			}
			return o.put("first_login_status", m.services.isEmpty() ? 1 : 0);
		}
		case "/api/function_enable.php": {
			Integer service = functionServices.get(Integer.valueOf(params.get("function_id")));
			if (service == null) {
				return error("E001", "function_id", "unknown function");
			}
			return new JSONObject().put("service_use_status", m.services.containsKey(service) ? 1 : 0).put("end_limit", "");
		}
		case "/api/service_info.php":
			if ("POST".equals(method)) {
				m.services.put(data.getInt("service_id"), now());
				return new JSONObject().put("update_count", 1);
			}
			return serviceInfo(m, params.get("service_id"));
		case "/api/userinfo.php":
			return new JSONObject().put("userinfo", m.userinfo).put("mailinfo", m.mailinfo);
		case "/api/sessioninfo.php":
			return new JSONObject().put("user_id", m.no).put("login_id", m.login).put("oauth_expires_in", EXPIRES_IN);
		case "/sys_api/cancel_list.php":
			return cancelList(params.get("function_id"));
		case "/api/measuredata.php":
			return data(m, "measure", "device", method, params, data, false);
		case "/api/measurenewdata.php":
			return data(m, "measure", "device", method, params, data, true);
		case "/api/measurecount.php":
			return count(m, params);
		case "/api/healthcheckdata.php":
			return data(m, "health", "healthid", method, params, data, false);
		default:
			return null;
		}
	}

	private JSONObject addMember(JSONObject data) throws JSONException {
		JSONObject profile = data.getJSONObject("userinfo").getJSONObject("profile");
		String login = profile.getString("login_id");
		if (members.containsKey(login)) {
			return error("E101", "login_id", "login_id already used");
		}
		Member m = newMember(login, profile.getString("password"));
		m.userinfo = data.getJSONObject("userinfo");
		m.mailinfo = data.optJSONObject("mailinfo");
		return new JSONObject().put("add_count", "1");
	}

	private JSONObject serviceInfo(Member m, String serviceId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, String> e : m.services.entrySet()) {
			if (serviceId != null && !serviceId.equals(String.valueOf(e.getKey()))) {
				continue;
			}
			JSONArray functions = new JSONArray();
			for (Map.Entry<Integer, Integer> f : functionServices.entrySet()) {
				if (f.getValue().equals(e.getKey())) {
					functions.put(f.getKey());
				}
			}
			list.put(new JSONObject().put("service_id", e.getKey()).put("acquisition_date", e.getValue())
					.put("service_use_status", 1).put("function_ids", functions));
		}
		return new JSONObject().put("serviceinfo", list);
	}

	/** Members who use no service that gives the function. */
	private JSONObject cancelList(String functionId) throws JSONException {
		Integer service = functionId == null ? null : functionServices.get(Integer.valueOf(functionId));
		JSONArray ids = new JSONArray();
		for (Member m : members.values()) {
			if (service != null && !m.services.containsKey(service)) {
				ids.put(m.no);
			}
		}
		return new JSONObject().put("user_ids", ids).put("expired_date", now());
	}

	/** Vitals kept per member, per group ("device" or "healthid"), per measuredate and data_type. */
	private JSONObject data(Member m, String store, String group, String method, Map<String, String> params,
			JSONObject data, boolean newest) throws JSONException {
		Map<Integer, TreeMap<String, JSONObject>> groups = m.data.computeIfAbsent(store, k -> new TreeMap<>());
		JSONArray out = new JSONArray();
		int total = 0;
		int totalUpdated = 0;
		if ("GET".equals(method)) {
			String wanted = params.get(group);
			for (Map.Entry<Integer, TreeMap<String, JSONObject>> g : groups.entrySet()) {
				if (wanted != null && !wanted.equals(String.valueOf(g.getKey()))) {
					continue;
				}
				JSONArray vitals = new JSONArray();
				for (JSONObject v : g.getValue().values()) {
					if (inRange(v, params)) {
						vitals.put(v);
					}
				}
				if (newest && vitals.length() > 0) {
					vitals = new JSONArray().put(vitals.get(vitals.length() - 1));
				}
				out.put(new JSONObject().put(group, g.getKey()).put("last_update_datetime", m.lastUpdate).put("vitals", vitals));
			}
			return new JSONObject().put("all_last_update_datetime", m.lastUpdate).put("datas", out);
		}
		JSONArray datas = data.getJSONArray("datas");
		for (int i = 0; i < datas.length(); i++) {
			JSONObject d = datas.getJSONObject(i);
			int id = d.getInt(group);
			TreeMap<String, JSONObject> vitals = groups.computeIfAbsent(id, k -> new TreeMap<>());
			JSONArray given = d.optJSONArray("vitals");
			int changed = 0;
			int updated = 0;
			for (int j = 0; given != null && j < given.length(); j++) {
				JSONObject v = given.getJSONObject(j);
				String key = v.getString("measuredate") + "|" + v.optString("data_type", "");
				if ("PUT".equals(method)) {
					if (vitals.put(key, v) != null) {
						updated++;
					} else {
						changed++;
					}
				} else {
					for (String k : new ArrayList<>(vitals.keySet())) {
						if (k.startsWith(v.getString("measuredate") + "|") && vitals.remove(k) != null) {
							changed++;
						}
					}
				}
			}
			total += changed;
			totalUpdated += updated;
			JSONObject r = new JSONObject().put(group, id);
			if ("PUT".equals(method)) {
				out.put(r.put("add_count", changed).put("update_count", updated));
			} else {
				out.put(r.put("del_count", changed));
			}
		}
		m.lastUpdate = now();
		if ("PUT".equals(method)) {
			return new JSONObject().put("datas", out).put("total_add_count", total).put("total_update_count", totalUpdated);
		}
		return new JSONObject().put("datas", out).put("total_del_count", total);
	}

	private JSONObject count(Member m, Map<String, String> params) throws JSONException {
		JSONObject all = data(m, "measure", "device", "GET", params, null, false);
		JSONArray datas = all.getJSONArray("datas");
		JSONArray out = new JSONArray();
		int total = 0;
		for (int i = 0; i < datas.length(); i++) {
			int n = datas.getJSONObject(i).getJSONArray("vitals").length();
			total += n;
			out.put(new JSONObject().put("device", datas.getJSONObject(i).getInt("device")).put("count", n));
		}
		return new JSONObject().put("total_count", total).put("datas", out);
	}

	/** start_date / end_date against the leading digits of measuredate. */
	private static boolean inRange(JSONObject vital, Map<String, String> params) {
		String date = vital.optString("measuredate").replaceAll("[^0-9]", "");
		String start = params.get("start_date");
		String end = params.get("end_date");
		String type = params.get("data_type");
		if (type != null && !type.equals(vital.optString("data_type"))) {
			return false;
		}
		if (start != null) {
			start = start.replaceAll("[^0-9]", "");
			if (date.compareTo(start) < 0) {
				return false;
			}
		}
		if (end != null) {
			end = end.replaceAll("[^0-9]", "");
			return date.substring(0, Math.min(date.length(), end.length())).compareTo(end) <= 0;
		}
		return true;
	}

	// ---------------------------------------------------------------- storage auth

	private void handleStorageAuth(HttpExchange ex) throws IOException {
		received.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
		Map<String, String> form = parseForm(readBody(ex));
		String secret = storageConsumers.get(String.valueOf(form.get("consumer_id")));
		Token token = tokens.get(String.valueOf(form.get("token")));
		if (secret == null || token == null || token.member == null || token.expired
				|| !token.secret.equals(form.get("token_secret"))) {
			reply(ex, 401, "error=invalid_token");
			return;
		}
		String expected = hmacHex(secret, form.get("token") + "&" + form.get("token_secret") + "&" + form.get("time") + "&" + form.get("consumer_id"));
		long time;
		try {
			time = Long.parseLong(form.get("time"));
		} catch (NumberFormatException e) {
			time = 0;
		}
		if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), String.valueOf(form.get("signature")).getBytes(StandardCharsets.UTF_8))
				|| Math.abs(System.currentTimeMillis() / 1000L - time) > 300) {
			reply(ex, 401, "error=invalid_signature");
			return;
		}
		Member m = token.member;
		synchronized (m) {
			if (m.storageUser == null) {
				m.storageUser = String.format("ikulog%04d", m.no);
				m.storagePassword = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				String folder = m.storageUser.substring(6, 10);
				new File(storageRoot, "個人フォルダ/" + folder + "(" + folder + ")").mkdirs();
				if (storageAccountListener != null) {
					storageAccountListener.accept(m.storageUser, m.storagePassword);
				}
			}
		}
		reply(ex, 200, "user_id=" + m.storageUser + "&password=" + m.storagePassword);
	}

	// ---------------------------------------------------------------- helpers

	private Member newMember(String login, String password) {
		Member m = new Member();
		m.login = login;
		m.password = password;
		synchronized (members) {
			m.no = members.size() + 1;
			members.put(login, m);
		}
		return m;
	}

	private static Token newToken(Member member, Map<String, Token> into) {
		Token t = new Token();
		t.token = UUID.randomUUID().toString().replace("-", "");
		t.secret = UUID.randomUUID().toString().replace("-", "");
		t.session = UUID.randomUUID().toString().replace("-", "");
		t.member = member;
		into.put(t.token, t);
		return t;
	}

	/** Recomputes the HMAC-SHA1 signature over the given "key=value" parameters. */
	private boolean checkSignature(String method, String url, List<String> params, Map<String, String> auth, String tokenSecret) {
		String consumerSecret = consumers.get(String.valueOf(auth.get("oauth_consumer_key")));
		String signature = auth.get("oauth_signature");
		if (consumerSecret == null || signature == null || !"HMAC-SHA1".equals(auth.get("oauth_signature_method"))) {
			return false;
		}
		Collections.sort(params);
		String base = method + "&" + encode(url) + "&" + encode(String.join("&", params));
		String key = consumerSecret + "&" + (tokenSecret == null ? "" : tokenSecret);
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] expected = Base64.getEncoder().encode(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
			return MessageDigest.isEqual(expected, URLDecoder.decode(signature, "UTF-8").getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return false;
		}
	}

	private String decryptRequestor(String encoded) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(encoded, "UTF-8"))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static String hmacHex(String secret, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** key="value" pairs separated by commas; an "OAuth " scheme word is skipped. */
	private static Map<String, String> parseAuthorization(String header) {
		Map<String, String> map = new LinkedHashMap<>();
		if (header == null) {
			return map;
		}
		if (header.startsWith("OAuth ")) {
			header = header.substring(6);
		}
		for (String part : header.split(",")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2) {
				map.put(kv[0], kv[1].replaceAll("^\"|\"$", ""));
			}
		}
		return map;
	}

	private static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> map = new TreeMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String part : text.split("&")) {
			String[] kv = part.split("=", 2);
			map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return map;
	}

	/** RFC 3986 percent-encoding, as OAuth signs. */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject error(String code, String column, String message) {
		try {
			return new JSONObject().put("errinfo", new JSONArray().put(new JSONObject().put("code", code).put("column", column).put("message", message)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
