/*
 * Sends HTTP requests through one shared client and turns the responses into Response objects or
 * typed exceptions. The singleton is handed out only as the AuthProxy proxy, so callers of
 * getInstance go through its invocation handler rather than this object. parseResponse maps status
 * codes: below 300 gives a Response, 300 to 399 a NetworkException, and 400 upward an exception
 * chosen by status and, for JSON bodies, by the errorCode field. addHeaders sets the bearer token
 * and a token-owner header, which AuthProxy.applyAuth reads and strips. download streams a
 * successful body into a file from a byte offset, so a partial file can be resumed.
 */
package com.brivelor.cloud.storage.transport;

import android.text.TextUtils;

import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.AuthProxy;
import com.brivelor.cloud.storage.exception.http.BadRequestException;
import com.brivelor.cloud.storage.exception.http.BadRequestReason;
import com.brivelor.cloud.storage.exception.http.ConflictException;
import com.brivelor.cloud.storage.exception.http.ConflictReason;
import com.brivelor.cloud.storage.exception.http.ForbiddenException;
import com.brivelor.cloud.storage.exception.http.NotFoundException;
import com.brivelor.cloud.storage.exception.http.NotFoundReason;
import com.brivelor.cloud.storage.exception.http.StatusCodeException;
import com.brivelor.cloud.storage.exception.http.UnauthorizedException;
import com.brivelor.cloud.storage.exception.local.LocalErrorReason;
import com.brivelor.cloud.storage.exception.local.LocalStateException;
import com.brivelor.cloud.storage.exception.NetworkException;
import com.brivelor.cloud.storage.transfer.impl.ChunkDownloader;
import com.brivelor.cloud.storage.transfer.download.FileModifiedException;
import com.brivelor.cloud.storage.g.a_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transport class for sending HTTP requests and receiving HTTP responses.
 */
public final class DefaultTransport implements Transport {

    // Instance
    private static final Transport instance;

    static {
        // Built once at class load; instance holds the proxy rather than this object, so the raw
        // transport is reached only through AuthProxy.
        DefaultTransport transport = new DefaultTransport();
        instance = (Transport) new AuthProxy(transport).proxy;
    }

    // HttpClient
    private static HttpClientHolder clientHolder = new HttpClientHolder();
    
    /**
     * Static, so every download in the process shares it, and only one download's read/write loop
     * runs at a time.
     */
    private static Object lock=new Object();

    private DefaultTransport() {
    }

