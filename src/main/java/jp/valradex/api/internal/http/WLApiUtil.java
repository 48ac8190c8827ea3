/*
 * Parses key=value&key=value response strings into access and request tokens and percent-encodes
 * text in RFC 3986 style. Both parsers split on "&" and then "=", and set only the fields whose
 * keys they know.
 */
package jp.valradex.api.internal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.valradex.api.WatashiMoveException;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.RequestToken;

public class WLApiUtil {

    /**
     * レスポンス文字列(key=value&amp;...)からアクセストークンを作成
     * @param responseForAccessToken
     * @return アクセストークン
     */
    public static AccessToken makeAccessToken(String responseForAccessToken){

        // e.g. "oauth_token=abc&oauth_expires_in=3600" sets the token to "abc" and the expiry to
        // 3600; unknown keys are ignored, and a key seen twice keeps the last value.
        String[] params = responseForAccessToken.split("&");

        AccessToken accessToken = new AccessToken();

        for(String param : params){

            // "a=b" gives two parts, while "a" or "a=" gives one, so the value stays empty.
            // "a=b=c" gives three parts and leaves the key empty, so that pair is skipped. Values
            // are not URL-decoded.
            String[] keyValue = param.split("=");

            String key = "";
            String value = "";

            if(keyValue.length == 2){
                key = keyValue[0];
                value = keyValue[1];
            }else if(keyValue.length == 1){
                key = keyValue[0];
            }

            if(key.equals("oauth_token")){
                accessToken.setOauthToken(value);
            }else if(key.equals("oauth_token_secret")){
                accessToken.setOauthTokenSecret(value);
            }else if(key.equals("oauth_expires_in")){
                // Integer.valueOf throws NumberFormatException when the value is empty or not a
                // number, so "oauth_expires_in=" fails here.
                accessToken.setOauthExpiresIn(Integer.valueOf(value));
            }else if(key.equals("oauth_session_handle")){
                accessToken.setOauthSessionHandle(value);
            }else if(key.equals("oauth_authorization_expires_in")){
                accessToken.setOauthAuthorizationExpiresIn(Integer.valueOf(value));
            }

        }

        return accessToken;

    }

    /**
     * レスポンス文字列(key=value&amp;...)からリクエストトークンを作成
     * @param responseForRequestToken
     * @return リクエストトークン
     */
    public static RequestToken makeRequestToken(String responseForRequestToken){

        // Same parsing rules as makeAccessToken with a different key set; oauth_callback_confirmed
        // must also be numeric or the parse fails.
        String[] params = responseForRequestToken.split("&");

        RequestToken requestToken = new RequestToken();

        for(String param : params){

            String[] keyValue = param.split("=");

            String key = "";
            String value = "";

            if(keyValue.length == 2){
                key = keyValue[0];
                value = keyValue[1];
            }else if(keyValue.length == 1){
                key = keyValue[0];
            }

            if(key.equals("oauth_token")){
                requestToken.setOauthToken(value);
            }else if(key.equals("oauth_token_secret")){
                requestToken.setOauthTokenSecret(value);
            }else if(key.equals("oauth_expires_in")){
                requestToken.setOauthExpiresIn(Integer.valueOf(value));
            }else if(key.equals("oauth_callback_confirmed")){
                requestToken.setOauthCallbackConfirmed(Integer.valueOf(value));
            }else if(key.equals("consumer_name")){
                requestToken.setConsumerName(value);
            }

        }

        return requestToken;

    }

    /**
     * UTF-8でパーセントエンコードします(空白は%20、*は%2A、~はそのまま)
     */
    public static String percentEncode(String stage) throws WatashiMoveException {

        try {
            // UTF-8 is always available on the Java platform, so the catch below is not expected
            // to run.
            String result = URLEncoder.encode(stage, "UTF-8");
            // URLEncoder writes a space as "+", leaves "*" as is and encodes "~" as %7E. A literal
            // "+" has already become %2B, so this replace only touches spaces. Example: "a b*~"
            // becomes "a+b*%7E", then "a%20b%2A~".
            result = result.replace("+", "%20");
            result = result.replace("*", "%2A");
            result = result.replace("%7E", "~");

            return result;
        } catch (UnsupportedEncodingException e) {
            throw new WatashiMoveException(e);
        }
    }

}
