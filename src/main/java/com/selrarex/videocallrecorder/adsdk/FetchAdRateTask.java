/*
 * Fetches a remote rate value off the main thread. When the response is purely numeric, it is
 * written to AdSettings.rate on the main thread.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchAdRateTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {

        return fetchAdRate(params);
    }

    @Override
    protected void onPostExecute(String s) {
        applyAdRate(s);
    }

    protected String fetchAdRate(String... params) {

        String urlString = "http://config.example/video_call_rate.txt"; // URL to call

        // An exception leaves this empty string as the result, which applyAdRate ignores, so rate
        // stays at its last value, initially 0.
        String result = "";

        InputStream inputStream;

        try {
            URL url = new URL(urlString);

            HttpURLConnection conn =
                    (HttpURLConnection) url.openConnection();

            inputStream = conn.getInputStream();

            BufferedReader bufReader = new BufferedReader(
                    new InputStreamReader(inputStream)
            );

            String line;

            while ((line = bufReader.readLine()) != null) {
                // Line terminators are dropped and lines are concatenated, so a two-line body "3"
                // then "0" is read as "30".
                result = result + line;
            }

            bufReader.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    protected void applyAdRate(String result) {
        super.onPostExecute(result);
        // Only non-empty all-digit text is parsed. Text such as "3.5" or "abc" is skipped and does
        // not change the rate.
        if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
            Log.v("PICK_AD", "onPostExecute>>rate:" + result);
            AdSettings.rate = Integer.parseInt(result);
        }
    }
}
