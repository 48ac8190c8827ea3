package com.brivelor.cloud.storage;

import android.net.Uri;

import com.brivelor.cloud.storage.exception.CloudHttpException;
import com.brivelor.cloud.storage.exception.http.BadRequestException;
import com.brivelor.cloud.storage.exception.http.BadRequestReason;
import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.transport.Response;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the application; the logged-in one is kept by Session.
 */
public final class KiiUser {
    private String id;
    public String accessToken;
    /**
     * Long.MAX_VALUE stands for no known expiry and stays when the server sends none.
     */
    public long accessTokenExpiresAt = Long.MAX_VALUE;

    private KiiUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static KiiUser getCurrentUser() {
        return Session.getUser();
    }

    /** Whether a user is logged in. */
    public static boolean f() {
        return getCurrentUser() != null;
    }

    /** Signs up a pseudo user (no name, no password) and logs it in. */
    public static KiiUser a(y request) throws IOException, HttpErrorException {
        com.brivelor.cloud.storage.g.a_2.a(false);
        HttpPost post = new HttpPost(com.brivelor.cloud.storage.g.a_2.a(d_2.a(), "apps", d_2.c(), "users"));
        post.setEntity(new StringEntity(request.a.toString(), "UTF-8"));
        // The response also holds the access token, so this one request both registers and logs
        // in.
        JSONObject json = parse(d_2.send(post, "application/vnd.kii.RegistrationAndAuthorizationRequest+json"));
        KiiUser user = new KiiUser(json.optString("userID"));
        user.accessToken = json.optString("_accessToken");
        if (json.has("_accessTokenExpiresAt")) {
            // optLong gives 0 when the value is present but not a number.
            user.accessTokenExpiresAt = json.optLong("_accessTokenExpiresAt");
        }
        // The new user replaces any logged-in user for the whole process.
        Session.set(user);
        return user;
    }

    /** Logs in with a stored access token. */
    public static KiiUser d(String token) throws IOException, HttpErrorException {
        com.brivelor.cloud.storage.g.a_2.a(false);
        HttpGet get = new HttpGet(com.brivelor.cloud.storage.g.a_2.a(d_2.a(), "apps", d_2.c(), "users", "me"));
        // Setting Authorization here stops d_2.send from adding its own credentials, so the given
        // token is the one checked.
        get.setHeader("Authorization", "Bearer " + token);
        KiiUser user = new KiiUser(parse(d_2.send(get, null)).optString("userID"));
        // This path gets no expiry, so accessTokenExpiresAt stays Long.MAX_VALUE.
        user.accessToken = token;
        Session.set(user);
        return user;
    }

    /** Local instance of the user that a kiicloud:// URI names; nothing is fetched. */
    public static KiiUser a(Uri uri) {
        // Only the id is set; accessToken stays null.
        return new KiiUser(uri.getLastPathSegment());
    }

    /** Push installation of the current user. */
    public static Installation g() {
        com.brivelor.cloud.storage.g.a_2.a(true);
        return new Installation();
    }

    /** Pseudo users have no refresh token, so a token cannot be refreshed. */
    public void refreshAccessToken() throws BadRequestException, IOException, CloudHttpException {
        throw new BadRequestException("No refresh token", null, BadRequestReason.__UNKNOWN__, null);
    }

    static JSONObject parse(Response response) throws IOException {
        try {
            // A missing body is read as an empty object, so callers get the opt* defaults rather
            // than a failure.
            return new JSONObject(response.body == null ? "{}" : response.body);
        } catch (JSONException e) {
            // Malformed JSON surfaces as IOException, the same type as a transport failure.
            throw new IOException("Bad response body", e);
        }
    }

    /** Registers this device for push on the server. */
    public static final class Installation {
        private Installation() {
        }

        /** Registers the push registration id; returns the installation id. */
        public String a(String registrationId) throws IOException, HttpErrorException {
            JSONObject body = new JSONObject();
            try {
                body.put("installationRegistrationID", registrationId);
                body.put("deviceType", "ANDROID");
                body.put("development", false);
            } catch (JSONException e) {
                // The keys are constants and the values are a string and booleans, so put has
                // nothing to reject here.
                throw new IllegalStateException(e);
            }
            HttpPost post = new HttpPost(com.brivelor.cloud.storage.g.a_2.a(d_2.a(), "apps", d_2.c(), "installations"));
            post.setEntity(new StringEntity(body.toString(), "UTF-8"));
            return parse(d_2.send(post, "application/vnd.kii.InstallationCreationRequest+json")).optString("installationID");
        }
    }
}
