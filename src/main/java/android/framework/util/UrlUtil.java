package android.framework.util;

public class UrlUtil {

	/**
	 * 已是http(s)地址则原样返回，否则与根目录以一个'/'相连
	 */
	public static String getAbsoluteUrl(String baseUrl, String fileName) {
		if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
			return fileName;
		}
		if (baseUrl.endsWith("/")) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		}
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		return baseUrl + "/" + fileName;
	}
}