    /**
     * Returns a Response only for statuses below 300; every other status ends in a thrown
     * exception, so a returned value always means success.
     */
    private static Response parseResponse(HttpResponse response)   throws IOException, BadRequestException,
            UnauthorizedException, ForbiddenException, ConflictException,
            NotFoundException, StatusCodeException {
        Response aRet = new Response();

        // Status code
        StatusLine status = response.getStatusLine();
        if (status == null) {
            throw new IOException("Can't get staus code");
        }

        int statusCode = status.getStatusCode();

        // The body is read as a string unless the status is 204 or there is no entity, so error
        // bodies are already in hand before any exception is built.
        String bodyString = response == null ? null
                : response.getStatusLine().getStatusCode() == 204 ? null
                : response.getEntity() == null ? null
                : EntityUtils.toString(response.getEntity());

        if (bodyString != null && a_2.a((Object) bodyString)) {
            bodyString = null;
        }

        // Covers 1xx and 2xx, e.g. 200 or 204; a 204 returns with a null body but with status and
        // headers filled.
        if (statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
            aRet.body = bodyString;
            aRet.statusCode = statusCode;
            aRet.headers = response.getAllHeaders();

            // Only the first ETag and the first Content-Length header are kept, and Content-Length
            // stays the raw header string.
            Header[] ea =  response.getHeaders("ETag");
            if(ea != null && ea.length>0){
                aRet.etag = ea[0].getValue();
                new StringBuilder().append("Etag: ").append(aRet.etag);
            }

          
            Header[] eaa =  response.getHeaders("Content-Length");
            if (eaa != null&&eaa.length>0) {
                aRet.contentLength = eaa[0].getValue();
                new StringBuilder().append("Content-Length: ").append(aRet.contentLength);
            }
            
            return aRet;
        }

        // A 3xx such as 302 is not followed here and is reported as a network failure.
        if (HttpStatus.SC_MULTIPLE_CHOICES <= statusCode
                && statusCode < HttpStatus.SC_BAD_REQUEST) {
            // redirect
            throw new NetworkException("Redirected by network.");
        }

        // Check Content-Type
        boolean isJsonBody = false;
        Header[] ea =  response.getHeaders("Content-Type");
        if (ea != null && ea.length>0) {
            // Lower-casing with Locale.ENGLISH keeps the check independent of the device locale;
            // e.g. "Application/JSON; charset=UTF-8" and "application/vnd.foo.exception+json" both
            // count as JSON.
            String contentType = ea[0].getValue().toLowerCase(Locale.ENGLISH);
            isJsonBody = contentType.startsWith("application/json")
                    || (contentType.startsWith("application/vnd.")
                            && contentType.contains("xception+json"));
        }

        // client error
        if (isJsonBody && bodyString != null) {
            try {
                // A body that is not a JSON object raises JSONException, which the catch below
                // turns into a plain StatusCodeException carrying the body.
                JSONObject json = new JSONObject(bodyString);
                // When errorCode is absent, optString returns a value that names no enum constant,
                // so each valueOf below fails and the reason stays __UNKNOWN__.
                String errorCode = json.optString("errorCode");

                LocalErrorReason lerr = null;
                try {
                    lerr = LocalErrorReason.valueOf(errorCode);
                    throw new LocalStateException(lerr.toString(), null, lerr);
                } catch (Exception e) {
                }

                switch (statusCode) {
                case HttpStatus.SC_BAD_REQUEST: {
                    // An errorCode equal to a BadRequestReason constant's name selects that
                    // constant; any other code leaves __UNKNOWN__.
                    BadRequestReason reason = BadRequestReason.__UNKNOWN__;
                    try {
                        reason = BadRequestReason.valueOf(errorCode);
                    } catch (Exception e) {
                    }
                    throw new BadRequestException(reason.toString(), null, reason, bodyString);
                }
                // 401 and 403 carry no reason code, only a fixed message and the raw body.
                case HttpStatus.SC_UNAUTHORIZED: {
                    throw new UnauthorizedException("Unauthorized access", bodyString);
                }
                case HttpStatus.SC_FORBIDDEN: {
                    throw new ForbiddenException("Forbidden access", bodyString);
                }
                case HttpStatus.SC_CONFLICT: {
                    ConflictReason reason = ConflictReason.__UNKNOWN__;
                    try {
                        reason = ConflictReason.valueOf(errorCode);
                    } catch (Exception e) {
                    }
                    throw new ConflictException(reason.toString(), reason, bodyString);
                }
                case HttpStatus.SC_NOT_FOUND: {
                    NotFoundReason reason = NotFoundReason.__UNKNOWN__;
                    try {
                        reason = NotFoundReason.valueOf(errorCode);
                    } catch (Exception e) {
                    }
                    throw new NotFoundException(reason.toString(), reason, bodyString);
                }
                default:
                    // Any other status, such as 500 or 503, becomes a StatusCodeException holding
                    // the code and the body.
                    throw new StatusCodeException(statusCode, bodyString);
                }
            } catch (JSONException e) {
                throw new StatusCodeException(statusCode, bodyString);
            }
        } else {
            // Not JSON body
            switch (statusCode) {
            case HttpStatus.SC_BAD_REQUEST: {
                BadRequestReason reason = BadRequestReason.__UNKNOWN__;
                throw new BadRequestException(reason.toString(), null, reason, null);
            }
            case HttpStatus.SC_UNAUTHORIZED: {
                throw new UnauthorizedException("Unauthorized access", null);
            }
            case HttpStatus.SC_FORBIDDEN: {
                throw new ForbiddenException("Forbidden access", null);
            }
            case HttpStatus.SC_CONFLICT: {
                ConflictReason reason = ConflictReason.__UNKNOWN__;
                throw new ConflictException(reason.toString(), reason, null);
            }
            case HttpStatus.SC_NOT_FOUND: {
                NotFoundReason reason = NotFoundReason.__UNKNOWN__;
                throw new NotFoundException(reason.toString(), reason, null);
            }
            default:
                throw new StatusCodeException(statusCode, null);
            }
        }
    }

    /**
     * Returns the proxied singleton built in the static initializer.
     */
    public static Transport getInstance() {
        return instance;
    }

    /**
     * No-op when there is no current user; synchronized on the class like the getters below, so
     * token reads and writes do not interleave.
     */
    public static synchronized void setAccessToken(String accessToken) {
        if (KiiUser.getCurrentUser() != null) {
            KiiUser.getCurrentUser().accessToken = accessToken;
        }
    }

    /**
     * Adds the authorization and token owner headers of the current user,
     * if they are available; otherwise does nothing.
     */
    public static void addAuthHeaders(HttpUriRequest request) {
        String accessToken = getAccessToken();
        addHeaders(request, accessToken);
    }

    /**
     * A null or empty token or owner id is skipped, so a request made with no current user gets
     * neither header; setHeader replaces any existing value rather than adding a second one.
     */
    public static void addHeaders(HttpUriRequest request, String accessToken) {

        String owner = getOwnerUserId();

        if (!TextUtils.isEmpty(accessToken)) {
            request.setHeader("Authorization", "Bearer " + accessToken);
        }

        if (!TextUtils.isEmpty(owner)) {
            request.setHeader("X-Kii-TokenOwnerUserID", owner);

        }
    }

