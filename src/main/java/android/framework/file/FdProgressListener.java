package android.framework.file;

/**
 * Both calls arrive on download threads, not on the main thread.
 */
public interface FdProgressListener {

	/**
	 * 下载进度，最后一次downSize == totalSize；fileName为保存文件的绝对路径
	 */
	void postProgress(FdService fdService, String adId, int fdsId, int downSize, int totalSize, String fileName);

	/**
	 * 下载出错，只报告一次
	 */
	void postError(FdService fdService, String error);
}
