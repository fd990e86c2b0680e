package android.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidManifestUtil {

	/**
	 * 读取<meta-data>的值(数字也按文本返回)，没有则返回默认值
	 */
	public static String getManifestString(Context context, String name, String defaultValue) {
		// A missing package or key gives defaultValue.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return defaultValue;
	}

	public static int getLocalVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 means the version code could not be read.
			return -1;
		}
	}

	/**
	 * The package name serves as the English app name.
	 */
	public static String getAppNameEn(Context context) {
		return context.getPackageName();
	}
}
