package b.m.b.m;

import static b.m.b.m.Recorder.find;
import static b.m.b.m.Recorder.texts;
import static b.m.b.m.Recorder.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import b.m.b.m.c.ConfigUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import offerserver.OfferServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	/**
	 * Codes passed to the first getInstance. The tests check that they are saved and restored.
	 */
	private static final String AD_CODE = "wallcode";
	private static final String MARKET_CODE = "wallmarket";

	private Context app;
	private Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		// The server is started before getInstance, which fetches the offers right away.
		OfferServer.start();
		app = Robolectric.buildActivity(Activity.class).setup().get().getApplicationContext();
		// a new MaliConnect and no bitmaps in memory, as on the host's first call
		Field instance = MaliConnect.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field bitmaps = AndroidBitMapUrlLoadUtil.class.getDeclaredField("bitmaps");
		bitmaps.setAccessible(true);
		((Map<?, ?>) bitmaps.get(null)).clear();
		// Cleared so that the fetch below must fill them again.
		MaliConfig.offerAds = "";
		MaliConfig.marketCode = "";
		MaliConnect.getInstance(app, AD_CODE, MARKET_CODE);
		// Waits for the fetch thread by name before any test reads the offers.
		Recorder.join("getOfferAdsRunnable");
	}

	@Test
	public void getInstanceFetchesAndSavesTheOffersWithTheMarketCode() {
		// Clearing memory and then calling init shows that the values come from storage.
		MaliConfig.offerAds = "";
		MaliConfig.marketCode = "";
		MaliConfig.init(app);
		assertEquals(MARKET_CODE, MaliConfig.marketCode);
		assertEquals(AD_CODE, MaliConfig.adCode);
		List<OfferAd> offerAds = MaliConfig.getOfferAdList();
		assertEquals(3, offerAds.size());
		assertEquals("101", offerAds.get(0).getAdId());
		assertEquals("shot_yellow.png,shot_purple.png,shot_orange.png", offerAds.get(0).getImageFileNames());
		assertEquals(1, offerAds.get(1).getAutoOpen());
	}

	@Test
	public void aFirstGetInstanceWithoutCodesSavesTheOffersAndKeepsTheSavedCodes() throws Exception {
		MaliConfig.offerAds = "";
		// Saves empty offers, so the coming fetch must replace them.
		MaliConfig.save(app);
		// a new start of the host: MaliConnect holds no codes yet
		for (String name : new String[] {"instance", "adCode", "marketCode"}) {
			Field field = MaliConnect.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// A getInstance without codes must still fetch, yet must keep the saved codes.
		MaliConnect.getInstance(app);
		Recorder.join("getOfferAdsRunnable");
		MaliConfig.offerAds = "";
		MaliConfig.adCode = "";
		MaliConfig.marketCode = "";
		MaliConfig.init(app);
		assertEquals(3, MaliConfig.getOfferAdList().size());
		assertEquals(MARKET_CODE, MaliConfig.marketCode);
		assertEquals(AD_CODE, MaliConfig.adCode);
	}

	@Test
	public void localScoreIsTheSavedTotal() {
		// A negative saved total reads as 0. Spending past the balance fails with 余额不足 and leaves
		// the balance unchanged.
		MaliConfig.totalScore = -5;
		MaliConfig.save(app);
		MaliConnect.getInstance(app).getPoints(app, recorder);
		MaliConfig.totalScore = 30;
		MaliConfig.save(app);
		MaliConnect.getInstance(app).getPoints(app, recorder);
		MaliConnect.getInstance(app).spendPoints(app, 10, recorder);
		MaliConnect.getInstance(app).spendPoints(app, 21, recorder);
		// Only memory is zeroed. getPoints still reports the saved 20.
		MaliConfig.totalScore = 0;
		MaliConnect.getInstance(app).getPoints(app, recorder);
		assertEquals(Arrays.asList("getAdPointsSuccess 0", "getAdPointsSuccess 30", "spendAdPointsSuccess 10", "spendAdPointsFailed 余额不足", "getAdPointsSuccess 20"), recorder.events);
	}

	@Test
	public void remoteScoreIsAddedReadAndSpentOnTheServer() throws Exception {
		ConsoleUtil.getPoints(app, recorder, 100, AD_CODE, MARKET_CODE);
		// The server score is unknown beforehand, so later checks are relative to it.
		int score = Integer.parseInt(recorder.next().split(" ")[1]);
		ConsoleUtil.addScoreToMaliServer(app, 40, 100, AD_CODE);
		// The add runs on its own thread, so join before reading back.
		Recorder.join("addScoreToMaliServerRunnable");
		ConsoleUtil.getPoints(app, recorder, 100, AD_CODE, MARKET_CODE);
		assertEquals("getAdPointsSuccess " + (score + 40), recorder.next());
		// One more than the balance fails with the general network message.
		ConsoleUtil.spendScoreToMaliServer(app, recorder, score + 41);
		assertEquals("spendAdPointsFailed 网络不通或系统错误", recorder.next());
		ConsoleUtil.spendScoreToMaliServer(app, recorder, 40);
		assertEquals("spendAdPointsSuccess 40", recorder.next());
	}

	private ContainerActivity openWall() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MaliConnect.getInstance(app).showOffers(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(OfferListView.class.getName(), intent.getStringExtra("viewClassName"));
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	@Test
	public void showOffersListsOneRowPerOffer() throws Exception {
		ContainerActivity wall = openWall();
		ListView list = find(wall.findViewById(android.R.id.content), ListView.class);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row texts in view order: name, description, size and installs, task reward, and the
		// button.
		assertEquals(Arrays.asList("随手记事本", "简单好用的记事工具", "64K,已安装:390.6万次", "安装任务  获得30金币", "免费下载"), texts(row));

		ImageView icon = find(row, ImageView.class);
		// The icon loads in the background. until polls until it is set.
		until(() -> icon.getDrawable() != null);
		assertTrue(new File(ConfigUtil.getAbOfferAdIconFileName(app, "101")).length() > 0);
		assertEquals(AndroidBitMapUrlLoadUtil.getBitmap("http://pp.offers.example/files/icon_red.png").getWidth(), 48);
	}

	@Test
	public void anIconTheServerLacksLeavesNoFileAndNoBitmap() throws Exception {
		final String[] failed = new String[1];
		String path = ConfigUtil.getAbOfferAdIconFileName(app, "404");
		// A null imageView is passed to the callbacks unchanged.
		AndroidBitMapUrlLoadUtil.loadBitmap(app, null, 48, 48, path, "http://pp.offers.example/files/missing.png", new AndroidBitMapUrlLoadUtil.ImageCallback() {
			public void imageLoadSucc(ImageView imageView, String imageUrl) {
			}
			public void imageLoadError(ImageView imageView, String imageUrl) {
				failed[0] = imageUrl;
			}
		});
		until(() -> failed[0] != null);
		// A failed download writes no file, so a later load tries again.
		assertFalse(new File(path).exists());
		assertNull(AndroidBitMapUrlLoadUtil.getBitmap(failed[0]));
	}

	@Test
	public void aRowShowsItsDetailWhoseCancelReturnsToTheList() throws Exception {
		ContainerActivity wall = openWall();
		ListView list = find(wall.findViewById(android.R.id.content), ListView.class);
		// The click replaces the list with the detail of offer 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		OfferDetailView detail = find(wall.findViewById(android.R.id.content), OfferDetailView.class);
		List<String> texts = texts(detail);
		// Header lines come first. The description is indented by four spaces.
		assertEquals(Arrays.asList("随手记事本", "出品:示例工作室  已下载:390.6万次", "版本:1.2.0  文件大小:64K"), texts.subList(0, 3));
		assertTrue(texts.contains("    随手记下灵感、待办与购物清单，支持分类与搜索。"));

		ViewPager pager = find(detail, ViewPager.class);
		// The star row directly follows the pager in their parent, with one star per screenshot.
		LinearLayout points = (LinearLayout) pager.getParent();
		ViewGroup stars = (ViewGroup) points.getChildAt(points.indexOfChild(pager) + 1);
		assertEquals(3, stars.getChildCount());
		// Only the current page's star is on.
		pager.setCurrentItem(2);
		assertEquals(android.R.drawable.star_on, shadowOf(stars.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(android.R.drawable.star_off, shadowOf(stars.getChildAt(0).getBackground()).getCreatedFromResId());

		// The first Button in the detail cancels. Its message returns to the list once the looper
		// runs.
		find(detail, Button.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(find(wall.findViewById(android.R.id.content), OfferDetailView.class));
		assertNotNull(find(wall.findViewById(android.R.id.content), ListView.class));
	}

	@Test
	public void aRowDownloadsItsApkAndOpensItForInstalling() throws Exception {
		ContainerActivity wall = openWall();
		ListView list = find(wall.findViewById(android.R.id.content), ListView.class);
		Button download = find(list.getAdapter().getView(0, null, list), Button.class);
		download.performClick();
		// The text changes at once on click, before any progress arrives.
		assertEquals("下载中...", download.getText().toString());
		until(() -> download.getText().toString().equals("下载完成"));

		// Completion opens the installer on the downloaded file, whose bytes must equal the served
		// apk.
		Intent install = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (InputStream served = OfferServer.class.getResourceAsStream("files/notes.apk")) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}

		// the list scrolls while a download goes on: its row now shows another offer
		View row = list.getAdapter().getView(1, null, list);
		Button recycled = find(row, Button.class);
		recycled.performClick();
		// The row is rebound to offer 2 while offer 1 downloads. Its button must show offer 2's
		// state, and keep showing it after offer 1 completes.
		list.getAdapter().getView(2, row, list);
		assertEquals("免费下载", recycled.getText().toString());
		until(() -> shadowOf(wall).peekNextStartedActivity() != null);
		assertEquals("免费下载", recycled.getText().toString());
	}

	@Test
	public void cancelStopsADownloadAndAMissingApkShowsTheError() throws Exception {
		ContainerActivity wall = openWall();
		ListView list = find(wall.findViewById(android.R.id.content), ListView.class);
		Button download = find(list.getAdapter().getView(1, null, list), Button.class);
		download.performClick();
		// one message at a time, up to the first progress
		for (int i = 0; i < 1000 && !download.getText().toString().endsWith("% 取消"); i++) {
			// Runs one main-thread task at a time so that cancel lands mid-download. Sleeps when
			// nothing is queued, for up to 1000 rounds.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		download.performClick();
		assertEquals("免费下载", download.getText().toString());
		// Gives the part threads time to post late progress. None of it may change the button or
		// start the installer.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("免费下载", download.getText().toString());
		assertNull(shadowOf(wall).getNextStartedActivity());

		((OfferAd) list.getAdapter().getItem(2)).setApkFileName("missing.apk");
		Button missing = find(list.getAdapter().getView(2, null, list), Button.class);
		missing.performClick();
		until(() -> missing.getText().toString().equals("出错了 取消"));
	}
}
