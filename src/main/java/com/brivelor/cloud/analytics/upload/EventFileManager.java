/*
 * Manages a JSON-per-line event file in app-private storage. readEvents takes the first 50 lines
 * as an upload batch, countEvents measures the backlog, and rotateEventFile drops those same 50
 * lines once a batch is done. isFinalResponse uses the server reply to decide whether the batch is
 * finished or should be retried. scheduleUpload turns the backlog count into a repeating alarm
 * interval between 5 minutes and 1 hour, and carries the previous interval in the Intent. The
 * batch size of 50 must match between readEvents and rotateEventFile, or events are skipped or
 * sent twice.
 */
package com.brivelor.cloud.analytics.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventFileManager {
  /**
   * Returns at most 50 events from the head of the file, each stamped with _uploadedAt in epoch
   * milliseconds. A missing file gives an empty array, and any other read error propagates.
   */
  @SuppressWarnings("unused")
  public final static JSONArray readEvents(Context ctx) throws IOException {
    final JSONArray retval = new JSONArray();
    BufferedReader input = null;
    try {
      final FileInputStream fis = ctx.openFileInput(eventFileName);
      input = new BufferedReader(new InputStreamReader(fis));
      int currentEventLine = 0;
      String str;
      // Malformed lines are skipped but still count toward the 50, so rotateEventFile removes them
      // along with the good ones.
      while (
          currentEventLine < 50
        && (str = input.readLine()) != null
      ) {
        try {
          final JSONObject curEvent = new JSONObject(str);
          curEvent.put("_uploadedAt", System.currentTimeMillis());
          retval.put(curEvent);
        } catch (JSONException e) {
          // do nothing
        }

        currentEventLine++;
      }
    } catch (FileNotFoundException e) {
      // do nothing
    } finally {
      if (input != null) {
        input.close();
      }
    }
    return retval;
  }

  /**
   * With the default of 1 hour, 55 pending events halve it to 30 minutes, 45 keep it, and 10
   * double it to 2 hours, which is clamped back to 1 hour. Starting from 6 minutes, 60 events give
   * 3 minutes, which is raised to 5.
   */
  public static void scheduleUpload(Context context, Intent i, int count) {
    final long LOWER_BOUND = MILLIS_PER_MINUTE * 5;
    long interval;
    long intervalLast = i.getLongExtra("intervalLast", MILLIS_PER_HOUR);

    if (count >= 50) {
      intervalLast = intervalLast / 2; // many pending events: upload more often
    } else if (count < 40) {
      intervalLast = intervalLast * 2; // few pending events: upload less often
    }

    if (intervalLast > MILLIS_PER_HOUR) {
      interval = MILLIS_PER_HOUR;
    } else if (intervalLast < LOWER_BOUND){
      interval = LOWER_BOUND; // 300000= 5 mins
    } else {
      interval = intervalLast;
    }
    StringBuilder log = new StringBuilder();
    log.append("Event Added :").append(count).append("Interval is :").append(interval);
    // A configured interval of exactly 0 turns scheduling off; -1, returned when the config can't
    // be read, still schedules.
    long upload_interval = AnalyticsConfigReader.readUploadInterval(context);
    if (upload_interval != 0) {
      // Storing the clamped value means the next call halves or doubles from inside the 5-minute
      // to 1-hour range.
      i.putExtra("intervalLast", interval);
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // FLAG_CANCEL_CURRENT cancels any pending intent with request code 0, so the alarm fires
      // with the new intervalLast extra.
      PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
      am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pi);
    }
  }
  
  /**
   * Counts every line, malformed ones included. Any read failure, including a missing file, yields
   * 0.
   */
  public static int countEvents(Context ctx) {
    int count = 0;
    BufferedReader input = null;
    try {
      final FileInputStream fis = ctx.openFileInput(EventFileManager.eventFileName);
      input = new BufferedReader(new InputStreamReader(fis));
      while (input.readLine() != null) {
        count++;
      }
    } catch (IOException e) {
      // do nothing
      count = 0;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          // do nothing
        }
      }
    }
    return count;
  }

  /**
   * Files under ctx.getFilesDir(): the live event file, a checkpoint that holds the old copy
   * during rotation, and the temporary rewrite.
   */
  private static String eventFileName;
  private static String checkpointFileName;
  private static String tmpFileName;

  static {
    eventFileName = "event.txt";
    checkpointFileName = "cp-" + eventFileName;
    tmpFileName = "tmp-" + eventFileName;
  }

  private static final long MILLIS_PER_MINUTE = 60 * 1000;
  private static final long MILLIS_PER_HOUR = 3600 * 1000;

  /**
   * Turns a false result from renameTo into an IOException so rotateEventFile can fall back or
   * abort.
   */
  private static void renameFile(File src, File tgt) throws IOException {
    if (!src.renameTo(tgt)) {
      throw new IOException("fail to rename file " + src.getAbsolutePath());
    }
  }

  /**
   * A null reply means no answer, so the batch is retried. Any status below 300 is final. A 400 is
   * final only when its content type starts with the event validation exception type. Every other
   * status, and a 400 without a content type, is retried.
   */
  public static boolean isFinalResponse(ApiResponse resp) {
    boolean tryAgain;
    if (resp == null) {
      tryAgain = true;
    } else if (resp.statusCode < 300) {
      tryAgain = false;
    } else if (resp.statusCode == 400) {
      if (TextUtils.isEmpty(resp.contentType)) {
        tryAgain = true;
      } else {
        tryAgain =
          !resp.contentType.toLowerCase(Locale.ENGLISH).startsWith(
            "application/vnd.kii.eventvalidationexception+json"
          );
      }
    } else {
      tryAgain = true;
    }
    return !tryAgain;
  }

  public static void rotateEventFile(Context ctx) throws IOException {
    BufferedReader input = null;
    BufferedWriter output = null;
    try {
      int currentEventLine = 0;

      {
        final FileInputStream fis = ctx.openFileInput(eventFileName);
        input = new BufferedReader(new InputStreamReader(fis));

        // MODE_PRIVATE overwrites any temporary file left from an earlier run.
        final FileOutputStream fos = ctx.openFileOutput(tmpFileName, Context.MODE_PRIVATE);
        output = new BufferedWriter(new OutputStreamWriter(fos));
      }

      String str;
      while ((str = input.readLine()) != null) {
        currentEventLine++;
        
        if (currentEventLine > 50) {
          output.write(str);
          output.newLine();
        }
      }
    } finally {
      if (input != null) {
        input.close();
      }
      if (output != null) {
        output.close();
      }
    }

    final File evtFile = new File(ctx.getFilesDir(), eventFileName);
    final File checkPointFile = new File(ctx.getFilesDir(), checkpointFileName);
    {
      // Moving the original aside first keeps it recoverable. If this rename fails, the exception
      // leaves event.txt as it was.
      renameFile(evtFile, checkPointFile);
    }

    final File tmpFile = new File(ctx.getFilesDir(), tmpFileName);
    {
      try {
        renameFile(tmpFile, evtFile);
      } catch (IOException e) {
        // Puts the original back so no events are lost; if this rename also fails, the IOException
        // propagates.
        renameFile(checkPointFile, evtFile);
      }
    }

    // After a successful swap the checkpoint holds the old file and is deleted. After a restore it
    // no longer exists, so this step is skipped.
    if (checkPointFile.exists() && !ctx.deleteFile(checkPointFile.getName())) {
      throw new IOException("fail to delete file " + checkPointFile.getName());
    }
  }
}
