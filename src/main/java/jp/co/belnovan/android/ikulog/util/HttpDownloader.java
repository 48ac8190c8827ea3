/*
 * Downloads a URL with one GET request and returns the whole body as a byte array. It returns null
 * when the status is not 200 or when any exception is thrown. The body is read in 4 KB chunks into
 * memory, and the connection and both streams are released in finally on every path.
 */
package jp.co.belnovan.android.ikulog.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpDownloader {

	final NoticeLoader loader;
	/**
	 * Reset to false at the start of each download. The read loop checks it after each read, so
	 * once it is true, the chunk just read is dropped and the bytes gathered so far are returned.
	 */
	private Boolean cancelled ;

	private HttpDownloader(NoticeLoader n) {
		// 親クラス
		loader = n;
		// キャンセルフラグ
		cancelled = false;
	}

	HttpDownloader(NoticeLoader n, byte unused) {
		this(n);
	}

	public final byte[] download(final String url) {

		byte[] ret = null;
		HttpURLConnection con = null;
		DataInputStream input = null;
		ByteArrayOutputStream bout = null;

		cancelled = false;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			con.setReadTimeout(60000);
			con.setInstanceFollowRedirects(true);
			con.connect();

			final int responseCode = con.getResponseCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:

				bout = new ByteArrayOutputStream();
				input = new DataInputStream(con.getInputStream());

				final byte[] buffer = new byte[4096];
				int read = 0;
				while ((read = input.read(buffer)) != -1 && !cancelled) {
					bout.write(buffer, 0, read);
				}
				ret = bout.toByteArray();
				break;

			default:
				new StringBuilder("Http-response:").append(con.getResponseCode());
				break;
			}
		} catch (Exception e) {
			new StringBuilder("Exception:").append(e.getMessage());
			ret = null;
		} finally {

			if (con != null) {
				con.disconnect();
			}

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// 閉塞時の例外は無視
				}
			}

			if (bout != null) {
				try {
					bout.close();
				} catch (IOException e) {
					// 閉塞時の例外は無視
				}
			}

		}

		return ret;
	}
}
