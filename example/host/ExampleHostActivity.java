package host;

import android.app.Activity;
import android.os.Bundle;

import b.m.b.m.MaliConnect;

import s.b.c.w.SpendScoreUtil;
import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.IOfferFactory;

/**
 * The host app's part: registers the ad walls, gates one of its features behind the score gate,
 * and opens the offer wall.
 */
public class ExampleHostActivity extends Activity {

	/**
	 * The leading dot keeps the file hidden from plain directory listings.
	 */
	public static final String SCORE_FILE_NAME = ".ExampleFeature.properties";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The walls are registered from the host's ad id codes before any feature is gated or the
		// wall is opened.
		IOfferFactory.initOffer(this, ServerConfig.getAdIdCodes(this));
		// the offer server's charge switch, as the server would send it
		ServerConfig.isActiveOpen = 1;
	}

	/**
	 * The gated feature: true when it may be used, else the need-score dialog is shown.
	 */
	public boolean openFeature() {
		// Unlocks for 50 score. The prompt keeps the needScore, totalScore and CURRENCY_NAME words
		// as hasSpendOffer receives them.
		return SpendScoreUtil.hasSpendOffer(this, ServerConfig.getAdIdCodes(this), "消费50金币解锁", 50,
				"使用本功能需要needScoreCURRENCY_NAME，您当前有totalScoreCURRENCY_NAME。", SCORE_FILE_NAME);
	}

	public void openOfferWall() {
		// The instance is built on the application context, while this activity starts the wall.
		MaliConnect.getInstance(getApplicationContext()).showOffers(this);
	}
}
