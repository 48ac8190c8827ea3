/*
 * Uploads stored analytics events in the background. Each intent reads the pending events and
 * posts them as one JSON array to an events endpoint, built from the intent's server URL, app ID
 * and key, then reschedules itself. Intent extras carry the connection settings and the event
 * count saved after the previous run. That count is compared with the current one and handed to
 * EventFileManager.scheduleUpload. Upload and file failures are caught and dropped rather than
 * propagated.
 */
package com.brivelor.cloud.analytics;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.brivelor.cloud.analytics.upload.ApiResponse;
import com.brivelor.cloud.analytics.upload.EventFileException;
import com.brivelor.cloud.analytics.upload.EventFileManager;
import com.brivelor.cloud.analytics.upload.EventUploadException;
import com.brivelor.cloud.analytics.upload.HttpRequestExecutor;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;

public class EventUploadService extends IntentService {
    public EventUploadService() {
        super("EventUploadService");
        // With redelivery on, Android restarts the service with the same intent if the process
        // dies before onHandleIntent returns, so the pending upload and its extras are not lost.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiResponse apiResponse = null;
        if (intent != null) {
            try {
                try {
                    EventFileManager eventFileManager = new EventFileManager();
                    // Events added since the last run: the current count minus the count saved in
                    // the intent. For example, 12 stored now and 9 last time gives 3, and a first
                    // run with no extra counts every stored event.
                    int countEvents = EventFileManager.countEvents(this) - intent.getIntExtra("totalEventsLast", 0);
                    try {
                        JSONArray readEvents = EventFileManager.readEvents(this);
                        // With no pending events no request is made, apiResponse stays null, and
                        // only the finally block runs.
                        if (readEvents.length() > 0) {
                            String stringExtra = intent.getStringExtra("appId");
                            String stringExtra2 = intent.getStringExtra("appKey");
                            String stringExtra3 = intent.getStringExtra("serverUrl");
                            String stringExtra4 = intent.getStringExtra("sdkClientInfo");
                            // Segments are joined with slashes, skipping empty ones, and the
                            // trailing slash is cut, so server S and app A give S/apps/A/events.
                            // The fixed segments keep the string non-empty, so the substring end
                            // never goes negative.
                            String[] strArr = new String[]{stringExtra3, "apps", stringExtra, "events"};
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String str : strArr) {
                                if (!TextUtils.isEmpty(str)) {
                                    stringBuilder.append(str).append("/");
                                }
                            }
                            String stringBuilder2 = stringBuilder.toString();
                            String substring = stringBuilder2.substring(0, stringBuilder2.length() - 1);
                            HttpPost httpPost = new HttpPost(substring);
                            httpPost.setHeader("X-Kii-AppID", stringExtra);
                            httpPost.setHeader("X-Kii-AppKey", stringExtra2);
                            httpPost.setHeader("X-Kii-SDK", stringExtra4);
                            StringEntity stringEntity = new StringEntity(readEvents.toString(), "UTF-8");
                            stringEntity.setContentType("application/vnd.kii.EventRecordList+json");
                            httpPost.setEntity(stringEntity);
                            apiResponse = HttpRequestExecutor.sendRequest(httpPost);
                            // Any status of 300 or more counts as a failure, and the nested
                            // exception keeps the status and body.
                            if (apiResponse.statusCode >= 300) {
                                throw new EventUploadException(eventFileManager, "Event upload error", new a_2("Bad response from server", apiResponse.statusCode, apiResponse.body));
                            }
                        }
                    } catch (IOException ex) {
                        throw new EventUploadException(eventFileManager, "Event upload error", ex);
                    } finally {
                        // Runs on every outcome: removes the stored events if the response allows it, then reschedules.
                        if (EventFileManager.isFinalResponse(apiResponse)) {
                            try {
                                EventFileManager.rotateEventFile(this);
                            } catch (IOException ex) {
                                // An exception thrown here replaces any upload exception already
                                // in flight and skips the two rescheduling lines below. The outer
                                // catch then drops it.
                                throw new EventFileException(eventFileManager, "Event remove error", ex);
                            }
                        }
                        // The count saved for the next run is taken after any rotation, so it
                        // reflects the events still stored.
                        intent.putExtra("totalEventsLast", EventFileManager.countEvents(this));
                        EventFileManager.scheduleUpload(this, intent, countEvents);
                    }
                } catch (EventUploadException ex) {
                }
            } catch (EventFileException ex) {
            }
        }
    }
}
