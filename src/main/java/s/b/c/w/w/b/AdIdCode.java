package s.b.c.w.w.b;

/**
 * 一个"(adId;adCode)"项
 */
public class AdIdCode {

	/**
	 * Parsed from at most nine digits, so it always fits an int.
	 */
	private int adId;
	private String adCode;

	public AdIdCode(int adId, String adCode) {
		this.adId = adId;
		this.adCode = adCode;
	}

	public int getAdId() {
		return adId;
	}

	public String getAdCode() {
		return adCode;
	}
}
