package android.framework.util;

import android.content.Context;

import java.io.File;

public class AndroidFileUtil {

	/**
	 * 应用存储中该目录的绝对路径(有外部存储时用外部存储)，不存在则创建
	 */
	public static String getStorageFileAbPath(Context context, String folder) {
		// Null when external storage is unavailable, so internal files are used instead.
		File dir = context.getExternalFilesDir(folder);
		if (dir == null) {
			dir = new File(context.getFilesDir(), folder);
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
