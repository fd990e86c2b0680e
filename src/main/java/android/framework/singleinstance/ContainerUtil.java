package android.framework.singleinstance;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class ContainerUtil {

	/**
	 * manifest中第一个继承parent的Activity(不含parent本身)，没有则返回null
	 */
	public static Class<?> getManifestChildActivity(Context context, Class<?> parent) {
		// Manifest order decides which subclass is returned. Classes that fail to load, or a
		// missing package, fall through to null.
		try {
			ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			if (activities != null) {
				for (ActivityInfo activityInfo : activities) {
					try {
						Class<?> clazz = Class.forName(activityInfo.name);
						if (clazz != parent && parent.isAssignableFrom(clazz)) {
							return clazz;
						}
					} catch (ClassNotFoundException e) {
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
