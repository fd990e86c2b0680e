/*
 * Holds static settings for the offer-wall layer: the SDK version, the default provider lists and
 * the currency label. It also reads per-build values (market code, dev mode, orientation) from
 * manifest meta-data through AndroidManifestUtil, passing a fallback for each.
 */
package s.b.c.w.w.c;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;

public class ApkConfig {
	/**
	 * SDK版本：3.0.0
	 */	
	protected static String ad_sdk="3.0.0";	

	/**
	 * Comma-separated "(id;code)" pairs; the ids 1, 3 and 100 match AdWaps, AdDianjoy and AdMali
	 * in AdId.
	 */
	protected static String offerAdIds="(1;APP_ID_PLACEHOLDER_1),(3;APP_ID_PLACEHOLDER_2),(100;APP_ID_PLACEHOLDER_1)";	//默认广告
	protected static String offerAdId="(1;APP_ID_PLACEHOLDER_1)";	//默认广告
	
	/**
	 * 生产版本？
	 * @param context
	 * @return
	 */
	public static boolean isReleaseMode(Context context){
		String devMode=getDevMode(context);
		// Null, empty or "release" counts as release; any other value, including the "debug"
		// fallback that getDevMode passes, does not.
		return devMode==null || devMode.length()==0 || devMode.equals("release");
	}
	
	public static String getOfferAdIds(){
		return offerAdIds;
	}
	
	public static String getOfferAdId(){
		return offerAdId;
	}
	/**
	 * 获取市场号
	 * @param context
	 * @return
	 */
	public static String getMarketCode(Context context){
		return AndroidManifestUtil.getManifestString(context, "market_code","myapk");
	}
	
	/**
	 * 读取<meta-data android:name="dev_mode" .../>中的模式，默认为debug。只有release为现网版本
	 * @param context
	 * @return
	 */
	public static String getDevMode(Context context){
		return AndroidManifestUtil.getManifestString(context, "dev_mode","debug");
	}
		
	/**
	 * 获取屏幕方向
	 * @return
	 */
	public static String getOriention(Context context){
		return AndroidManifestUtil.getManifestString(context, "oriention","0");
	}
	
	public static String getAd_sdk() {
		return ad_sdk;
	}
	
	protected static String currency_name="金币";
	
	public static String getCurrency_name() {
		return currency_name;
	}
}
