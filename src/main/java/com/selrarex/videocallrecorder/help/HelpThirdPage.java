/*
 * Shows a fixed help layout; the page keeps no fields.
 */
package com.selrarex.videocallrecorder.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.selrarex.videocallrecorder.R;

/**
 * Page 3 of the help screen.
 */
public class HelpThirdPage extends FrameLayout {

    public HelpThirdPage(Context context) {
        super(context);
        // True attaches the inflated layout as this page's child, so nothing else is added.
        LayoutInflater.from(context).inflate(R.layout.help_third_page, this, true);
    }
}
