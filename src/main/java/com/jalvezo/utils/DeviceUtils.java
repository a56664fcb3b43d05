/*
 * Returns the telephony device ID, or the caller's defaultID when the platform reports none
 * (null).
 */
package com.jalvezo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getDeviceID(Context context, String defaultID) {
        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = tMgr.getDeviceId();

        deviceID = deviceID != null ? deviceID : defaultID;

        return deviceID;
    }

}
