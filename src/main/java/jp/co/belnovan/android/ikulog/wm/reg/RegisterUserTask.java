/*
 * Registers a new member off the UI thread and reports the outcome to a RegistResultListener.
 * onPreExecute shows a progress dialog, and doInBackground runs registerUser. That signs an xAuth
 * request with HMAC-SHA1, fetches a temporary token, secret and session handle over HTTPS, then
 * posts the form as JSON through the API client. On success it logs in with the new id and
 * password and stores the credentials and access token in preferences. Failures set errorMessage,
 * which onPostExecute hands to the listener with -1 after dismissing the dialog.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Event;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.wm.backup.Config;
import jp.co.belnovan.android.ikulog.wm.reg.entry.DateEntry;
import jp.valradex.api.WatashiMoveApi;
import jp.valradex.api.WatashiMoveApiException;
import jp.valradex.api.WatashiMoveApiFactory;
import jp.valradex.api.conf.Configuration;
import jp.valradex.api.conf.ConfigurationBuilder;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.Errinfo;

import org.json.JSONObject;

/**
 * WatashiMoveユーザ登録タスク.
 *
 */
public final class RegisterUserTask extends AsyncTask<DateEntry, Void, AccessToken> {
	/** 状態表示. */
    private ProgressDialog progressDialog;
    /** context. */
    private Context context = null;
    /** 登録結果リスナ. */
    private RegistResultListener listener = null;
    /** エラーメッセージ. */
    private String errorMessage = "";

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param listener リスナ
     */
    public RegisterUserTask(final Context context, final RegistResultListener listener) {
        // The listener is called in onPostExecute without a null check, so it has to be supplied.
        this.context = context;
        this.listener = listener;
    }

