/*
 * Plain holder for one HTTP reply's status, body, content type and ETag.
 */
package com.brivelor.cloud.analytics.upload;

public final class ApiResponse {
  public String body;
  public String contentType;
  public String etag;
  public int statusCode;
}
