/*
 * Callback interface with one no-argument method, onComplete, that implementers run when
 * signalled.
 */
package com.selrarex.videocallrecorder.adsdk;

public interface AdCallback {
    void onComplete();
}
