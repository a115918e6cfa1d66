package com.selrarex.videoTrimmer.interfaces;

/**
 * Told once the trimmer's video is ready and its range can be chosen.
 */
public interface OnHgLVideoListener {
    void onVideoPrepared();
}
