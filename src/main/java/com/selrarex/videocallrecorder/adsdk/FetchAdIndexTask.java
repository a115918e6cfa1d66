/*
 * Downloads a small text config in the background. Back on the main thread, it stores the config
 * in AdSettings.adChoice when the text is all digits.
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

public class FetchAdIndexTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {

        return fetchAdIndex(params);
    }

    @Override
    protected void onPostExecute(String s) {
        applyAdIndex(s);
    }

    protected String fetchAdIndex(String... params) {

        String urlString = "http://config.example/video_fb_new.txt"; // URL to call

        // Starting empty means any exception below returns "". applyAdIndex rejects that, so
        // adChoice keeps its previous value, 1 by default.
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
                // readLine strips line breaks and lines are joined with nothing between them, so
                // "4\n" gives "4" and the lines "1", "2" give "12".
                result = result + line;
            }

            bufReader.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    protected void applyAdIndex(String result) {
        super.onPostExecute(result);
        // isDigitsOnly rejects signs, spaces and letters, so " 2" or "-1" leaves adChoice
        // unchanged.
        if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
            Log.v("PICK_AD", "onPostExecute>>ad:" + result);
            AdSettings.adChoice = Integer.parseInt(result);
        }
    }
}
