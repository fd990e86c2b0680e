package s.b.c.w.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import b.a.d.AppConnect;
import b.m.b.m.MaliConfig;
import b.m.b.m.Recorder;

import com.androidfans.Ywojpl;

import java.util.Arrays;
import java.util.List;

import offerserver.OfferServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;
import s.b.c.w.w.i.OfferImplDianjoy;
import s.b.c.w.w.i.OfferImplWaps;

@RunWith(RobolectricTestRunner.class)
public class OfferRegistryTest {

	private Activity activity;
	private Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		OfferServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The registry and both SDK balances are static and carry over between tests, so each test
		// starts from zero.
		IOfferFactory.closeAll(activity);
		AppConnect.getInstance(activity).setPoints(0);
		Ywojpl.setTotalMoney(0);
	}

	@Test
	public void initOfferMakesKnownIdsByNameAndRegistersThem() throws Exception {
		assertTrue(IOfferFactory.initOffer(activity, new AdIdCode(1, "w")) instanceof OfferImplWaps);
		// Ad ids 2 and 99 give null rather than an offer, and nothing is registered for them.
		assertNull(IOfferFactory.initOffer(activity, new AdIdCode(2, "no class")));
		assertNull(IOfferFactory.initOffer(activity, new AdIdCode(99, "no name")));

		List<AdIdCode> adIdCodes = AdIdCodeUtil.getAdIdCode("(1;w),(3;d),(2;j),(100;m)");
		IOfferFactory.initOffer(activity, adIdCodes);
		assertEquals(3, IOfferFactory.get(activity, "3").getAdId());
		assertNull(IOfferFactory.get(activity, "2"));
		AppConnect.getInstance(activity).setPoints(7);
		Ywojpl.setTotalMoney(9);
		MaliConfig.totalScore = 5;
		MaliConfig.save(activity);
		IOfferFactory.getPoints(activity, adIdCodes, recorder);
		// Callbacks come in list order, and id 2 is absent because it was never registered. Id 1
		// reports 7 from AppConnect, id 3 reports 9 from Ywojpl, and id 100 reports the saved
		// MaliConfig total of 5.
		assertEquals(Arrays.asList("getAdPointsSuccess 1 7", "getAdPointsSuccess 3 9", "getAdPointsSuccess 100 5"), recorder.events);

		IOfferFactory.remove(activity, "1");
		assertNull(IOfferFactory.get(activity, "1"));
	}

	@Test
	public void adWallsReportPointsAndSpendWithinTheBalance() throws Exception {
		IOffer waps = new OfferImplWaps(1, activity, "waps code", "market");
		IOffer dianjoy = new OfferImplDianjoy(3, activity, "dianjoy code", "market");
		for (IOffer offer : new IOffer[] { waps, dianjoy }) {
			// Both balances start at 0, so each spend of 5 fails.
			offer.getPoints(activity, recorder);
			offer.spendPoints(activity, 5, recorder);
		}
		AppConnect.getInstance(activity).setPoints(10);
		Ywojpl.setTotalMoney(10);
		waps.spendPoints(activity, 4, recorder);
		// Spending the whole balance of 10 succeeds and leaves 0, so the next spend of 1 fails.
		dianjoy.spendPoints(activity, 10, recorder);
		dianjoy.spendPoints(activity, 1, recorder);
		assertEquals(Arrays.asList("getAdPointsSuccess 1 0", "spendAdPointsFailed 1", "getAdPointsSuccess 3 0", "spendAdPointsFailed 3",
				"spendAdPointsSuccess 1 4 waps code", "spendAdPointsSuccess 3 10 dianjoy code", "spendAdPointsFailed 3"), recorder.events);
	}

	@Test
	public void serverConfigKeepsTheServersAdIdsTheClientKnows() {
		ServerConfig.offerAdIds = "(3;server3),(5;server5)";
		ServerConfig.isOfferOpen = 1;
		ServerConfig.versionCode = 2;
		ServerConfig.save(activity);
		// The fields are cleared after saving, so the checks below must read what was saved.
		ServerConfig.offerAdIds = "";
		ServerConfig.isOfferOpen = -1;
		ServerConfig.versionCode = -1;

		List<AdIdCode> adIdCodes = ServerConfig.getAdIdCodes(activity);
		assertEquals(1, adIdCodes.size());
		// Of the saved ids 3 and 5, only 3 is kept.
		assertEquals(3, adIdCodes.get(0).getAdId());
		assertEquals("server3", adIdCodes.get(0).getAdCode());
		assertTrue(ServerConfig.canShowOffer(activity));
		assertTrue(ServerConfig.needUpdate(activity));
		// Changing only the in-memory versionCode flips needUpdate.
		ServerConfig.versionCode = 1;
		assertFalse(ServerConfig.needUpdate(activity));

		ServerConfig.offerAdIds = "(7;server7)";
		ServerConfig.save(activity);
		assertEquals(3, ServerConfig.getAdIdCodes(activity).size());
		// Cleared so that later tests don't see this list.
		ServerConfig.offerAdIds = "";
	}

	@Test
	public void scoreConfigSavesBothTotals() {
		ScoreConfig.localTotalScore = 30;
		ScoreConfig.serverTotalScore = 70;
		ScoreConfig.save(activity);
		ScoreConfig.localTotalScore = 0;
		ScoreConfig.serverTotalScore = 0;
		ScoreConfig.init(activity);
		// Worked example: 30 local plus 70 from the server gives 100.
		assertEquals(100, ScoreConfig.getTotalScore());
	}

	@Test
	public void adIdCodesAndManifestSettingsAreRead() {
		// "(x;b)" has a non-numeric id and "(4;)" has an empty code, so both are dropped. The
		// spaces around 3 and c are trimmed, which leaves 2 entries.
		List<AdIdCode> adIdCodes = AdIdCodeUtil.getAdIdCode("(1;a),(x;b), (3; c ),(4;)");
		assertEquals(2, adIdCodes.size());
		assertEquals(3, adIdCodes.get(1).getAdId());
		assertEquals("c", adIdCodes.get(1).getAdCode());
		assertTrue(AdIdCodeUtil.getAdIdCode(null).isEmpty());

		assertEquals("example_market", ApkConfig.getMarketCode(activity));
		assertTrue(ApkConfig.isReleaseMode(activity));
		assertEquals("1", ApkConfig.getOriention(activity));
	}
}
