/*
 * Fetches one image URL with HttpURLConnection in doInBackground and decodes it with
 * BitmapFactory. onPostExecute, on the main thread, then hands the result to the subclass's
 * onBitmapLoaded. Any exception is logged and becomes null, and decodeStream itself gives null for
 * data it cannot decode.
 */
package com.meizu.comm.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a bitmap off the main thread and hands it to onBitmapLoaded on the main thread, null
 * when the download or the decoding fails.
 */
abstract class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private static final String TAG = "MeiZuAds_BitmapLoadTask";

    private final String url;

    BitmapLoadTask(String url) {
        this.url = url;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);

    @Override
    protected Bitmap doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10000 ms. A stalled server then throws, and the
            // task ends with null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closes the stream even when decoding throws; the outer finally then disconnects.
                in.close();
            }
        } catch (Exception e) {
            AdLog.w(TAG, "Load bitmap(" + url + ") failed: " + e.getMessage());
            return null;
        } finally {
            // connection stays null when new URL or openConnection throws, which is why the check
            // is needed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }
}
