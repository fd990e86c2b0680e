/*
 * Integer identifiers for the offer-wall providers, plus a lookup that turns an identifier into
 * the short name used for that provider.
 */
package s.b.c.w.w.b;

public class AdId {
	/**
	 * 无广告
	 */
	public static final int AdNo=0;
	/**
	 * 万普世
	 */
	public static final int AdWaps=1;
	/**
	 * 橘子广告
	 */
	public static final int AdJuzi=2;
	/**
	 * Dianjoy
	 */
	public static final int AdDianjoy=3;
	/**
	 * Miidi米迪
	 */
	public static final int AdMiidi=4;
	/**
	 * 大头鸟
	 */
	public static final int AdDatouniao=5;
	/**
	 * 百度
	 */
	public static final int AdBaidu=6;
	/**
	 * 安沃
	 */
	public static final int AdAnwo=7;
	/**
	 * 点金
	 */
	public static final int AdDianjin=8;
	/**
	 * 有米
	 */
	public static final int AdYoumi=9;
	/**
	 * 曲米
	 */
	public static final int AdQumi=10;
	
	public static final int AdWinads=11;
	public static final int AdMijifen=12;
	public static final int AdYijifen=13;
	public static final int AdXiaomai=14;
	public static final int AdDomob=15;
	public static final int AdDaoyoudao=16;
	public static final int AdMobile7=17;
	
	/**
	 * Kept at 100, outside the 0–17 run of the other ids; ApkConfig's default offer list refers to
	 * it by that number.
	 */
	public static final int AdMali=100;
	
	/**
	 * Returns the name for a known id, or null for AdNo and for any value with no case, e.g. 42
	 * gives null while 100 gives "Mali", so callers must handle null.
	 */
	public static String getAdIdName(int adId){
		String name=null;
		switch(adId){
		// AdNo leaves name null, so its result cannot be told apart from that of an unknown id.
		case AdNo:
			break;
		case AdWaps:
			name="Waps";
			break;
		case AdJuzi:
			name="Juzi";
			break;
		case AdDianjoy:
			name="Dianjoy";
			break;
		case AdMiidi:
			name="Miidi";
			break;
		case AdDatouniao:
			name="Datouniao";
			break;
		case AdBaidu:
			name="Baidu";
			break;
		case AdAnwo:
			name="Anwo";
			break;
		case AdDianjin:
			name="Dianjin";
			break;
		case AdYoumi:
			name="Youmi";
			break;
		case AdQumi:
			name="Qumi";
			break;
		case AdWinads:
			name="Winads";
			break;
		case AdMijifen:
			name="Mijifen";
			break;
		case AdYijifen:
			name="Yijifen";
			break;
		case AdXiaomai:
			name="Xiaomai";
			break;
		case AdDomob:
			name="Domob";
			break;
		case AdDaoyoudao:
			name="Daoyoudao";
			break;
		case AdMobile7:
			name="Mobile7";
			break;
		case AdMali:
			name="Mali";
			break;
		}
		return name;		
	}
}