    /**
     * エラー名の読み込み
     * @param connection 接続
     * @return エラー名
     */
    private static String readErrorName(final HttpsURLConnection connection) {
    	BufferedReader in = null;
        // Kept for any status other than 400, 401 or 503, for a null connection and for a failed
        // read.
        String errorName = "ネットワーク接続エラー";
        try {
            if(connection != null){
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST
                	|| responseCode == HttpURLConnection.HTTP_UNAUTHORIZED
                	|| responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
	                in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
	                final String line = in.readLine();
	                if (line != null) {
	                    final String[] params = line.split("&");
	                    if(params.length > 0){
	                        //最初の＝までがエラー名
	                        final String[] errors = params[0].split("=");
	                        // Only the text before the first '=' of the first '&' pair is used, so
	                        // an error body "bad_token=x&y=z" yields "bad_token".
	                        errorName = errors[0];
	                    }
	                }
                }
            }

        }
        catch(IOException e){
        	//ログ出力なし
        }
        finally {
        	try{
        		if(in != null){
        			in.close();
        		}
        	}
        	catch(IOException e2){}
        }
        return errorName;
    }

    /**
     * GETでアクセスする.
     * @param authorization 権限情報
     * @return パラメータ(失敗はnull)
     */
	private LinkedList<String[]> sendAuthorizedGet(final StringBuffer  authorization) {
		LinkedList<String[]> retParam = null;
		BufferedReader in = null;
		HttpsURLConnection connection = null;
		try{
			// ネットワークに関する Policy を変更（アプリの例外処理設定）
			final StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			// Relaxes the StrictMode thread policy so the synchronous network calls on this thread
			// are not reported as violations.
			StrictMode.setThreadPolicy(threadPolicy);

			 //HTTPS接続準備
			final URL url = new URL(Config.BASE_URL + Config.TOKEN_PATH);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Authorization", authorization.toString());
			connection.setConnectTimeout(10000);

			//接続
			connection.connect();

			// Created before the status check, so a 200 response with an empty body yields an
			// empty list rather than null.
			retParam = new LinkedList<String[]>();
			final int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
			    //エラーの場合
			    errorMessage = readErrorName(connection);
			    return null;
			} else {
			    in = new BufferedReader(new InputStreamReader(
			                                connection.getInputStream()));
			    String line = in.readLine();
			    if(line != null){
			    	//パラメータを解析
			    	String[] params = line.split("&");
			    	for(String param : params){
			    		String[] keyValue = param.split("=");
			    		// Pairs without a value are dropped, since "a=" splits into one element;
			    		// "oauth_token=t1&oauth_token_secret=s1" gives two two-element arrays.
			    		if(keyValue.length >= 2){
			    			retParam.add(keyValue);
			    		}
			    	}
			    }
			}
		}
		catch(MalformedURLException e){
			errorMessage = "URLが不正です";
			return null;
		}
		catch(ProtocolException e){
			errorMessage = "プロトコルが不正です";
			return null;
		}
		catch(IOException e){
			// An I/O failure still asks readErrorName for a server message, which falls back to
			// the default text when none can be read.
			errorMessage = readErrorName(connection);
			return null;
		}
		finally {
			try{
				if(in != null){
					in.close();
				}
			}
			catch(IOException e2){}
			if(connection != null){
				// The reader is closed and the connection released on every path, including the
				// early returns.
				connection.disconnect();
			}
		}
		return retParam;
	}

	/**
	 * OAuthパラメータ生成
	 * @return 生成されたパラメータ
	 * @throws Exception 例外
	 */
    private static List<String> buildOAuthParams() throws Exception{
		//パラメータ生成
		final List<String> list = new ArrayList<String>();
	    list.add("oauth_consumer_key=" + Config.API_KEY); //注意 Config.CONSUMER_KEYではない
	    //乱数
	    list.add("oauth_nonce=" + UUID.randomUUID().toString());
	    list.add("oauth_signature_method=HMAC-SHA1");
	    // Timestamp is in whole seconds since the epoch; the random UUID makes each nonce unique.
	    list.add("oauth_timestamp=" + Long.toString(System.currentTimeMillis() / 1000L));
	    list.add("oauth_version=1.0");

	    //xAuthのパラメータ
	    list.add("x_auth_mode=client_auth");
	    list.add("x_auth_password=" + Config.CONSUMER_SECRET);
		list.add("x_auth_username=" + Config.CONSUMER_KEY);

		// Sorting the "key=value" strings puts the parameters in key order, as the signature base
		// needs.
		Collections.sort(list);

		//リストを1つの文字列に
		try{
			String signatureBase;
			final StringBuffer normalizedUrlParams = new StringBuffer();
			normalizedUrlParams.append(URLEncoder.encode(list.get(0), "UTF-8"));
			final int itemNum = list.size();
			for(int i = 1; i < itemNum;++i){
				// Each later item is encoded with its leading '&', so the joiners become %26 and
				// the result equals the percent-encoding of the whole "k1=v1&k2=v2" string.
				normalizedUrlParams.append(URLEncoder.encode("&" + list.get(i), "UTF-8"));
			}
			//signatureBaseの作成
			signatureBase = "GET&" +
	                        URLEncoder.encode(Config.BASE_URL + Config.TOKEN_PATH, "UTF-8") + "&" +
	                        normalizedUrlParams.toString();
			//key
			final String keyString = Config.API_SECRET + "&";
			final SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "HmacSHA1");
			//インスタンスを取得
			final Mac mac = Mac.getInstance("HmacSHA1");
			//署名生成
			mac.init(keySpec);
			//署名生成
			list.add("oauth_signature=" + URLEncoder.encode(Base64.encodeToString(mac.doFinal(signatureBase.getBytes()), Base64.DEFAULT).trim(), "UTF-8"));
			// Re-sorting places oauth_signature among the other oauth_ keys for the header.
			Collections.sort(list);
		}
		catch(UnsupportedEncodingException e){
			// A null return makes registerUser fail inside its own try and report the generic
			// failure message.
			return null;
		}
		catch(NoSuchAlgorithmException e){
			return null;
		}
		catch(InvalidKeyException e){
			return null;
		}

		return list;
    }

    /**
     * WM会員登録を行う.
     * @param dateEntry 登録情報
     * @return アクセストークン(失敗はnull)
     */
    private AccessToken registerUser(final DateEntry dateEntry) {
    	AccessToken accessToken = null;
	   	try {
	   		//パラメータ生成
	   		final List<String> params = buildOAuthParams();
	   		final StringBuffer xauth = new StringBuffer();
	   		final int itemNum = params.size();
	   		for(int i = 0; i < itemNum;++i){
	   			final String[] item = params.get(i).split("=");
	   			String connect = "";
	   			if(i > 0){
	   				connect = ",";
	   			}
	   			// Each "k=v" becomes k="v", joined by commas, e.g.
	   			// oauth_consumer_key="...",oauth_nonce="...".
	   			xauth.append(connect + item[0] + "=" + "\"" + item[1] + "\"");
	   		}

	   		// Runs synchronously because this method is already on the background thread; null
	   		// means errorMessage has been set.
	   		final LinkedList<String[]> retParam = this.sendAuthorizedGet(xauth);
		//OAuthコンシューマーキーとOAuthコンシューマーシークレットを使用して、リクエストトークンを取得
		//非同期ではなく、同期で通信
			if (retParam != null) {
				//例外の場合null
				JSONObject root = null;
				//WMユーザ登録
				try{
					root = new JSONObject();
					JSONObject userInfo = new JSONObject();
					//プロフィールの設定
					JSONObject profile = new JSONObject();

					profile.put("login_id",dateEntry.memo);
					profile.put("password",dateEntry.code);
					profile.put("first_mail",dateEntry.label);
					profile.put("nickname", dateEntry.comment);
					//1から始まる
					profile.put("prefecture", dateEntry.index + 1);
					userInfo.put("profile", profile);
					JSONObject bodyinfo = new JSONObject();
					// Birthday is sent as eight digits, e.g. 19850101.
					bodyinfo.put("birthday", dateEntry.formatDate("yyyyMMdd"));
					//1から始まる
					bodyinfo.put("sex", dateEntry.count + 1);
					bodyinfo.put("height", dateEntry.ratio);
					userInfo.put("bodyinfo", bodyinfo);
					root.put("userinfo", userInfo);
					JSONObject mailinfo = new JSONObject();
					// Opt-in is sent as 1, opt-out as 2.
					mailinfo.put("mail_magazine", (dateEntry.selected) ? 1 : 2);
					root.put("mailinfo", mailinfo);
				}
				catch(Exception ex){
					// On a build failure root stays null, and the post below ends in the generic
					// catch.
					root = null;
				}

				String oauthToken = null;
				String oauthTokenSecret = null;
				String oauthSessionHandle = null;
				// If a key appears twice, the later value wins.
				for(int i = 0; i < retParam.size();++i){
					String[] item = retParam.get(i);
					if(item[0].equals("oauth_token")){
						oauthToken = item[1];
					}
					else if(item[0].equals("oauth_token_secret")){
						oauthTokenSecret = item[1];
					}
					else if(item[0].equals("oauth_session_handle")){
						oauthSessionHandle = item[1];
					}
				}

				//nullチェック
				if((oauthToken != null)&&(oauthTokenSecret != null)&&(oauthSessionHandle != null)){
					//APIのインスタンス作成
					final ConfigurationBuilder builder = new ConfigurationBuilder();
					//リクエストタイムアウトを10秒に設定
					builder.setHttpConnectionTimeout(10000);
					builder.setHttpReadTimeout(10000);
					// Connection and read timeouts are both 10 seconds; the rest of the client
					// setup is read from sdk.xml.
					final Configuration conf = builder.build("sdk.xml", this.context);

					final WatashiMoveApiFactory factory = new WatashiMoveApiFactory(conf);
					WatashiMoveApi api = factory.getInstance();
					final AccessToken authToken = new AccessToken(oauthToken, oauthTokenSecret);
					// The temporary token from the GET authorizes the user-add post.
					authToken.setOauthSessionHandle(oauthSessionHandle);
					api.setAccessToken(authToken);
					//ユーザ登録
					final String responseStr = api.freeFormatPostRequest("/api/useradd.php", root.toString());
					final JSONObject serverRoot = new JSONObject(responseStr);
					final String addCount = serverRoot.getString("add_count");
					// Success means add_count is "1"; a missing key makes getString throw into the
					// generic catch.
					if(addCount != null && addCount.equals("1")){
						// The temporary token is cleared before logging in with the new member's
						// id and password.
						api.setAccessToken(null);
						//アクセストークン取得
						final AccessToken accessToken2 = api.getAccessToken(dateEntry.memo, dateEntry.code);
						if(accessToken2 != null){
							final PrefsStore prefsStore = new PrefsStore(this.context);
							//ID, パスワードの保存
							prefsStore.setWmu(dateEntry.memo);
							prefsStore.setWmp(dateEntry.code);
							// Id, password and token are saved only after that login returns a
							// token; a null token saves nothing and the method returns null.
							prefsStore.setAccessToken(accessToken2);
							//同期日時を保存する
							prefsStore.setBackupDate(CalendarUtils.now());

							//データベースの更新
							final Event userInfo = SickNoteDatabase.getInstance().getUserInfo();
							userInfo.date = null;

							// The stored user info has its date cleared and is written back before
							// the new token counts as the result.
							SickNoteDatabase.getInstance().updateUserInfo(userInfo);
							accessToken = accessToken2;
						}
					}
					else{
						this.errorMessage = "会員登録に失敗しました";
					}
				}
			}
	    }
	    catch (WatashiMoveApiException te) {
	    	final Errinfo[] errArray = te.getErrinfo();
	    	errArray[0].getCode();
	    	errArray[0].getColumn();
	    	errArray[0].getMessage();
	    	final String displayMessage = errArray[0].getMessage();
	    	// The message of the first Errinfo becomes the text passed to the listener.
	    	this.errorMessage = displayMessage;
	    }
	    catch (Exception ex) {
	    	//Exオブジェクトのmessageを取得
	    	final String exmessage = ex.getMessage();
	    	final String displayMessage = "会員登録に失敗しました";
		    // Any other failure, including parsing the server response, reports a fixed message.
		    this.errorMessage = displayMessage;
		}

	    return accessToken;
    }

    /**
     * バックグラウンドで実行する処理.
     */
    @Override
	protected AccessToken doInBackground(final DateEntry... params) {
    	AccessToken accessToken = null;
        try {
        	// Only the first entry is registered; with none the result is null.
        	if((params != null) && (params[0] != null)){
        		accessToken = this.registerUser(params[0]);
        	}
        }
        catch (Exception ex) {
        }
		return accessToken;

    }

    /**
     * バックグラウンドの処理完了時に呼び出される処理.
     */
    @Override
    protected void onPostExecute(final AccessToken result) {
        final AccessToken accessToken = result;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (accessToken != null) {
        	this.listener.onRegistResult(0, "");
        } else {
        	// Failure passes -1 with errorMessage, which stays empty when the token response
        	// lacked one of the three values.
        	this.listener.onRegistResult(-1, this.errorMessage);
        }
    }

    /**
     * バックグラウンド処理前に呼び出される処理.
     */
    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("処理中...");
        // Not cancelable, so it stays until onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

}
