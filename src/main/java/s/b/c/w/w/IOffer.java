package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

/**
 * 一个广告墙
 */
public interface IOffer {

	/**
	 * Identifies the wall, as passed to AbstractOfferImpl.
	 */
	int getAdId();

	void showOffers(Activity activity);

	void destroy(Context context);

	void getPoints(Context context, IONotifier iONotifier);

	void spendPoints(Context context, int amount, IONotifier iONotifier);
}
