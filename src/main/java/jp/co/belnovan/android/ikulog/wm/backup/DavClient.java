/*
 * Sends WebDAV requests to the backup storage through one shared HttpClient that holds the given
 * user and password for the host on any port. Each method sends one request and turns the status
 * into its result: GET saves the body to a local file, PROPFIND lists a folder one level deep,
 * MKCOL creates a folder and PUT uploads a zip. downloadFile, listDirectory and createDirectory
 * turn I/O failures into false or null, while uploadFile passes IOException on to its caller.
 */
package jp.co.belnovan.android.ikulog.wm.backup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.jackrabbit.webdav.DavConstants;
import org.apache.jackrabbit.webdav.DavException;
import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.client.methods.HttpMkcol;
import org.apache.jackrabbit.webdav.client.methods.HttpPropfind;

/** WebDAV client of the backup storage (basic auth). */
public final class DavClient {
	/**
	 * One client serves every call so the credentials and connections are reused; each response
	 * body is read or consumed before the next request.
	 */
	private final DefaultHttpClient client = new DefaultHttpClient();

	public DavClient(String host, String user, String password) {
		client.getCredentialsProvider().setCredentials(new AuthScope(host, AuthScope.ANY_PORT),
				new UsernamePasswordCredentials(user, password));
	}

	/** GETs the file into localPath; true on 200. */
	public boolean downloadFile(String url, String localPath) {
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// The body of a non-200 answer is consumed so its connection is free for the next
			// request.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				EntityUtils.consume(response.getEntity());
				return false;
			}
			OutputStream out = new FileOutputStream(localPath);
			try {
				response.getEntity().writeTo(out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			// If the transfer fails partway, the partial local file is removed; a non-200 answer
			// never creates the file.
			new File(localPath).delete();
			return false;
		}
	}

	/** PROPFIND depth 1: the responses of a 207, otherwise null. */
	public MultiStatusResponse[] listDirectory(String url) {
		try {
			// Depth 1 returns the folder itself and its direct children, each with all properties.
			HttpPropfind propfind = new HttpPropfind(url, DavConstants.PROPFIND_ALL_PROP, DavConstants.DEPTH_1);
			HttpResponse response = client.execute(propfind);
			// Only a 207 Multi-Status has a body to parse; any other status gives null.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_MULTI_STATUS) {
				EntityUtils.consume(response.getEntity());
				return null;
			}
			return propfind.getResponseBodyAsMultiStatus(response).getResponses();
		} catch (IOException | DavException e) {
			return null;
		}
	}

	/** MKCOL; true on 201. */
	public boolean createDirectory(String url) {
		try {
			HttpResponse response = client.execute(new HttpMkcol(url));
			EntityUtils.consume(response.getEntity());
			// Only 201 counts as success, so a folder that already exists yields false in the same
			// way as a failure.
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED;
		} catch (IOException e) {
			return false;
		}
	}

	/** PUTs the file; true on 201 or 204. */
	public boolean uploadFile(String url, File file) throws IOException {
		HttpPut put = new HttpPut(url);
		put.setEntity(new FileEntity(file, "application/zip"));
		HttpResponse response = client.execute(put);
		EntityUtils.consume(response.getEntity());
		int status = response.getStatusLine().getStatusCode();
		// 201 means a new file was created and 204 means an existing one was replaced; any I/O
		// error propagates to the caller.
		return status == HttpStatus.SC_CREATED || status == HttpStatus.SC_NO_CONTENT;
	}
}
