/*
 * When the GCM instance ID token is refreshed, starts GcmRegistrationService so that push
 * registration runs again with the new token.
 */
package jp.co.belnovan.android.ikulog.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * GCMのトークンが更新された場合にPush登録処理を再実行する<br>
 * サービス。
 */
public class GcmTokenRefreshService extends InstanceIDListenerService {

    @Override
    public final void onTokenRefresh() {
    	super.onTokenRefresh();
        // Push登録処理起動
        startService(new Intent(this, GcmRegistrationService.class));
    }

}
