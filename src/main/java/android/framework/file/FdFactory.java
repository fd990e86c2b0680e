package android.framework.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one FdService per id for the whole process. A task stays registered until remove.
 */
public class FdFactory {

	private static Map<Integer, FdService> fdServices = new ConcurrentHashMap<Integer, FdService>();

	/**
	 * 每个id一个下载任务：返回已登记的任务，否则新建并登记
	 */
	public static synchronized FdService getInstance(String url, String saveDir, int threadNum, FdProgressListener fdProgressListener, String adId, int id) {
		FdService fdService = fdServices.get(id);
		if (fdService == null) {
			fdService = new FdService(url, saveDir, threadNum, fdProgressListener, adId, id);
			fdServices.put(id, fdService);
		}
		return fdService;
	}

	/**
	 * 停止并移除任务，已下载的文件保留
	 */
	public static void remove(int id) {
		FdService fdService = fdServices.remove(id);
		if (fdService != null) {
			fdService.stop();
		}
	}
}
