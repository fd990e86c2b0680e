package android.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FileDownUtil {

	/**
	 * Connect and read timeout in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * GET请求的内容(UTF-8)，失败返回null
	 */
	public static String getHttpContent(String url) {
		byte[] bytes = getHttpBytes(url);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * GET请求的内容，失败或状态不是200时返回null
	 */
	public static byte[] getHttpBytes(String url) {
		// Any status but 200, 206 included, gives null, as does any exception. The body is read
		// whole into memory.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
