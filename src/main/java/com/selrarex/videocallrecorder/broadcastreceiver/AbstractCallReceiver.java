/*
 * Turns phone-state and outgoing-call broadcasts into call events and hands them to overridable
 * hooks. onReceive returns early unless the video or audio call preference is on. An outgoing-call
 * broadcast only saves the dialled number. Other broadcasts have their EXTRA_STATE string mapped
 * to a TelephonyManager state for dispatchCallState. That method compares the new state with the
 * last one held in static fields shared by every receiver instance, and picks which hook to call.
 * The hooks here have empty bodies.
 */
package com.selrarex.videocallrecorder.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.PreferenceStore;

import java.util.Date;

public abstract class AbstractCallReceiver extends BroadcastReceiver {
    //Static so that the call state is kept between receiver instances
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set when ringing starts or when an outgoing call goes offhook, and passed to the end hooks
     * as the call's start.
     */
    private static Date stateChangeTime;
    /**
     * Stays true from ringing through pickup. It is cleared by an offhook that did not follow
     * ringing, and at idle it picks onCallStop over onOutgoingCallStop.
     */
    private static boolean ringingStarted;
    /**
     * Filled either by the outgoing-call broadcast or by the ringing state, and reused by the
     * later hooks, which receive no number of their own.
     */
    private static String savedNumber;


    //Derived classes should override these to respond to specific events of interest
    protected void onCallStart(Context ctx, String number, Date start,int CallType) {
    }

    protected void onCallStop(Context ctx, String number, Date start, Date end,int CallType) {
    }

    protected void onOutgoingCallStart(Context ctx, String number, Date start,int CallType) {
    }

    protected void onOutgoingCallStop(Context ctx, String number, Date start, Date end,int CallType) {
    }

    protected void onMissedCall(Context ctx, String number, Date start,int CallType) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("PhoneCallReceiver", "onReceive>>>>intent:" + intent);
        if (!PreferenceStore.getInstance(context).getBoolean("key_video_call") &&
                !PreferenceStore.getInstance(context).getBoolean("key_audio_call")
                ) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }
        // The call type defaults to 1 when the broadcast lacks that extra.
        int soundCallType = intent.getIntExtra("android.phone.extra.calltype", 1);
        AppLogger.log("PhoneCallReceiver", "onReceive>>>>callType:" + soundCallType);

        // Any EXTRA_STATE string that matches none of the three constants below leaves the state
        // as idle.
        int newState = TelephonyManager.CALL_STATE_IDLE;
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL")) {
            //Outgoing call: only remember the dialled number
            savedNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            AppLogger.log("PhoneCallReceiver", "NEW_OUTGOING_CALL>>>savedNumber:" + savedNumber);
        } else {
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            assert stateStr != null;
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE))
                newState = TelephonyManager.CALL_STATE_IDLE;
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
                newState = TelephonyManager.CALL_STATE_OFFHOOK;
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING))
                newState = TelephonyManager.CALL_STATE_RINGING;
            AppLogger.log("PhoneCallReceiver", "onCallStateChanged>>>state:" + newState + ":number:" + number);
            dispatchCallState(context, newState, number,soundCallType);
        }
    }

    //Deals with actual events
    public void dispatchCallState(Context ctx, int state, String number,int CallType) {
        // Repeated broadcasts of the same state are dropped. lastState starts idle, so an idle
        // broadcast at startup triggers nothing.
        if (lastState == state) {
            //No change, debounce extras
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                ringingStarted = true;
                stateChangeTime = new Date();
                savedNumber = number;
                onCallStart(ctx, number, stateChangeTime,CallType);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            //Ringing->offhook is the pickup of an incoming call; nothing is done for it
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    ringingStarted = false;
                    stateChangeTime = new Date();
                    onOutgoingCallStart(ctx, savedNumber, stateChangeTime,CallType);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    onMissedCall(ctx, savedNumber, stateChangeTime,CallType);
                } else if (ringingStarted) {
                    // Ringing then offhook then idle ends here: the call was answered, and the
                    // start is the time ringing began.
                    onCallStop(ctx, savedNumber, stateChangeTime, new Date(),CallType);
                } else {
                    // Idle then offhook then idle, with no ringing, reports the end of an outgoing
                    // call.
                    onOutgoingCallStop(ctx, savedNumber, stateChangeTime, new Date(),CallType);
                }
                break;
        }
        // Updated last so that each branch above compares with the previous state.
        lastState = state;
    }
}
