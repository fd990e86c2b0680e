/*
 * Stand-in for a third-party ad-wall SDK (the one OfferImplWaps calls), which can't be had here.
 * It shows a plain notice instead of the wall and keeps a points balance in memory that starts
 * at 0: nothing is earned here, and only a test sets it.
 */
package b.a.d;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class AppConnect {

	private static AppConnect instance;

	private String adCode;
	private int points = 0;

	public static AppConnect getInstance(String adCode, String marketCode, Context context) {
		getInstance(context).adCode = adCode;
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Activity activity) {
		Toast.makeText(activity, "AppConnect offer wall (stand-in), app code " + adCode, Toast.LENGTH_LONG).show();
	}

	public void close() {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("积分", points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > points) {
			notifier.getUpdatePointsFailed("积分不足: " + points + " < " + amount);
			return;
		}
		points -= amount;
		notifier.getUpdatePoints("积分", points);
	}

	/** For tests only. */
	public void setPoints(int points) {
		this.points = points;
	}
}
