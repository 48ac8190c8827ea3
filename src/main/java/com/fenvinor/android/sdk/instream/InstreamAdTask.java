/*
 * Fetches an ad batch in the background once SDK initialization has finished. Then, on the main
 * thread, it parses the batch into the placer's adjuster and notifies the placer's listener. The
 * request uses the placer's spot id, ad count, positions and sequence.
 */
package com.fenvinor.android.sdk.instream;

import android.text.TextUtils;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.http.HttpRequest;
import com.fenvinor.android.sdk.http.HttpRequestException;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;
import com.fenvinor.android.sdk.util.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

/**
 * アプリダビス広告を取得する
 */
class InstreamAdTask extends BaseAsyncTask<Void, Void, String> {

    final InstreamAdPlacerImpl placer;
    private Exception mException = null;

    InstreamAdTask(InstreamAdPlacerImpl placer) {
        this.placer = placer;
    }

    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // An interrupt is printed and the loop keeps polling.
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... result) {

        // SDKの初期化完了を待ってからリクエストする
        while (!isCancelled()) {
            if (AppDavis.ADVSInitStatus == AppDavis.ADVSInitStatusType.ADVSInitStatusTypeDone) {
                String json = "";
                try {
                    HttpRequest request = new HttpRequest();
                    json = request.adInstreamRequest(placer.context, placer.adSpotId, placer.adCount, placer.positions, placer.sequence);
                } catch (HttpRequestException e) {
                    // On a request failure json stays empty, and the stored exception is reported
                    // in onPostExecute.
                    mException = e;
                }
                return json;
            }
            // As the other SDK tasks do, a failed initialization ends the wait with its error.
            if (AppDavis.ADVSInitException != null) {
                mException = AppDavis.ADVSInitException;
                return "";
            }
            sleep(100);
        }

        return "";
    }

    @Override
    protected void onPostExecute(String contents) {
        // An empty body without an error counts as a failure with the message "No ads".
        if (mException == null && TextUtils.isEmpty(contents)) {
            mException = new Exception("No ads");
        }
        if (mException != null) {
            if (placer.internalAdListener != null) {
                placer.internalAdListener.onAdsLoadedFail(mException.getMessage());
            }
        } else {
            try {
                List<InstreamInfoModelImpl> data = InstreamInfoModelImpl.parseJson(contents);
                placer.adjuster.insertAds(data);
                if (placer.internalAdListener != null) {
                    placer.internalAdListener.onAdsLoaded(data);
                }
            } catch (JSONException e) {
                // A parse failure notifies no listener, and the sequence below still advances.
                e.printStackTrace();
            }

            // 0〜999の範囲で循環する連番
            placer.sequence = (placer.sequence + 1) % 1000;
        }

    }
}
