package s.b.c.w;

import static b.m.b.m.Recorder.find;
import static b.m.b.m.Recorder.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import b.m.b.m.c.ConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import offerserver.OfferServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;

@RunWith(RobolectricTestRunner.class)
public class ScoreGateTest {

	private static final String FILE = ".Feature.properties";
	/**
	 * The placeholders are filled in by the SDK. With a need of 50 and a total of 30 this shows as
	 * "需要50金币，当前30".
	 */
	private static final String PROMPT = "需要needScoreCURRENCY_NAME，当前totalScore";

	private Activity activity;
	private List<AdIdCode> adIdCodes;

	@Before
	public void setUp() throws Exception {
		// Points the SDK's HTTP requests at the local offer server before any of them is made.
		OfferServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adIdCodes = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());
		// The registry and the configs below are static and outlive a test. Clearing them keeps
		// one test's offers and scores out of the next. For example, get(activity, "3") must start
		// null.
		IOfferFactory.closeAll(activity);
		ServerConfig.isActiveOpen = 1;
		ScoreConfig.serverTotalScore = 0;
		ScoreConfig.localTotalScore = 0;
	}

	@After
	public void tearDown() {
		// SpendScoreUtil keeps its dialog across calls: close it with this test's window
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	private boolean gate() {
		// Every gate check in this class needs 50.
		return SpendScoreUtil.hasSpendOffer(activity, adIdCodes, "消费", 50, PROMPT, FILE);
	}

	private File spendFile() {
		return new File(ConfigUtil.getAbPackageNamePropertiesFileName(activity, activity.getPackageName(), FILE));
	}

	private String spent() throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(spendFile())) {
			properties.load(in);
		}
		// Null when nothing has been spent yet.
		return properties.getProperty("spendScore");
	}

	@Test
	public void gateOpensWithNoAdsWithTheChargeOffOrAfterASpend() throws Exception {
		// An empty ad list opens the gate without looking at the score.
		assertTrue(SpendScoreUtil.hasSpendOffer(activity, new ArrayList<AdIdCode>(), "消费", 50, PROMPT, FILE));
		ServerConfig.isActiveOpen = 0;
		assertTrue(gate());
		ServerConfig.isActiveOpen = 1;
		Properties properties = new Properties();
		// A recorded spend of 60 against a need of 50 opens the gate without any dialog.
		properties.setProperty("spendScore", "60");
		try (FileOutputStream out = new FileOutputStream(spendFile())) {
			properties.store(out, "");
		}
		assertTrue(gate());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void gateOnlineShowsTheNeedScoreDialog() {
		// Saved as 30, then the field is cleared. The 30 the dialog shows must therefore come from
		// storage.
		ScoreConfig.localTotalScore = 30;
		ScoreConfig.save(activity);
		ScoreConfig.localTotalScore = 0;

		assertFalse(gate());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ScoreNeedDialog && dialog.isShowing());
		assertEquals(Arrays.asList("操作指南", "需要50金币，当前30"), texts(dialog.getWindow().getDecorView()));
		ListView buttons = find(dialog.getWindow().getDecorView(), ListView.class);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < buttons.getAdapter().getCount(); i++) {
			labels.addAll(texts(buttons.getAdapter().getView(i, null, buttons)));
		}
		// Position 0 is the spend button, and the channels follow it. The tests below click by
		// these positions.
		assertEquals(Arrays.asList("消费", "免费金币通道1", "免费金币通道2", "免费金币通道3"), labels);
	}

	@Test
	public void gateOfflineShowsTheNetworkAlert() {
		// No active network counts as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(gate());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(alert).getTitle());
		assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ScoreNeedDialog);
	}

	@Test
	public void spendButtonWithTooLittleScoreOnlyToasts() {
		ScoreConfig.localTotalScore = 20;
		ScoreConfig.save(activity);
		SpendScoreUtil.showNeedScoreDialogView(activity, adIdCodes, "消费", 50, PROMPT, FILE);
		ListView buttons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		buttons.getAdapter().getView(0, null, buttons).performClick();
		// Worked example: 50 needed minus 20 held gives 30 more to get.
		assertEquals("当前金币20，不够50请再获取30金币！", ShadowToast.getTextOfLatestToast());
		// A short balance writes no spend file and leaves the dialog open.
		assertFalse(spendFile().exists());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void spendButtonWithEnoughScoreSpendsAndCloses() throws Exception {
		ScoreConfig.localTotalScore = 80;
		ScoreConfig.save(activity);
		SpendScoreUtil.showNeedScoreDialogView(activity, adIdCodes, "消费", 50, PROMPT, FILE);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView buttons = find(dialog.getWindow().getDecorView(), ListView.class);
		buttons.getAdapter().getView(0, null, buttons).performClick();
		// Runs what the click posted to the main thread before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("50金币消费成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		assertEquals("50", spent());
		ScoreConfig.localTotalScore = 0;
		ScoreConfig.init(activity);
		// 80 minus 50 leaves 30. Clearing the field and re-reading from storage shows that the new
		// total was saved.
		assertEquals(30, ScoreConfig.localTotalScore);
		assertFalse(dialog.isShowing());
		assertTrue(gate());
	}

	@Test
	public void channelButtonMakesAndShowsTheOfferForItsAdId() {
		SpendScoreUtil.showNeedScoreDialogView(activity, adIdCodes, "消费", 50, PROMPT, FILE);
		ListView buttons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertNull(IOfferFactory.get(activity, "3"));
		// Position 2 is the second channel, which belongs to ad id 3. Clicking it registers the
		// offer under "3".
		buttons.getAdapter().getView(2, null, buttons).performClick();
		assertEquals(3, IOfferFactory.get(activity, "3").getAdId());
		assertEquals("Ywojpl offer wall (stand-in), app id APP_ID_PLACEHOLDER_2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plainDialogSpends() throws Exception {
		ScoreConfig.localTotalScore = 50;
		ScoreConfig.save(activity);
		SpendScoreUtil.showNeedScoreDialog(activity, 50, PROMPT, FILE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A total of 50 equals the need, so the positive button can spend.
		assertEquals("需要50金币，当前50", shadowOf(dialog).getMessage());
		assertEquals("免费获取更多 金币", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("50", spent());
		assertEquals("50金币消费成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
	}
}
