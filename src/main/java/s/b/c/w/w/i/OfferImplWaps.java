/*
 * Adapts the AppConnect SDK to AbstractOfferImpl. The constructor sets up AppConnect with the ad
 * and market codes. Later calls look the instance up with only a context to show offers, close it,
 * or query and spend points. Their results are relayed to an IONotifier tagged with this
 * provider's id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;

import b.a.d.AppConnect;
import b.a.d.UpdatePointsNotifier;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplWaps extends AbstractOfferImpl{
	private static final String tag=OfferImplWaps.class.getSimpleName();

	public OfferImplWaps(int adId,Activity activity, String adCode, String marketCode) {
		super(adId,activity, adCode, marketCode);
		// The returned instance is not kept; the methods below fetch it again with getInstance and
		// a context.
		AppConnect.getInstance(adCode,marketCode,activity);
	}

	@Override
	public void showOffers(Activity activity) {
		AppConnect.getInstance(activity).showOffers(activity);
	}

	@Override
	public void destroy(Context context) {
		// Unlike the other adapters shown, destroy here closes the SDK connection.
		AppConnect.getInstance(context).close();
	}

	@Override
	public void getPoints(Context context,final IONotifier iONotifier) {
		Mylog.d(tag,"iONotifier="+iONotifier);
		AppConnect.getInstance(context).getPoints(new UpdatePointsNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				iONotifier.getAdPointsSuccess(getAdId(),pointTotal);
			}
			
			@Override
			public void getUpdatePointsFailed(String error) {
				iONotifier.getAdPointsFailed(getAdId(),error);
			}
		});
	}

	@Override
	public void spendPoints(Context context,final int amount, final IONotifier iONotifier) {
		AppConnect.getInstance(context).spendPoints(amount,new UpdatePointsNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				// A successful spend arrives through getUpdatePoints, the same callback as a
				// query; pointTotal is not passed on, only the requested amount and getAdCode().
				Mylog.d(tag, "积分消费成功"+ amount+ ","  );
				iONotifier.spendAdPointsSuccess(getAdId(),amount,getAdCode());
			}
			
			@Override
			public void getUpdatePointsFailed(String error) {
				Mylog.d(tag, "积分消费失败"+ amount );
				iONotifier.spendAdPointsFailed(getAdId(),error);
			}
		});
	}
}
