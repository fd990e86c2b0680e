package s.b.c.w.w;

import android.app.Activity;

/**
 * 广告墙的共同部分；子类的构造函数由IOfferFactory.initOffer反射调用
 */
public abstract class AbstractOfferImpl implements IOffer {

	private int adId;
	private String adCode;

	/**
	 * activity and marketCode fill the constructor shape called by reflection but are not kept.
	 */
	public AbstractOfferImpl(int adId, Activity activity, String adCode, String marketCode) {
		this.adId = adId;
		this.adCode = adCode;
	}

	@Override
	public int getAdId() {
		return adId;
	}

	public String getAdCode() {
		return adCode;
	}
}
