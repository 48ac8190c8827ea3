package com.brivelor.cloud.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.transport.Response;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * An object in a bucket: its fields as JSON, its version (ETag) and the content type of its body.
 */
public final class KiiObject {
    private final KiiUser owner;
    /** Bucket name. */
    public String d;
    /** Object id, null until the object is created. */
    public String e;
    /** Set once the object has been deleted. */
    public boolean f;
    /** Content type of the body, null when it has none. */
    public String g;
    private JSONObject fields = new JSONObject();
    private String version;

    public KiiObject(KiiUser owner, String bucket, String id) {
        this.owner = owner;
        this.d = bucket;
        this.e = id;
    }

    /** Whether the string is a valid object id. */
    public static boolean d(String id) {
        return com.brivelor.cloud.storage.g.a_2.a(id);
    }

    /** URL of the objects of the bucket. */
    public String g() {
        return com.brivelor.cloud.storage.g.a_2.a(new g_2(owner, d).a(), "objects");
    }

    /** kiicloud:// URI of this object. */
    public Uri toUri() {
        // A null owner passes null where a user-scope bucket gives the users segment and the
        // owner's id, as in g_2.a.
        return Uri.parse(com.brivelor.cloud.storage.g.a_2.a("kiicloud://",
                owner == null ? null : new Object[]{"users", owner.getId()}, "buckets", d, "objects", e));
    }

    /** Checks that the client is ready and the object can still be used. */
    public void b() {
        com.brivelor.cloud.storage.g.a_2.a(false);
        if (f) {
            throw new IllegalStateException("Object has been deleted");
        }
    }

    /** Fetches the fields of the object. */
    public void e() throws IOException, HttpErrorException {
        // b() throws IllegalStateException once the object is deleted, before any request is sent.
        b();
        Response response = d_2.send(new HttpGet(com.brivelor.cloud.storage.g.a_2.a(g(), e)), null);
        // Replaces all local fields with the server copy, so unsaved local changes are lost.
        fields = KiiUser.parse(response);
        String bodyType = fields.optString("_bodyContentType", null);
        // An empty content type is kept as null, so g is either null or non-empty.
        g = TextUtils.isEmpty(bodyType) ? null : bodyType;
        version = response.etag;
    }

    /** Creates the object on the server; the server gives its id. */
    public void c() throws IOException, HttpErrorException {
        // No id is sent; read() takes the server's id from objectID in the response.
        HttpPost post = new HttpPost(g());
        post.setEntity(new StringEntity(fields.toString(), "UTF-8"));
        read(d_2.send(post, "application/json"));
    }

    /**
     * Saves the fields: all of them (replace) or only those given (merge); without overwrite the
     * save fails with 409 when the object changed on the server since it was read.
     */
    public void a(boolean overwrite, boolean allFields) throws IOException, HttpErrorException {
        HttpRequestBase request;
        String url = com.brivelor.cloud.storage.g.a_2.a(g(), e);
        // allFields PUTs the whole object, so fields missing locally are dropped; otherwise a POST
        // overridden to PATCH merges only the given fields.
        if (allFields) {
            HttpPut put = new HttpPut(url);
            put.setEntity(new StringEntity(fields.toString(), "UTF-8"));
            request = put;
        } else {
            HttpPost post = new HttpPost(url);
            post.setHeader("X-HTTP-Method-Override", "PATCH");
            post.setEntity(new StringEntity(fields.toString(), "UTF-8"));
            request = post;
        }
        // With no version, because the object was never read or saved, no If-Match is sent and the
        // save replaces the server's copy even when overwrite is false.
        if (!overwrite && version != null) {
            request.setHeader("If-Match", version);
        }
        read(d_2.send(request, "application/json"));
    }

    /** Forgets the fields after the object was deleted. */
    public void d() {
        fields = new JSONObject();
        version = null;
        g = null;
    }

    private void read(Response response) throws IOException {
        JSONObject json = KiiUser.parse(response);
        // A response without objectID leaves the current id as it is.
        if (json.has("objectID")) {
            e = json.optString("objectID");
        }
        // A response without an ETag makes version null, which leaves If-Match off the next save.
        version = response.etag;
    }
}
