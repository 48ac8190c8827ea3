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
        JSONObject jsonObject = null;
        try {
            // Reads only what available() reports in one read; a stream that delivers data in
            // parts can be cut short.
            byte[] verByte = new byte[in.available()];
            in.read(verByte);
            String json = new String(verByte, "UTF-8");
            jsonObject = new JSONObject(json);
        } catch (IOException e) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("IOException :").append(e.toString());
        } catch (JSONException e) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("JSONException :").append(e.toString());
        }
        // Null is returned on any read or parse error.
        return jsonObject;
    }

}
