/*
 * Sends one HTTP request through a client from a single static HttpClientHolder and packs the
 * status code, the whole body, the first ETag and the Content-Type into an ApiResponse. Network
 * and read errors propagate as IOException. A 204 status skips reading and leaves the body as an
 * empty string.
 */
package com.brivelor.cloud.analytics.upload;

import com.brivelor.cloud.storage.transport.HttpClientHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpRequestExecutor {

  public static ApiResponse sendRequest(HttpUriRequest req) throws IOException {
    BufferedReader input = null;
    final ApiResponse retval = new ApiResponse();
    try {
      final HttpClient client = clientFactory.getClient();
      final StringBuilder requestAsString = new StringBuilder().append(req.getMethod()).append(
          " ").append(req.getURI());
      // debug
      for (int i = 0; i < req.getAllHeaders().length; ++i) {
        requestAsString.setLength(0);
        requestAsString.append("request:").append(req.getAllHeaders()[i]);
      }
      final HttpResponse resp = client.execute(req);
      final int returnCode = resp.getStatusLine().getStatusCode();
      final StringBuilder result = new StringBuilder();
      if (returnCode == 204) {
        // no content
      } else {
        // read response body
        input = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
        String line = input.readLine();
        while (line != null) {
          result.append(line);
          line = input.readLine();
        }
        requestAsString.setLength(0);
        requestAsString.append("Client.apiRequest(): Response: ").append(result.toString());
      }
      retval.statusCode = resp.getStatusLine().getStatusCode();
      retval.body = result.toString();
      final Header[] eTagHeaders = resp.getHeaders("ETag");
      // Only the first ETag header is kept; without one, etag stays null.
      if (eTagHeaders != null && eTagHeaders.length > 0) {
        retval.etag = eTagHeaders[0].getValue();
      }
      // contentType stays null when the header is absent, which isFinalResponse treats as
      // retryable for a 400.
      final Header contentTypeHeader = resp.getFirstHeader("Content-Type");
      if (contentTypeHeader != null) {
        retval.contentType = contentTypeHeader.getValue();
      }
    } finally {
      // The reader is closed here even when execute or reading throws.
      if (input != null) {
        input.close();
      }
    }
    return retval;
  }
  
  /**
   * One holder for all calls, created when the class loads.
   */
  private static HttpClientHolder clientFactory = new HttpClientHolder();
}
