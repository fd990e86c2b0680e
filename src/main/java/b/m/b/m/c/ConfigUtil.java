package b.m.b.m.c;

import android.content.Context;
import android.framework.util.AndroidFileUtil;

public class ConfigUtil {

	/**
	 * 按包名目录存放的配置文件的绝对路径
	 */
	public static String getAbPackageNamePropertiesFileName(Context context, String packageName, String fileName) {
		// The directory is created if it is missing.
		return AndroidFileUtil.getStorageFileAbPath(context, packageName) + "/" + fileName;
	}

	/**
	 * 广告对象文件
	 */
	public static String getAbOfferAdObjectFileName(Context context, String adId) {
		// All ad files share the "offer" directory and are keyed by adId.
		return AndroidFileUtil.getStorageFileAbPath(context, "offer") + "/" + adId + ".obj";
	}

	/**
	 * 广告图标文件
	 */
	public static String getAbOfferAdIconFileName(Context context, String adId) {
		return AndroidFileUtil.getStorageFileAbPath(context, "offer") + "/" + adId + "_icon";
	}

	/**
	 * 广告截图文件，每个截图地址一个
	 */
	public static String getAbOfferAdImageFileName(Context context, String adId, String imageUrl) {
		// Named from the last url segment, e.g. ad 101 with ".../files/shot.png" gives
		// "101_shot.png".
		return AndroidFileUtil.getStorageFileAbPath(context, "offer") + "/" + adId + "_" + imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
	}
}
