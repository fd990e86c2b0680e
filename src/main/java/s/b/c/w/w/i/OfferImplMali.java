/*
 * Wraps a MaliConnect instance obtained in the constructor and forwards offer display, point
 * queries and point spends to it. Each MaliNotifier callback is relayed to the caller's IONotifier
 * with this provider's id added.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;

import b.m.b.m.MaliConnect;
import b.m.b.m.MaliNotifier;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplMali extends AbstractOfferImpl{

	private static final String tag=OfferImplMali.class.getSimpleName();
	
	private MaliConnect maliConnect;
	
	public OfferImplMali(int adId,Activity activity, String adCode, String marketCode) {
		super(adId,activity, adCode, marketCode);
		// Only the application context is passed, so the activity itself is not handed to
		// MaliConnect.
		maliConnect = MaliConnect.getInstance(activity.getApplicationContext(), adCode, marketCode);
	}
	
	@Override
	public void showOffers(Activity activity) {
		maliConnect.showOffers(activity);
	}
	
	@Override
	public void destroy(Context context) {
		
	}

	@Override
	public void getPoints(Context context,final IONotifier iONotifier) {
		maliConnect.getPoints(context, new MaliNotifier() {
			
			// Spend callbacks are ignored in a points query; only the two get callbacks are
			// relayed.
			@Override
			public void spendAdPointsSuccess(int everySpendPoints) {
			}
			
			@Override
			public void spendAdPointsFailed(String error) {
			}
			
			@Override
			public void getAdPointsSuccess(int totalPoints) {
				iONotifier.getAdPointsSuccess(getAdId(),totalPoints);
			}
			
			@Override
			public void getAdPointsFailed(String error) {
				iONotifier.getAdPointsFailed(getAdId(),error);
			}
		});
	}

	@Override
	public void spendPoints(Context context,final int spendScore, final IONotifier iONotifier) {
		maliConnect.spendPoints(context, spendScore, new MaliNotifier() {
			
			@Override
			public void spendAdPointsSuccess(int everySpendPoints) {
				// Reports spendScore, the amount asked for, together with the ad code held by
				// maliConnect, rather than everySpendPoints or getAdCode().
				iONotifier.spendAdPointsSuccess(getAdId(),spendScore,maliConnect.getAdCode());
			}
			
			@Override
			public void spendAdPointsFailed(String error) {
				iONotifier.spendAdPointsFailed(getAdId(),error);
			}
			
			// If MaliConnect reports a total during a spend, it is relayed as a get result, so one
			// spend call can also fire getAdPointsSuccess or getAdPointsFailed on iONotifier.
			@Override
			public void getAdPointsSuccess(int totalPoints) {
				iONotifier.getAdPointsSuccess(getAdId(),totalPoints);
			}
			
			@Override
			public void getAdPointsFailed(String error) {
				iONotifier.getAdPointsFailed(getAdId(),error);
			}
		});
	}

}
