/*
 * Downloads the creative image of the view's current iconInfoModel. Failed attempts are retried
 * with the same doubling delay as IconAdTask until a bitmap decodes or the task is cancelled. On
 * success it shows the image and title and notifies the view's listener; otherwise it reports a
 * failure. setItem cancels the previous task before starting this one, and the URL is read again
 * on every attempt.
 */
package com.fenvinor.android.sdk.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.util.BaseAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class LoadIconImageTask extends BaseAsyncTask<String, Void, Bitmap> {

    /**
     * Upper bound for the delay between failed attempts.
     */
    private static final long MAX_CONNECT_INTERVAL = 60*1000;

    final IconAdView adView;

    LoadIconImageTask(IconAdView adView) {
        super();
        this.adView = adView;
    }

    private void sleep(long ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {

        }

    }

    @Override
    protected Bitmap doInBackground(String... uris) {

        Bitmap bitmap = null;

        long nextTry = System.currentTimeMillis();
        // Retry delay starts at the configured seconds, converted to milliseconds.
        long interval = (long) (AppDavis.getAppConfInfo().getAppconfRetryInterval() * 1000.0);

        while((bitmap == null) && !isCancelled()){

            long t = System.currentTimeMillis();

            // Short sleeps keep the loop responsive to cancel while waiting for the next attempt.
            if (nextTry > t){
                sleep(100);
                continue;
            }

            try {
                URL url = new URL(adView.iconInfoModel.creative_url);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();


                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which keeps the loop
                // retrying.
                bitmap = BitmapFactory.decodeStream(input);

            } catch (MalformedURLException e) {
                // Errors are only logged; the next attempt follows after the current delay.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // E.g. a 5 s start waits 5, 10, 20, 40, then 60 s between attempts.
            nextTry = System.currentTimeMillis() + interval;
            interval = Math.min(interval*2, MAX_CONNECT_INTERVAL);
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        // Null means the loop ended by cancellation before any image decoded.
        if (result != null){

            adView.iconImage.setImageBitmap(result);
            // The title is shown only together with its image.
            adView.iconTitle.setText(adView.iconInfoModel.title);
            
            if (adView.listener != null)
            {
                adView.listener.iconAdLoaderDidReceiveIconAdView();
            }

            // reapply the title text size after setting the text
            adView.iconTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, adView.getTitleTextSize());

        }else{
            if (adView.listener != null)
            {
                adView.listener.iconAdLoaderDidFailedToReceiveIconViewError("Failed LoadIconImageTask");
            }
        }

        // Clears the view's reference so it holds no finished task.
        adView.loadIconImageTask = null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
