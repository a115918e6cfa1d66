package com.selrarex.videoTrimmer.interfaces;

import android.net.Uri;

/**
 * What HgLVideoTrimmer tells its screen about a trim. onTrimResult and onError may come from a
 * background thread.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    /**
     * The trimmed file, or null when the cut failed.
     */
    void onTrimResult(Uri uri);

    void onTrimCancelled();

    /**
     * The video could not be played.
     */
    void onError(String message);
}