    private static synchronized String getAccessToken() {
        return KiiUser.getCurrentUser() == null ? null : KiiUser.getCurrentUser().accessToken;
    }

    private static synchronized String getOwnerUserId() {
        return KiiUser.getCurrentUser() == null ? null : KiiUser.getCurrentUser().getId();
    }

    /**
     * Log request for debugging.
     */
    private static final void logRequest(HttpUriRequest request) {
        new StringBuilder().append(request.getMethod()).append(" ").append(request.getURI());

        for (Header h: request.getAllHeaders()) {
            new StringBuilder().append(h.getName()).append(": ").append(h.getValue());
        }
    }

    

    /**
     * Runs the request on the shared client; the finally block consumes the entity even when
     * parseResponse throws, so the content is drained on error responses too.
     */
    @Override
    public final Response execute2(HttpUriRequest request) throws IOException,
    BadRequestException, UnauthorizedException,
    ForbiddenException, ConflictException, NotFoundException,
    StatusCodeException {

        // Log
        logRequest(request);

        // Parse response
        Response aRet = new Response();

        // APache
        HttpClient client = clientHolder.getClient();
        HttpResponse response = null;
        HttpEntity entity = null;
        try {
            response = client.execute(request);
            // Response
            if (response == null) {
                // A null response becomes an IOException rather than being passed to
                // parseResponse.
                throw new IOException("failed to get response.");
            }
            entity = response.getEntity();
            aRet = parseResponse(response);
        } finally {
            if (entity != null) {
                entity.consumeContent();
            }
        }
        return aRet;
    }

    /* (non-Javadoc)
     * @see com.brivelor.cloud.storage.transport.Transport#download(java.lang.String, org.apache.http.client.methods.HttpUriRequest, long, com.brivelor.cloud.storage.transfer.impl.ChunkDownloader)
     */
    @Override
    public final Response download(String path, HttpUriRequest request, long count, ChunkDownloader chunkDownloader)  throws IOException,
    BadRequestException, UnauthorizedException,
    ForbiddenException, ConflictException, NotFoundException,
    StatusCodeException, FileModifiedException {

// Log
logRequest(request);

// Parse response
Response aRet = new Response();

// APache
HttpClient client = clientHolder.getClient();
HttpResponse response = null;
HttpEntity entity = null;

response = client.execute(request);

int statusCode = response.getStatusLine().getStatusCode();

// On success only statusCode and etag are filled; the body goes to the file, not into
// Response.body.
if (statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
aRet.statusCode = statusCode;
Header[] ea = response.getHeaders("ETag");
if (ea != null && ea.length > 0) {
   aRet.etag = ea[0].getValue();
}

entity = response.getEntity();

BufferedInputStream is = null;
RandomAccessFile os = null;
// With no entity nothing is written, and the Response is returned with only status and etag.
if (entity != null) {
try {
   is = new BufferedInputStream(entity.getContent());
   
   File f = new File(path);
   // An offset of zero means a fresh download, so an existing file is deleted first; a nonzero
   // offset keeps the file and resumes writing at that position.
   if(count==0&&f.exists()){
       if(!f.delete()){
           throw new IOException("failed to access file");
       }
   }
   
   // Mode "rw" creates the file when it is missing.
   os = new RandomAccessFile(path, "rw");
   
   // Data is copied in chunks of at most 1024 bytes.
   final byte[] buffer = new byte[1024];
   int readed;
   
   os.seek(count);
   
   synchronized (lock) {
       
       
       while (true) {
           
           // a chunk is read before the cancel flag is checked
           if ((readed = is.read(buffer)) == -1 || chunkDownloader.cancelled) {
               // Leaving on end of stream or cancellation falls through to the normal return, so a
               // cancelled download still returns the success Response with a partial file.
               break;
           }
         
           
           
           final long length = f.length();
           new StringBuilder().append("tid:").append(Thread.currentThread().getId());
           new StringBuilder().append("filelen: ").append(length);
           // Before each write the file length must still equal the expected offset; any other
           // length means the file changed meanwhile. E.g. count 2048 with a 2048-byte file writes
           // the chunk, while a 4096-byte file throws.
           if(count!=f.length()){
               FileModifiedException e = new FileModifiedException("dest file has modified");
               throw e;
           }
           os.write(buffer, 0, readed);
           
           
           // The next expected offset is read back from the file, e.g. 2048 plus a 1024-byte chunk
           // gives 3072.
           count=f.length();
       }
       
   }
   
   
   
} finally {
   // The streams are closed and the entity consumed on every exit, including a
   // FileModifiedException.
   if (is != null) {
       is.close();
   }
   
   if(os!=null){
       os.close();
   }

   if (entity != null) {
       entity.consumeContent();
   }

}
}
} else {
// error response
aRet = parseResponse(response);
}

// Reached only from the success branch, since parseResponse throws for every status of 300 or
// more.
return aRet;
    
    }

}
