/*
 * Reads a stream fully as UTF-8 text and parses it as one JSON object.
 */
package jp.co.belnovan.android.ikulog.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    /**
     * ストリームからJSONObjectを取得
     */
    public static JSONObject parseJsonObject(InputStream in) {
        // Stays null when reading fails or the text is not a JSON object, so callers must check
        // for null.
        JSONObject jsonObject = null;
        try {
            // Reads the stream until its end, whatever size each read delivers.
            String json = AppUtil.readUtf8(in);
            jsonObject = new JSONObject(json);
        } catch (IOException e) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("IOException :").append(e.toString());
        } catch (JSONException e) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("JSONException :").append(e.toString());
        }
        return jsonObject;
    }

}
