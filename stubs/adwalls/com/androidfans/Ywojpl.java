/*
 * Stand-in for a third-party ad-wall SDK (the one OfferImplDianjoy calls), which can't be had
 * here. It shows a plain notice instead of the wall and keeps a points balance in memory that
 * starts at 0: nothing is earned here, and only a test sets it.
 */
package com.androidfans;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class Ywojpl {

	private static String appId;
	private static long money = 0;

	public static void initYwojplContext(Context context, String appId, String marketCode) {
		Ywojpl.appId = appId;
	}

	public static void setCurrentUserID(String userId) {
	}

	public static void showActivityOffers(Activity activity) {
		Toast.makeText(activity, "Ywojpl offer wall (stand-in), app id " + appId, Toast.LENGTH_LONG).show();
	}

	public static void getTotalMoney(Context context, GTMListener listener) {
		listener.gTMS("金币", money);
	}

	public static void spendMoney(Context context, int amount, SMListener listener) {
		if (amount > money) {
			listener.sMF("余额不足: " + money + " < " + amount);
			return;
		}
		money -= amount;
		listener.sMS(money);
	}

	/** For tests only. */
	public static void setTotalMoney(long money) {
		Ywojpl.money = money;
	}
}
