/*
 * Relays incoming call events to RecordingBroadcastReceiver as explicit broadcasts, passing the
 * call type along in extra_call_type.
 */
package com.selrarex.videocallrecorder.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.view.App;

import java.util.Date;

/**
 * Only incoming calls drive recording: ringing sends ACTION_START and the end of an incoming call,
 * answered or missed, sends ACTION_STOP. Outgoing calls fall through to the empty base methods.
 */
public  class CallReceiver extends AbstractCallReceiver {

    @Override
    protected void onCallStop(Context context, String number, Date start, Date end, int CallType) {
        Intent intent = new Intent(context,RecordingBroadcastReceiver.class);
        intent.setAction(ReceiverActions.ACTION_STOP);
        intent.putExtra("extra_call_type",CallType);
        // Sent through the application instance from App rather than the receiver's context, with
        // the component named explicitly.
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    protected void onCallStart(Context context, String number, Date start, int CallType) {
        Intent intent = new Intent(context,RecordingBroadcastReceiver.class);
        intent.setAction(ReceiverActions.ACTION_START);
        intent.putExtra("extra_call_type",CallType);
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start, int CallType) {
        // A missed call reuses the stop path with the current time as end. This stops any
        // recording that a start broadcast had scheduled when ringing began.
        onCallStop(context, number, start, new Date(), CallType);
    }

    @Override
    protected void onOutgoingCallStart(Context context, String number, Date start, int CallType) {
        super.onOutgoingCallStart(context, number, start,CallType);
    }

    @Override
    protected void onOutgoingCallStop(Context context, String number, Date start, Date end, int CallType) {
        super.onOutgoingCallStop(context, number, start, end,CallType);
    }
}
