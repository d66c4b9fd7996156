/*
 * Tracks whether the phone is ringing or in a call. startListening registers a call-state listener
 * with the telephony service; the listener writes a shared static flag, and isInCall reads that
 * flag.
 */
package com.bridera.lockersuit.bg;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bridera.lockersuit.utils.CommonUtils;

public class CallStateMonitor {
    private static final String TAG = CallStateMonitor.class.getSimpleName();
    /**
     * Starts false, so isInCall reports false until startListening has run and a ringing or
     * off-hook state has arrived. Because the flag is static, every caller shares one value.
     */
    private static boolean inCall = false;

    public static void startListening(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            PhoneStateListener stateListener = new PhoneStateListener() {
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                    // Ringing and off-hook both count as being in a call. Only the idle state
                    // clears the flag, and any other state leaves it as it was.
                    case TelephonyManager.CALL_STATE_RINGING:
                        CommonUtils.log(TAG, "CALL_STATE_RINGING");
                        inCall = true;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        CommonUtils.log(TAG, "CALL_STATE_OFFHOOK");
                        inCall = true;
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        CommonUtils.log(TAG, "CALL_STATE_IDLE");
                        inCall = false;
                        break;
                    default:
                        break;
                    }
                }
            };
            tManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {

        }
    }

    public static boolean isInCall() {
        return inCall;
    }
}
