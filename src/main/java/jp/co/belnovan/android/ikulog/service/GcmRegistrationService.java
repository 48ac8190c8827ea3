/*
 * Registers this device for push on a worker thread. It first makes sure there is a user: the
 * SDK's current user, a user restored from the token in PrefsStore, or a newly created user whose
 * access token is then saved. With a user and a bucket named "Information" for which bucket.a() is
 * true, it subscribes the user to that bucket's push unless m.a reports the subscription exists.
 * It then gets a GCM token, reusing the cached one unless the app version changed or it is over
 * seven days old, and passes it to KiiUser.g().a. Every exception is caught, so a failure ends the
 * run.
 */
package jp.co.belnovan.android.ikulog.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.g.a_2;
import com.brivelor.cloud.storage.g_2;
import com.brivelor.cloud.storage.m;
import com.brivelor.cloud.storage.o;
import com.brivelor.cloud.storage.w;
import com.brivelor.cloud.storage.y;
import com.brivelor.cloud.storage.exception.http.HttpErrorException;
import com.brivelor.cloud.storage.transport.DefaultTransport;

import java.io.IOException;

import jp.co.belnovan.android.ikulog.util.PrefsStore;

import org.apache.http.client.methods.HttpPut;

/**
 * Googleから払い出されたプッシュIDを使い、KiiCloudにプッシュの予約をする。
 */
public class GcmRegistrationService extends IntentService {

    public GcmRegistrationService() {
        // The string is the name of the IntentService worker thread; intents are handled one at a
        // time on it.
        super("RegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PrefsStore prefs = new PrefsStore(getApplicationContext());
    	try {
    		KiiUser user =  KiiUser.getCurrentUser();
            
            // login判定
            if(!KiiUser.f() && user == null) {
                final String tokenStr = prefs.getKiiToken();
                // No stored token: a new user is made from a fresh y request and its access token
                // is saved, so later runs take the else branch.
                if (TextUtils.isEmpty(tokenStr)) {
                    // ログインを実行してトークンを保存
                    y userRequest = new y();
                    user = KiiUser.a(userRequest);
                    if(!prefs.putKiiToken(user.accessToken)) {
                        // IllegalAccessError is an Error, not an Exception, so it is only caught
                        // by the final Throwable handler and the run stops before any push setup.
                        throw new IllegalAccessError("保存失敗");
                    }
                } else {
                    // 保存済みトークンでuser取得
                    user = KiiUser.d(tokenStr);
                }
            }
            
            // If the user is still null here, nothing is subscribed or registered in this run.
            if(user != null) {
                o bucket = d_2.b("Information");
                if(bucket.a()) {
                    a_2.a(true);
                    m subscription = new m(user);
                    a_2.a(true);
                    // プッシュの予約を確認
                    if (!m.a((Object) bucket instanceof g_2
                            ? a_2.a(((g_2) (Object) bucket).a(), "filters", "all", "push", "subscriptions", subscription.a())
                            : a_2.a(bucket.b(), "push", "subscriptions", subscription.a()))) {
                        // プッシュを予約
                        a_2.a(true);
                        // For g_2 buckets the subscription path has the extra segments "filters",
                        // "all" inserted, the same form used in the check above.
                        if ((Object) bucket instanceof g_2) {
                            g_2 filteredBucket = (g_2) (Object) bucket;
                            a_2.a(true);
                            String url = a_2.a(filteredBucket.a(), "filters", "all", "push", "subscriptions", subscription.a());
                            // Both branches send a PUT with app id, app key, SDK and auth headers;
                            // they differ only in the URL and the order the headers are set.
                            HttpPut put = new HttpPut(url);
                            DefaultTransport.addAuthHeaders(put);
                            put.setHeader("X-Kii-AppID", d_2.c());
                            put.setHeader("X-Kii-AppKey", d_2.d());
                            put.setHeader("X-Kii-SDK", w.a());
                            // The PUT's result is not read; an HTTP failure reaches the
                            // HttpErrorException handler and skips token registration.
                            DefaultTransport.getInstance().execute2(put);
                        } else {
                            String url = a_2.a(bucket.b(), "push", "subscriptions", subscription.a());
                            HttpPut put = new HttpPut(url);
                            put.addHeader("X-Kii-AppID", d_2.c());
                            put.addHeader("X-Kii-AppKey", d_2.d());
                            put.setHeader("X-Kii-SDK", w.a());
                            DefaultTransport.addAuthHeaders(put);
                            DefaultTransport.getInstance().execute2(put);
                        }
                    }
                    /* Instance IDを使い、KiiCloudに端末を登録 */
                    InstanceID instanceID = InstanceID.getInstance(this);
                    String token = null;
                    // onHandleIntent runs on the worker thread, so this check passes there; on the
                    // main looper the IOException ends the run at this point.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        throw new IOException("MAIN_THREAD");
                    }

                    // アプリのバージョンが変わったか、保存済みトークンが7日より古ければ再取得する
                    boolean shouldCallRefreshServer = false;
                    // A missing or changed stored app version forces a new token.
                    String appVersion = InstanceID.c.a("appVersion");
                    if (appVersion == null || !appVersion.equals(InstanceID.g)) {
                        shouldCallRefreshServer = true;
                    } else {
                        String lastToken = InstanceID.c.a("lastToken");
                        if (lastToken == null) {
                            shouldCallRefreshServer = true;
                        } else if (System.currentTimeMillis() / 1000L - java.lang.Long.parseLong(lastToken) > 604800L) {
                            shouldCallRefreshServer = true;
                        }
                    }

                    if (!shouldCallRefreshServer)
                    {
                        // The cache is only read when no refresh is due; it may still return null,
                        // which also leads to a fetch.
                        token = InstanceID.c.a(instanceID.e, "YOUR_GCM_SENDER_ID", "GCM");
                    }

                    if (token == null) {
                        Bundle options = new Bundle();
                        // options is a new, empty Bundle, so "ttl" and "type" are both null here:
                        // shouldCache stays true and z2 is false.
                        boolean shouldCache = options.getString("ttl") == null;
                        String type = options.getString("type");
                        boolean z2 = "jwt".equals(type);
                        if (z2) {
                            shouldCache = false;
                        }

                        token = instanceID.a("YOUR_GCM_SENDER_ID", "GCM", options);
                        // Only whether a token arrived is logged; its value is masked.
                        Log.w("InstanceID", "token: " + (token != null ? "****" : null));
                        if (token != null && shouldCache) {
                            String appV2 = InstanceID.g;
                            // The new token is cached with the current app version, which the
                            // version check above compares on later runs.
                            InstanceID.c.a(instanceID.e, "YOUR_GCM_SENDER_ID", "GCM", token, appV2);
                        }
                    }
                    // This is reached with a null token if the fetch returned null.
                    KiiUser.g().a(token);
                }
            }
    	} catch (HttpErrorException e1) {
    		new StringBuilder("AppException :").append(e1.toString());
		} catch (IOException e) {
			new StringBuilder("IO Exception :").append(e.toString());
		} catch(Throwable e) {
			new StringBuilder("Throwable :").append(e.toString());
		}
    }

}
