/*
 * Shows a fixed help layout; the page holds no state.
 */
package com.selrarex.videocallrecorder.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.selrarex.videocallrecorder.R;

/**
 * Page 2 of the help screen.
 */
public class HelpSecondPage extends FrameLayout {

    public HelpSecondPage(Context context) {
        super(context);
        // True attaches the inflated layout under this page, so no addView call is needed.
        LayoutInflater.from(context).inflate(R.layout.help_second_page, this, true);
    }
}
