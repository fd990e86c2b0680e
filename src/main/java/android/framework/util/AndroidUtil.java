package android.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil {

	/**
	 * 在新线程中运行
	 */
	public static void postReallyNewThread(String name, Runnable runnable) {
		// A fresh thread on every call with no pool. The name shows in thread dumps.
		new Thread(runnable, name).start();
	}

	/**
	 * 设备号，取不到时用ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId may throw without phone permission or may return null. Either case falls
			// back to ANDROID_ID.
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * 是否联网
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active network counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
