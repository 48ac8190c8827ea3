/*
 * Handles push messages delivered through GCM: the payload bundle is turned into a message object
 * by p.a, and only messages whose type equals q.b are handled further. Those are cast to t and
 * routed by their scope. APP-scope messages are the only ones that raise a visible alert, using
 * the bundle's "title" and "message" strings. Group, user and thing scopes read the matching id
 * from the message, and user and thing ids are built into a Uri and handed to KiiUser.a or
 * KiiThing.a.
 */
package jp.co.belnovan.android.ikulog.service;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.brivelor.cloud.storage.KiiThing;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.g.a_2;
import com.brivelor.cloud.storage.i;
import com.brivelor.cloud.storage.p;
import com.brivelor.cloud.storage.q;
import com.brivelor.cloud.storage.t;
import com.brivelor.cloud.storage.u;
import com.brivelor.cloud.storage.v;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.nortification.AlertNotifyHelper;

/**
 * KiiCloudからGCM経由で送られてきたプッシュメッセージを受け取るサービス
 */
public class GcmMsgReceiceService extends GcmListenerService {

    @Override
    public final void onMessageReceived(String from, Bundle data) {
    	super.onMessageReceived(from, data);

    	StringBuilder logSb = new StringBuilder();
    	logSb.append("gcm received data=")
    		 .append(data.toString());

        // The cast to t further down assumes that any message whose type is q.b is a t; another
        // class with that type would throw ClassCastException.
        u pushMessage = p.a(data);
        pushMessage.b();
        
        // 種別取得
        int type = pushMessage.a();
        // Push通知の場合
        if (type == q.b) {
                t scopedMessage = (t) pushMessage;
                
                // スコープ取得
                v scope = scopedMessage.d;
                // Each case reads a different id field of the scoped message (a for group, b for
                // user, c for thing); scopes not listed fall to default and are ignored.
                switch (scope) {
                    // アプリに対する通知
                    case APP:
                    	 String title = data.getString("title");
                    	 final String msg = data.getString("message");
                    	 // TextUtils.isEmpty is true for both null and "", so a missing or blank
                    	 // title becomes the app name.
                    	 if (TextUtils.isEmpty(title)) {
                    		 title = getString(R.string.app_name);
                    	 }
                    	 // With no message text nothing is shown, even when a title was sent.
                    	 if (!TextUtils.isEmpty(msg)) {
                    		 // The text's hashCode is the notification id, so two pushes with the
                    		 // same message text pass the same id, e.g. "hello" twice gives one
                    		 // id.
                    		 new AlertNotifyHelper(getApplicationContext()).showAlertNotification(msg.hashCode(),title,msg);
                    	 }
                    	break;
                    // グループに対する通知
                    case APP_AND_GROUP:
                        // グループIDを取得
                        String groupId = scopedMessage.a;
                        // A null group id is skipped quietly, but a non-null empty id throws
                        // IllegalArgumentException out of onMessageReceived.
                        if(groupId != null) {
                        	if (TextUtils.isEmpty(groupId)) {
                        		throw new IllegalArgumentException("Specified ID is empty or null");
                        	}
                        	new i((byte) 0).a = groupId;
                        }
                        break;

                    // ユーザに対する通知
                    case APP_AND_USER:
                        // ユーザIDを取得
                        String userId = scopedMessage.b;
                        if(userId != null) {
                            // ユーザURIの生成
                            Uri uri = Uri.parse(a_2.a("kiicloud://", "users", userId));
                            KiiUser.a(uri);
                        }
                        break;
                        
                    // デバイスに対する通知
                    case APP_AND_THING :
                        // デバイスIDを取得
                        final String deviceId = scopedMessage.c;
                        // Same pattern as the user case, with the "things" segment and the thing
                        // id.
                        if(deviceId != null) {
                            // デバイスURIの生成
                            Uri uri = Uri.parse(a_2.a("kiicloud://", "things", deviceId));
                            KiiThing.a(uri);
                        }
                        break;

                    default:
                        break;
                }
        }
    }
	
}
