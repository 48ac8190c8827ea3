package jp.co.belnovan.android.ikulog.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote server that publishes the doctor notice file, which util.NoticeLoader
 * fetches from wm.backup.Config.DOCTOR_NOTICE_URL (setting "ikulog.doctorNoticeUrl"), and the
 * thumbnails its notices name. A loopback HTTP server (JDK com.sun.net.httpserver) that serves the
 * files it holds by path and answers 404 to any other path.
 */
public final class DoctorNoticeServer {
	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, String> types = new ConcurrentHashMap<>();
	/** The paths asked for, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** Listens on 127.0.0.1 at the port of the given notice URL. */
	public DoctorNoticeServer(String noticeUrl) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(noticeUrl).getPort()), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body = files.get(path);
			if (body != null) {
				exchange.getResponseHeaders().set("Content-Type", types.get(path));
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	/** Holds a file to serve at the path with the given content type. */
	public void put(String path, String contentType, byte[] body) {
		types.put(path, contentType);
		files.put(path, body);
	}

	public void stop() {
		server.stop(0);
	}
}
