/*
 * Wraps the offer server's HTTP endpoints. Each public method builds a GET URL from its arguments
 * plus device identity (IMEI, app name, version code) and hands the request to a named Runnable
 * posted through AndroidUtil.postReallyNewThread, so the method returns before any network work
 * happens. Only getPoints and spendScoreToMaliServer read the reply: they parse a JSON object
 * whose boolean "flag" chooses between the success and failure methods of MaliNotifier. The other
 * methods send the request and discard the reply. The market code comes from the shared MaliConfig
 * static state; most methods reload it with MaliConfig.init first, while addScoreToMaliServer and
 * spendScoreToMaliServer use whatever value is already in memory.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsoleUtil {
	private static final String tag = ConsoleUtil.class.getSimpleName();
	
	/**
	 * Failure text passed to getAdPointsFailed for any reply that is not a flagged success.
	 */
	private static String ERROR_NOTCONNECTED_OR_TIMEOUT = "网络不通或访问超时";
	private static String ERROR_NOTCONNECTED_OR_AMOUNT_NOT_ENOUGH = "网络不通或余额不足";
	
	/**
	 * 获取用户当前的积分数
	 * @param context
	 */
	public static void getPoints(final Context context, final MaliNotifier maliNotifier, int adId, final String adCode, final String marketCode) {
		AndroidUtil.postReallyNewThread("getScoreFromMaliServerRunnable", new Runnable(){
			@Override
			public void run() {
				// adCode and marketCode come from the arguments here, not from MaliConfig.
				String url = "http://www.offers.example/android/mali/getAppOfferScore.do" + "?appNameEn=" + adCode + "&marketCode=" + marketCode + "&imei=" + AndroidUtil.getIMEI(context);
				Mylog.d(tag, "url=" + url);
				String adjson = FileDownUtil.getHttpContent(url);
				Mylog.d(tag, "adjson"+adjson);
				// Success needs a non-null, non-empty body, valid JSON and flag true. For example,
				// {"flag":true,"totalScore":50} reports 50, while {"flag":true} reports 0 from the
				// default.
				if (adjson != null && adjson.length()>0){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(adjson);
						boolean flag = jsonObject.optBoolean("flag", false);
						if (flag){
							int totalScore = jsonObject.optInt("totalScore", 0);
							maliNotifier.getAdPointsSuccess(totalScore);
							// Returning skips the shared failure call below; every other path,
							// including a JSONException, falls through to it.
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Reached for a null body too, and maliNotifier is called without a null check, so
				// callers must pass a non-null notifier.
				maliNotifier.getAdPointsFailed(ERROR_NOTCONNECTED_OR_TIMEOUT);
			}
			
		});
	}
	

	
	/**
	 * 将积分数添加到积分服务器上
	 * @param context
	 * @param addScore
	 * @param adId
	 * @param adCode
	 */
	public static void addScoreToMaliServer(final Context context, final int addScore, final int adId, final String adCode){
		// The reply is discarded, so the caller learns nothing about whether the score was added.
		AndroidUtil.postReallyNewThread("addScoreToMaliServerRunnable", new Runnable(){
			@Override
			public void run() {
				// MaliConfig.init is not called here, so marketCode is the in-memory value, which
				// stays empty until MaliConfig.init or MaliConnect has filled it.
				String url = "http://www.offers.example/android/mali/addAppOfferScore.do" + "?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) +
						"&marketCode=" + MaliConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) +
						"&score=" + addScore + "&adId=" + adId  + "&adCode="+adCode;
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}
	
	/**
	 * 花费掉用户的积分数
	 * @param context
	 * @param maliNotifier
	 * @param spendScore
	 */
	public static void spendScoreToMaliServer(final Context context, final MaliNotifier maliNotifier, final int spendScore){
		AndroidUtil.postReallyNewThread("spendScoreToMaliServerRunnable", new Runnable(){
			@Override
			public void run() {
				// As in addScoreToMaliServer, marketCode is read from memory without reloading the
				// properties file.
				String url = "http://www.offers.example/android/mali/spendAppOfferScore.do" + "?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) +
						"&marketCode=" + MaliConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) +
						"&score=" + spendScore;
				Mylog.d(tag, "url=" + url);
				String adjson = FileDownUtil.getHttpContent(url);
				Mylog.d(tag, "adjson" + adjson);
				if (adjson != null && adjson.length() > 0){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(adjson);
						boolean flag = jsonObject.optBoolean("flag", false);
						if (flag){
							// A null notifier is allowed; the request is still sent and its reply
							// is only logged.
							if (maliNotifier != null){
								// Reports the requested amount; no other field of the reply is
								// read.
								maliNotifier.spendAdPointsSuccess(spendScore);
							}
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (maliNotifier != null){
					// Empty body, bad JSON, or a false or missing flag all end here, with a
					// message different from getPoints.
					maliNotifier.spendAdPointsFailed("网络不通或系统错误");
				}
			}
			
		});
	}
	
	/**
	 * 通知服务器OfferTip界面已打开
	 * @param context
	 */
	public static void appOfferOpenOfferTip(final Context context){
		AndroidUtil.postReallyNewThread("appOfferOpenOfferTipRunnable", new Runnable(){
			@Override
			public void run() {
				// Reloads the properties file so marketCode reflects the latest saved value before
				// the URL is built.
				MaliConfig.init(context);
				String url = "http://www.offers.example/android/appOfferOpenOfferTip.do" + "?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context); 
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}
	
	/**
	 * 当用户打开offer列表界面
	 * @param context
	 */
	public static void appOfferOpenActive(final Context context){
		// Same query shape as appOfferOpenOfferTip, sent to the open-active endpoint.
		AndroidUtil.postReallyNewThread("appOfferOpenActiveRunnable", new Runnable(){
			@Override
			public void run() {
				MaliConfig.init(context);
				String url = "http://www.offers.example/android/appOfferOpenActive.do" + "?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context); 
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}
	
	/**
	 * 打开offer并成功激活，统计用户
	 * @param context
	 */
	public static void appOfferOpenActiveSucc(final Context context){
		// Same query shape as appOfferOpenOfferTip, sent to the active-success endpoint.
		AndroidUtil.postReallyNewThread("appOfferOpenActiveSuccRunnable", new Runnable(){
			@Override
			public void run() {
				MaliConfig.init(context);
				String url = "http://www.offers.example/android/appOfferOpenActiveSucc.do" + "?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context); 
				FileDownUtil.getHttpContent(url);
			}
			
		});		
	}
	
	/**
	 * 开始下载广告包
	 * @param context
	 * @param adPackageName 广告下载的包名
	 */
	public static void adDownBegin(final Context context, final String adPackageName){
		AndroidUtil.postReallyNewThread("adDownBeginRunnable", new Runnable(){
			@Override
			public void run() {
				MaliConfig.init(context);
				// The ad's package name goes first and the device SDK string from
				// Build.VERSION.SDK goes last.
				String url = "http://www.offers.example/android/adDownBegin.do" + "?packageName=" + adPackageName + "&appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context) + "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}

	/**
	 * 完成下载广告包
	 * @param context
	 * @param adPackageName 广告下载的包名
	 */
	public static void adDownEnd(final Context context, final String adPackageName){
		// Same query as adDownBegin, sent to the download-end endpoint.
		AndroidUtil.postReallyNewThread("adDownEndRunnable", new Runnable(){
			@Override
			public void run() {
				MaliConfig.init(context);
				String url = "http://www.offers.example/android/adDownEnd.do" + "?packageName=" + adPackageName + "&appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context) + "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}
	
	/**
	 * 完成安装广告包
	 * @param context
	 * @param adPackageName 广告下载的包名
	 */
	public static void adInstallEnd(final Context context, final String adPackageName){
		// Same query as adDownBegin, sent to the install-end endpoint.
		AndroidUtil.postReallyNewThread("adInstallEndRunnable", new Runnable(){
			@Override
			public void run() {
				MaliConfig.init(context);
				String url = "http://www.offers.example/android/adInstallEnd.do" + "?packageName=" + adPackageName + "&appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context) + "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}

	/**
	 * 激活安装好的广告包
	 * @param context
	 * @param adPackageName 广告下载的包名
	 */
	public static void adActiveApk(final Context context, final String adPackageName){
		// Same query as adDownBegin, sent to the activation endpoint.
		AndroidUtil.postReallyNewThread("adActiveApkRunnable", new Runnable(){
			@Override
			public void run() {
				MaliConfig.init(context);
				String url = "http://www.offers.example/android/adActiveApk.do" + "?packageName=" + adPackageName + "&appNameEn=" + AndroidManifestUtil.getAppNameEn(context) +
						"&marketCode=" + MaliConfig.marketCode +
						"&imei=" + AndroidUtil.getIMEI(context) +
						"&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context) + "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
			
		});
	}

}
