/*
 * Reads the app-private file analytics_config.js line by line, parsing each line as a separate
 * JSON object, and returns the first upload_interval it finds. It returns -1 when the file is
 * missing, no line has the key, or reading or parsing fails.
 */
package com.brivelor.cloud.analytics.upload;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsConfigReader {
  public static long readUploadInterval(Context ctx) {
    long retval = -1;
    BufferedReader input = null;
    try {
      final FileInputStream fis = ctx.openFileInput("analytics_config.js");
      input = new BufferedReader(new InputStreamReader(fis));
      String str;
      while ((str = input.readLine()) != null) {
        // A malformed line throws out of the whole loop, so later lines are never checked.
        final JSONObject currentAnalyticsConfig = new JSONObject(str);
        if (currentAnalyticsConfig.has("upload_interval")) {
          retval = currentAnalyticsConfig.getLong("upload_interval");
          break;
        }
      } 
    } catch (JSONException e) {
    } catch (IOException e) {
    } finally {
      IoUtils.closeQuietly(input);
    }
    return retval;
  }
}
