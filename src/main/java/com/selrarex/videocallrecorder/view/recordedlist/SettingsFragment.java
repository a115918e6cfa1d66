package com.selrarex.videocallrecorder.view.recordedlist;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.selrarex.videocallrecorder.R;

/**
 * The settings the app reads through PreferenceStore (call recording, start delay, preview,
 * shake to stop, floating widget, notification, resolution). They are stored in the default
 * shared preferences, which is where PreferenceStore reads them.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
