/*
 * Starts every server a test needs in the constructor and stops them in stop(). The constructor
 * makes a temporary folder and generates a key pair with keytool. It builds a server TLS context
 * from that key and a client context that trusts only its certificate, and installs the client's
 * socket factory as HttpsURLConnection's default. It then starts Tomcat serving WebDAV behind
 * basic auth, and finally configures and starts the API server. The storage callback ties the two
 * together: each account the storage auth hands out becomes a Tomcat user in the storage role. The
 * ports are fixed, so only one instance can run at a time.
 */
package jp.valradex.server;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.servlets.WebdavServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;

/**
 * The servers of the health-data service for a test, on 127.0.0.1: the API stand-in (18080, the port of
 * wm_api.xml), its https token endpoint (18443, certificate made here for the run and trusted through
 * HttpsURLConnection's default socket factory), the storage-auth stand-in (18081) and Tomcat's
 * WebdavServlet as the storage (18082, basic auth, users added as the storage auth hands out accounts).
 * The app's settings (wm.backup.Config) are pointed at them.
 */
public final class WmServers {
	/**
	 * Registered with the API server alongside the apiKey and apiSecret pair given to the
	 * constructor.
	 */
	public static final String CONSUMER_KEY = "ikulog-consumer";
	public static final String CONSUMER_SECRET = "ikulog-consumer-secret";
	/**
	 * Handed to the API server through setEncryptKey.
	 */
	public static final String ENCRYPT_KEY = "ikulog-encrypt16";

	/**
	 * Public so tests can add members, count received requests, authorize request tokens and
	 * expire tokens.
	 */
	public final StandInWmServer wm = new StandInWmServer();
	/**
	 * The folder WebDAV serves, which tests may also read and write directly.
	 */
	public final File storageRoot;
	private final Tomcat tomcat = new Tomcat();

	static {
		// The build's surefire settings set these for every test; a test run on its own sets them here.
		setDefault("ikulog.wm.tokenBaseUrl", "https://127.0.0.1:18443/");
		setDefault("ikulog.wm.authUrl", "http://127.0.0.1:18081/auth");
		setDefault("ikulog.wm.storageUrl", "http://127.0.0.1:18082/webdav/");
	}

	private static void setDefault(String key, String value) {
		// Only fills a property that is still unset, so a value given by the build takes
		// precedence.
		if (System.getProperty(key) == null) {
			System.setProperty(key, value);
		}
	}

	public WmServers(String apiKey, String apiSecret, String appUser, String appPassword, String serviceCode,
			int functionId, int serviceId) throws Exception {
		// A fresh temporary folder per instance holds the storage, the keystore and Tomcat's base
		// directory.
		File dir = Files.createTempDirectory("wm-servers").toFile();
		storageRoot = new File(dir, "storage");
		storageRoot.mkdirs();
		// The same password is given to keytool for both the store and the key, so load and
		// kmf.init below can open both.
		char[] pass = "changeit".toCharArray();
		File ks = new File(dir, "server.p12");
		// Uses keytool from the running JDK. The IP subject alternative name lets hostname checks
		// pass for https to the loopback address.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wm",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
				.redirectErrorStream(true).start();
		// keytool's output, with errors merged in, is drained before waitFor so the process cannot
		// stall on a full pipe.
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(ks)) {
			keyStore.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, pass);
		SSLContext server = SSLContext.getInstance("TLS");
		// Key managers only, since the server side just presents its certificate.
		server.init(kmf.getKeyManagers(), null, null);
		KeyStore trust = KeyStore.getInstance("PKCS12");
		// Loading with nulls creates an empty store to hold the one trusted certificate.
		trust.load(null, null);
		trust.setCertificateEntry("wm", keyStore.getCertificate("wm"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		// This default is process-wide: every HttpsURLConnection created afterwards trusts only
		// this certificate unless given its own factory.
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

		tomcat.setBaseDir(new File(dir, "tomcat").getPath());
		tomcat.setHostname("127.0.0.1");
		tomcat.setPort(18082);
		// Binds the connector to loopback only.
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		Context ctx = tomcat.addContext("/webdav", storageRoot.getAbsolutePath());
		Wrapper dav = Tomcat.addServlet(ctx, "webdav", new WebdavServlet());
		// Writable with listings enabled, so the app can upload into the storage folder and list
		// it.
		dav.addInitParameter("readonly", "false");
		dav.addInitParameter("listings", "true");
		// Loads the servlet when the context starts rather than on the first request.
		dav.setLoadOnStartup(1);
		ctx.addServletMappingDecoded("/*", "webdav");
		LoginConfig login = new LoginConfig();
		login.setAuthMethod("BASIC");
		login.setRealmName("storage");
		ctx.setLoginConfig(login);
		// The valve performs basic auth, and the constraint below demands the storage role on
		// every path.
		ctx.getPipeline().addValve(new BasicAuthenticator());
		SecurityConstraint constraint = new SecurityConstraint();
		constraint.addAuthRole("storage");
		SecurityCollection all = new SecurityCollection();
		all.addPattern("/*");
		constraint.addCollection(all);
		ctx.addConstraint(constraint);
		// Declares the role the constraint refers to.
		ctx.addSecurityRole("storage");
		tomcat.start();
		ctx.getResources().setCachingAllowed(false); // tests also write the storage folder directly

		// Both consumer pairs and the app account are registered, and the function is tied to the
		// service, before start opens the API, https token and storage-auth ports.
		wm.addConsumer(CONSUMER_KEY, CONSUMER_SECRET).addConsumer(apiKey, apiSecret).addAppAccount(appUser, appPassword)
				.setEncryptKey(ENCRYPT_KEY).addFunction(functionId, serviceId)
				.setStorage(serviceCode, apiSecret, storageRoot, (user, password) -> {
					tomcat.addUser(user, password);
					tomcat.addRole(user, "storage");
				})
				.start(18080, 18443, server, 18081);
	}

	/**
	 * Stops the API server first, then stops Tomcat and destroys it to release its resources.
	 */
	public void stop() throws Exception {
		wm.stop();
		tomcat.stop();
		tomcat.destroy();
	}
}
