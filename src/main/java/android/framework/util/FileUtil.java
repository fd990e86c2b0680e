package android.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {

	public static boolean exits(String path) {
		return new File(path).exists();
	}

	/**
	 * Uses Java serialization, so the object graph must be Serializable. Failures are printed, not
	 * thrown.
	 */
	public static void saveObjectToFile(Object object, String path) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	/**
	 * 文件不存在或读不出时返回null
	 */
	public static Object loadFileToObject(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			return new ObjectInputStream(fis).readObject();
		} catch (Exception e) {
			return null;
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}

	/**
	 * 文件大小描述，如 2.5M、300K、512B
	 */
	public static String getFileSizeDesc(int bytes) {
		if (bytes >= 1024 * 1024) {
			// One decimal place: 2621440 bytes gives 25 / 10 = 2.5M.
			return Math.round(bytes * 10f / (1024 * 1024)) / 10f + "M";
		} else if (bytes >= 1024) {
			// Whole kilobytes: 65536 gives 64K, while 1023 stays 1023B.
			return Math.round(bytes / 1024f) + "K";
		}
		return bytes + "B";
	}
}
