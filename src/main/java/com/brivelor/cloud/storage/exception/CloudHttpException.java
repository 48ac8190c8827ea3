/*
 * Checked exception for a failed HTTP exchange that keeps the status code and raw response body,
 * then prints them in getMessage along with an error name and description. The (int, String)
 * constructor derives the name and description from the status. The four-argument constructor
 * keeps a detail message and cause but leaves the name and description null.
 */
package com.brivelor.cloud.storage.exception;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudHttpException extends Exception {
    private String errorName = null;
    private String exceptionName = null;
    private String errorDescription = null;
    /**
     * -1 means no constructor set it, as with the protected no-argument one;
     * ChunkDownloader.isRetryable reads this field directly.
     */
    public int status = -1;
    private String responseBody = null;

    protected CloudHttpException() {
    }

    public final String getErrorCode() {
        String code = null;
        // Null is returned without parsing when g.a_2.a returns true for the body. It is also
        // returned when the body is not JSON or has no errorCode string, because getString throws
        // JSONException in that case.
        if (!com.brivelor.cloud.storage.g.a_2.a((Object)this.responseBody)) {
            try {
                final JSONObject object = new JSONObject(this.responseBody);
                code = object.getString("errorCode");
            } catch (JSONException ex) {}
        }
        return code;
    }

    @Override
    public String getMessage() {
        final StringBuffer buffer = new StringBuffer();
        // A null errorName prints as "null"; each later section is added only when its text is
        // non-empty.
        buffer.append("Error: ");
        buffer.append(this.errorName);
        if (!TextUtils.isEmpty(this.errorDescription)) {
            buffer.append("\n");
            buffer.append("Error Description: ");
            buffer.append(this.errorDescription);
        }
        if (!TextUtils.isEmpty(this.exceptionName)) {
            buffer.append("\n");
            buffer.append("Exception: ");
            buffer.append(this.exceptionName);
        }
        // Example: new CloudHttpException(404, "{}") gives five lines: "Error:
        // bad_http_status_code(404)", "Error Description: Status: 404", "Body: {}", "HTTP Response
        // Status: 404", "HTTP Response Body: {}".
        if (!TextUtils.isEmpty(this.responseBody)) {
            buffer.append("\n");
            buffer.append("HTTP Response Status: ");
            buffer.append(this.status);
            buffer.append("\n");
            buffer.append("HTTP Response Body: ");
            buffer.append(this.responseBody);
        }
        return buffer.toString();
    }

    public CloudHttpException(final String detailMessage, final Throwable throwable, final int status, final String responseBody) {
        // The detail message goes only to the superclass, and the overridden getMessage does not
        // print it.
        super(detailMessage, throwable);
        this.status = status;
        this.responseBody = responseBody;
    }

    public CloudHttpException(final int status, final String body) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("Status: " + status).append("\n")
              .append("Body: ").append(body);
        this.status = status;
        this.responseBody = body;
        this.errorName = "bad_http_status_code(" + status + ")";
        this.errorDescription = buffer.toString();
    }
}
