package com.selrarex.videoTrimmer.utils;

/**
 * Where the last successful trim was written.
 */
public class TrimOutput {
    public static String path = "";
}
