/*
 * Reads the device model, OS release and SDK level from Build, and caches the telephony device ID
 * in a static field once a lookup gives a non-empty value.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

 /**
  * Device info utilities
  */
 public class DeviceInfo {
 	private static String mDeviceId = null;
 
     public static String getModel() {
         return Build.MODEL;
     }
 	
 	public static String getOsVersion() {
         return Build.VERSION.RELEASE;
     }
     
     public static int getSdkVersion() {
         return Build.VERSION.SDK_INT;
     }
     
     public static String getDeviceId(Context context) {
     	// A null or empty cached ID is looked up again on every call, so a device that reports no
     	// ID queries TelephonyManager each time.
     	if (!TextUtils.isEmpty(mDeviceId)) {
     		return mDeviceId;
     	}
 		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
 		mDeviceId = tm.getDeviceId();
 		return mDeviceId;
 	}
     
 }
