/*
 * Adapts the Ywojpl SDK to AbstractOfferImpl. The constructor initialises Ywojpl with the ad and
 * market codes. The point methods then pass the SDK's asynchronous results back to an IONotifier,
 * tagged with this provider's id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;

import com.androidfans.GTMListener;
import com.androidfans.SMListener;
import com.androidfans.Ywojpl;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplDianjoy extends AbstractOfferImpl{

	private static final String tag=OfferImplDianjoy.class.getSimpleName();
	
	public OfferImplDianjoy(int adId,Activity activity, String adCode, String marketCode) {
		super(adId,activity, adCode, marketCode);
		Mylog.d(tag,"OfferImplDianjoy---------------adCode=" + adCode + ",marketCode=" + marketCode);
		// Initialisation runs here, so it is done before any showOffers, getPoints or spendPoints
		// call reaches Ywojpl.
		Ywojpl.initYwojplContext(activity,adCode, marketCode);
		Ywojpl.setCurrentUserID("1234");
	}
	
	@Override
	public void showOffers(Activity activity) {
		Ywojpl.showActivityOffers(activity);
	}

	/**
	 * Nothing is released here; Ywojpl gets no shutdown call.
	 */
	@Override
	public void destroy(Context context) {
	}

	@Override
	public void getPoints(Context context,final IONotifier iONotifier) {
		Ywojpl.getTotalMoney(context, new GTMListener() {
			
			@Override
			public void gTMS(String currencyName, long pointTotal) {
				// The long total is converted through its decimal string, so a value beyond
				// Integer.MAX_VALUE makes parseInt throw NumberFormatException inside this
				// callback.
				iONotifier.getAdPointsSuccess(getAdId(),Integer.parseInt(String.valueOf(pointTotal)));
			}
			
			@Override
			public void gTMF(String error) {
				iONotifier.getAdPointsFailed(getAdId(),error);
			}
		});		
	}

	@Override
	public void spendPoints(Context context,final int amount,final IONotifier iONotifier) {
		
		Ywojpl.spendMoney(context, amount, new SMListener() {
			
			@Override
			public void sMS(long pointTotal) {
				Mylog.d(tag, "积分消费成功"+ amount);
				// Reports the requested amount and this object's ad code, not the pointTotal the
				// SDK hands back.
				iONotifier.spendAdPointsSuccess(getAdId(),amount,getAdCode());
			}
			
			@Override
			public void sMF(String error) {
				Mylog.d(tag, "积分消费失败"+ amount);
				iONotifier.spendAdPointsFailed(getAdId(),error);
			}
		});
		
	}

}
