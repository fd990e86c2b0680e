/*
 * Shows one app offer full-screen: a header with icon, title, provider and version text, a
 * scrollable description with a paged screenshot gallery and star indicators, and a bottom bar
 * with cancel and download buttons. The constructor builds all views first, then fills them from
 * the offer when one is given. The download button starts a download task whose progress listener
 * posts messages to a handler, and the handler rewrites the button label. The button's own label
 * is the state: the click handler and the progress handler both branch on which label text it
 * holds. Completion and cancel are reported to the owning list through its handler.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.Context;
import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.DrawableUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.framework.view.PScrollView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.m.b.m.c.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that builds its whole widget tree in code and keeps the offer, the list's handler
 * and the download button label as its state.
 */
public class OfferDetailView  extends BaseLinearLayout {
	private static final String tag = OfferDetailView.class.getSimpleName();
	private RelativeLayout topView;
	private LinearLayout middleView;
	private LinearLayout bottomView;
	
	private ImageView ivIcon;
	private TextView txtName;
	private TextView txtProvider;
	private TextView txtVersion;
	
	private TextView txtDescription;
	private ViewPager viewPager;
	private LinearLayout viewPoint;
	/**
	 * One gallery image view per comma-separated screenshot name, indexed the same as pager
	 * positions; filled by setDataViewPager and read by the page adapter.
	 */
	private List<ImageView> pagerImageViews = new ArrayList<ImageView>();
	/**
	 * One star indicator per screenshot, in the same order as pagerImageViews; onPageSelected
	 * toggles these.
	 */
	private List<ImageView> pointImageViews = new ArrayList<ImageView>();
	
	/**
	 * Dimension fields start as dp counts and are replaced by pixel values in the constructor,
	 * before any view uses them.
	 */
	private int POINT_WIDTH = 20;
    private int POINT_HEIGHT = 20;
    
    private int ICON_WIDTH = 48;
    private int ICON_HEIGHT = 48;
    
	private int VIEW_PAGER_WIDTH= 160;
	private int VIEW_PAGER_HEIGHT = 240;
	
	private Button btnDownload;
	private Button btnCancel;
	
	/**
	 * Receives what 104 on download completion and what 106 on cancel; it is only used from click
	 * and message callbacks, after construction ends.
	 */
	private OfferListViewHandler offerListViewHandler;
	private OfferAd offerAd;
	
	/**
	 * Fixed ids that the RelativeLayout rules in initView and initTopView refer to; each must stay
	 * distinct within its parent layout.
	 */
	private static final int TOP_VIEW_ID = 1100;
	private static final int MIDDLE_VIEW_ID = 1101;
	private static final int BOTTOM_VIEW_ID = 1102; 
	
	private static final int IV_ICON_ID = 999; 
	private static final int TXT_NAME_ID = 1000; 
	private static final int TXT_PROVIDER_ID = 1001; 
	private static final int TXT_VERSION_ID = 1002; 
	private static final int TXT_DESCRIPTION_ID = 1003;
	
	/**
	 * Message codes that the progress listener posts to mHandler.
	 */
	private static final int SHOW_DOWNLOAD_PROGRESS = 102;
	private static final int SHOW_DOWNLOAD_ERROR = 103;

	/**
	 * Handler built with the default constructor, so it is tied to the looper of the thread that
	 * creates this view; listener callbacks post here so button text changes run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any download error only relabels the button; the label still contains "取消", so the
			// next download click takes the cancel branch.
			if (msg.what == SHOW_DOWNLOAD_ERROR) {
				btnDownload.setText("出错了 取消");
			} else if (msg.what == SHOW_DOWNLOAD_PROGRESS) {
				// While the label is still the idle "免费下载" text, late progress messages are
				// dropped; the cancel branch resets the label to this text, so progress after a
				// cancel does not bring the percentage back.
				if (btnDownload.getText().toString().indexOf("免费下载") != -1) {
					return;
				}
				String adId = msg.getData().getString("adId");
				// adId must be a decimal integer string, because it doubles as the notification
				// id; Integer.parseInt throws otherwise.
				int notificationId = Integer.parseInt(adId);
				// Progress is shown only when the offer object saved by the download click can
				// still be read back from its file under this ad id.
				String path = ConfigUtil.getAbOfferAdObjectFileName(getContext(), adId);
				if (FileUtil.exits(path)) {
					OfferAd offerAd = (OfferAd) FileUtil.loadFileToObject(path);
					if (offerAd != null) {
						int downSize = msg.getData().getInt("downSize");
						int totalSize = msg.getData().getInt("totalSize");
						// A total of zero or less is skipped, so the division never runs by zero.
						if (totalSize > 0) {
							// Percentage is truncated, not rounded: 511 of 1024 gives 0.499...,
							// then 49, shown as "49% 取消".
							float f = downSize * 1.0f / totalSize;
							int progress = (int) (f * 100);
							btnDownload.setText(String.valueOf(progress) + "%" + " 取消");
							// Completion is detected only by an exact match of the two sizes; the
							// completion message copies every field of the progress message so the
							// list handler gets the same data.
							if (downSize == totalSize) {
								Message msg2 = new Message();
								msg2.what = 104;
								msg2.obj = msg.obj;
								// Drops this ad's download entry, keyed by the same notification
								// id the task was created with.
								FdFactory.remove(notificationId);
								btnDownload.setText("下载完成");
								ConsoleUtil.adDownEnd(getContext(), offerAd.getPackageName());
								
								msg2.getData().putInt("fdsId", msg.getData().getInt("fdsId"));
								msg2.getData().putInt("downSize", msg.getData().getInt("downSize"));
								msg2.getData().putInt("totalSize", msg.getData().getInt("totalSize"));
								msg2.getData().putString("fileName", msg.getData().getString("fileName"));
								msg2.getData().putString("adId", msg.getData().getString("adId"));
								offerListViewHandler.sendMessage(msg2);
							}
						}
					}
				}
			}
			// Runs for every message, including progress messages that are ignored or incomplete.
			super.handleMessage(msg);
		}
	};
	

	
	private FdProgressListener fdProgressListener = new FdProgressListener() {

		// Error callback: drops the FdService and error text and posts only the error code.
		@Override
		public void postError(FdService fdService, String error) {
			Message msg = new Message();
			msg.what = SHOW_DOWNLOAD_ERROR;
			mHandler.sendMessage(msg);
		}

		// Progress callback: copies every argument into the message bundle so the handler, and
		// later the completion message, can read them without the FdService.
		@Override
		public void postProgress(FdService fdService, String adId, int fdsId, int downSize, int totalSize, String fileName) {
			Mylog.d(tag, "postProgress() --1-------.");
			Message msg = new Message();
			msg.what = SHOW_DOWNLOAD_PROGRESS;
			msg.obj = adId;
			msg.getData().putInt("fdsId", fdsId);
			msg.getData().putInt("downSize", downSize);
			msg.getData().putInt("totalSize", totalSize);
			msg.getData().putString("fileName", fileName);
			msg.getData().putString("adId", adId);
			mHandler.sendMessage(msg);

		}
	};

	
	/**
	 * The order matters: initView creates middleView, so it must run before initMiddle adds the
	 * scroll view to it, and the setData methods need the views built first. With a null offer the
	 * widgets stay empty and the buttons get no click listeners.
	 */
	public OfferDetailView(Activity activity, OfferListViewHandler offerListViewHandler, OfferAd offerAd) {
		super(activity,null);
		
		// dip2px scales by the screen density; for example 48 dp becomes 96 px on a density of
		// 2.0.
		POINT_WIDTH = DimensionUtil.dip2px(getContext(), 20);
    	POINT_HEIGHT = DimensionUtil.dip2px(getContext(), 20);
    	
    	ICON_WIDTH = DimensionUtil.dip2px(getContext(), 48);
    	ICON_HEIGHT = DimensionUtil.dip2px(getContext(), 48);
    	
		VIEW_PAGER_WIDTH= DimensionUtil.dip2px(getContext(), 160);
		VIEW_PAGER_HEIGHT = DimensionUtil.dip2px(getContext(), 240);
		
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout rl = initView();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(rl, lp);
		
		// The scroll view is added to middleView, which initView has placed between the header and
		// the button bar.
		PScrollView pScrollView = initMiddle();
		middleView.addView(pScrollView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		
		// The list handler and offer are stored after the widgets are built but before
		// setDataBottom, whose listeners capture them.
		this.offerListViewHandler = offerListViewHandler;
		
		this.offerAd = offerAd;
		if (offerAd != null) {
			setDataTop();
			setDataMiddle();
			setDataBottom();
		}
	}
	
	/**
	 * Builds a RelativeLayout with the header pinned to the top, the button bar to the bottom, and
	 * the content area stretched between them.
	 */
	private RelativeLayout initView() {
		RelativeLayout rl = new RelativeLayout(getContext());
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(	ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topView = initTopView();
		topView.setId(TOP_VIEW_ID);
		rl.addView(topView, lp1);
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(	ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomView = initBottomView();
		bottomView.setId(BOTTOM_VIEW_ID);
		rl.addView(bottomView, lp3);
		
		// The middle area is laid out BELOW the header id and ABOVE the bar id, so it takes
		// whatever height is left; those ids must be set on the header and bar for the rules to
		// resolve.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(	ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp2.addRule(RelativeLayout.BELOW, TOP_VIEW_ID);
		lp2.addRule(RelativeLayout.ABOVE, BOTTOM_VIEW_ID);
		middleView = initMiddleView();
		middleView.setId(MIDDLE_VIEW_ID);
		rl.addView(middleView, lp2);


		return rl;
	}
	
	/**
	 * Horizontal bar holding cancel and then download, in that order.
	 */
	private LinearLayout initBottomView() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setBackgroundColor(Color.parseColor("#FF6067b0"));
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		// Both buttons share one params object with weight 1, so they split the width equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(3, 6, 3, 6);
		
		btnCancel = initBtnCancel();
		ll.addView(btnCancel, lp);
		
		btnDownload = initBtnDownload();
		ll.addView(btnDownload, lp);
		
		return ll;
	}
	
	/**
	 * Cancel and download buttons share the same styling; only their labels differ.
	 */
	private Button initBtnCancel() {
		Button bt = new Button(getContext());
		bt.setBackgroundDrawable(DrawableUtil.getDetailButtonSelector());
		bt.setTextColor(Color.WHITE);
		bt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		bt.setMaxLines(1);
		bt.setText(" 取消 ");
		return bt;
	}
	private Button initBtnDownload() {
		Button bt = new Button(getContext());
		bt.setBackgroundDrawable(DrawableUtil.getDetailButtonSelector());
		bt.setTextColor(Color.WHITE);
		bt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		bt.setMaxLines(1);
		// This exact label is what the click and progress handlers test to mean "not downloading".
		bt.setText("免费下载");
		return bt;
	}
	
	/**
	 * Empty container; initMiddle's scroll view is added to it later by the constructor.
	 */
	private LinearLayout initMiddleView() {
		LinearLayout ll = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ll.setLayoutParams(lp);
		
		return ll;
	}
	
	/**
	 * Header layout: the icon sits at the left, vertically centred, and the name, provider and
	 * version lines stack down its right side.
	 */
	private RelativeLayout initTopView() {
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setBackgroundColor(Color.parseColor("#FF6067b0"));
		rl.setGravity(Gravity.LEFT | Gravity.CENTER);
		//icon
		ivIcon = initIvIcon();
		ivIcon.setId(IV_ICON_ID);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rl.addView(ivIcon, lp1);
		
		//name
		txtName = initTxtName();
		txtName.setId(TXT_NAME_ID);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each text line is anchored right of the icon id, and each after the first sits below the
		// line before it.
		lp2.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
		rl.addView(txtName, lp2);
		
		//provider
		txtProvider = initTxtProvider();
		txtProvider.setId(TXT_PROVIDER_ID);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
		lp3.addRule(RelativeLayout.BELOW, TXT_NAME_ID);
		rl.addView(txtProvider, lp3);
		
		//version
		txtVersion = initTxtVersion();
		txtVersion.setId(TXT_VERSION_ID);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
		lp4.addRule(RelativeLayout.BELOW, TXT_PROVIDER_ID);
		rl.addView(txtVersion, lp4);
		
		
		return rl;
	}
	
	private TextView initTxtVersion() {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 2, 5, 2);
		tv.setLayoutParams(lp);
		tv.setPadding(3, 0, 0, 0);
		tv.setTextColor(Color.WHITE);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv.setMaxLines(1);
		return tv;
	}
	private TextView initTxtProvider() {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 2, 5, 2);
		tv.setLayoutParams(lp);
		tv.setPadding(3, 0, 0, 0);
		tv.setTextColor(Color.WHITE);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv.setMaxLines(1);
		return tv;
	}
	private TextView initTxtName() {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 2, 5, 2);
		tv.setLayoutParams(lp);
		tv.setPadding(3, 0, 0, 0);
		
		tv.setTextColor(Color.parseColor("#FFbdd573"));
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		tv.setMaxLines(1);
		return tv;
	}
	
	
	
	/**
	 * Icon view; the constructor's pixel icon size comes from the params in initTopView.
	 */
	private ImageView initIvIcon() {
		ImageView iv = new ImageView(getContext());
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ScaleType.CENTER_CROP);
		return iv;
	}
	
	/**
	 * Builds the scroll content as a vertical column: description text, then a fixed-size
	 * ViewPager, then the row of page indicators.
	 */
	private PScrollView initMiddle() {
		PScrollView pScrollView = new PScrollView(getContext());
		pScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pScrollView.setBackgroundColor(Color.WHITE);
		pScrollView.setPadding(5, 5, 5, 5);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		txtDescription = initTxtDescription();
		linearLayout.addView(txtDescription,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The pager size is fixed in pixels from VIEW_PAGER_WIDTH and VIEW_PAGER_HEIGHT, which the
		// adapter also passes as the image decode size.
		viewPager = new ViewPager(getContext());
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT));
		viewPager.setFocusable(true);
		linearLayout.addView(viewPager);
		
		// The indicator row starts empty and is filled by setDataViewPoint.
		viewPoint = initViewPoint();
		linearLayout.addView(viewPoint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pScrollView.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return pScrollView;
	}
	
	
	private TextView initTxtDescription() {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 2, 0, 2);
		tv.setLayoutParams(lp);
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
	
		return tv;
	}
	
	/**
	 * Horizontal row that centres the star indicators, with a top margin that separates it from
	 * the pager.
	 */
	private LinearLayout initViewPoint() {
		LinearLayout ll = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 0);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		return ll;
	}
	
	/**
	 * Fills the header: starts an async icon load with a local cache path per ad id, then sets the
	 * title, provider and version lines.
	 */
	private void setDataTop() {
		final String abOfferAdIconFileName = ConfigUtil.getAbOfferAdIconFileName(getContext(), offerAd.getAdId());
		final String iconUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getIconFileName());
		// The load callback shows the bitmap on success; on failure it retries once on a fallback
		// host.
		AndroidBitMapUrlLoadUtil.loadBitmap(this.getContext(), ivIcon, ICON_WIDTH, ICON_HEIGHT, abOfferAdIconFileName, iconUrl, new AndroidBitMapUrlLoadUtil.ImageCallback() {

			@Override
			public void imageLoadSucc(ImageView imageView, String imageUrl) {
				if (imageView != null) {
					Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
					imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			public void imageLoadError(ImageView imageView, String imageUrl) {
				
				// The retry runs only when the cache server name occurs after position 0 in the
				// URL, so a URL starting with it, or without it, gets no retry.
				if (imageUrl.indexOf(MaliConfig.getCacheServer(getContext())) > 0) {
					// Only the first occurrence is swapped for the fallback host; the retry writes
					// to the same local file path, and its own error callback does nothing, so
					// there is at most one retry.
					String newImageUrl = imageUrl.replaceFirst(MaliConfig.getCacheServer(getContext()), "www.fallback.example");
					AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), imageView, ICON_WIDTH, ICON_HEIGHT, abOfferAdIconFileName, newImageUrl, new AndroidBitMapUrlLoadUtil.ImageCallback() {

						@Override
						public void imageLoadSucc(ImageView imageView, String imageUrl) {
							if (imageView != null) {
								Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
								imageView.setImageBitmap(bitmap);
							}
						}

						@Override
						public void imageLoadError(ImageView imageView, String imageUrl) {
						}
					});
				}
				
			}
			
		});
		
		
		txtName.setText(offerAd.getTitle());
		
		// The shown download count is derived from the APK size alone: 4,000,000 bytes is 4.0 MB,
		// the square root is 2, and 100 / 2 gives 50.0, shown as "50.0万次".
		float downNum = (float) (100.0 / Math.sqrt(offerAd.getApkFileSize() * 1.0f / (1000000.0f)));
		// Rounds to one decimal place: 33.333 becomes 333.33, which rounds to 333, which becomes
		// 33.3.
		downNum = Math.round(downNum * 10) / 10f;
		String provider = "出品:" + offerAd.getProvider()+"  已下载:" +downNum + "万次";
		txtProvider.setText(provider);
		
		// The size text comes from FileUtil.getFileSizeDesc on the same byte count.
		String version = "版本:" + offerAd.getApkVersion()+"  文件大小:" + FileUtil.getFileSizeDesc(offerAd.getApkFileSize());
		txtVersion.setText(version);
	}
	
	/**
	 * Wires both buttons. The download button acts on its current label; the cancel button always
	 * notifies the list.
	 */
	private void setDataBottom() {
	
		btnDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (offerAd != null) {
					// Same parse as in the handler: a non-numeric ad id throws here, on click.
					int notificationId = Integer.parseInt(offerAd.getAdId());
					// The idle label and the done label both start a new download.
					if (btnDownload.getText().toString().indexOf("免费下载") != -1 
							|| btnDownload.getText().toString().indexOf("下载完成") != -1) {
						
						// Saves the offer under its ad id before starting, because mHandler reads
						// this file back to show progress and completion.
						final String path = ConfigUtil.getAbOfferAdObjectFileName(getContext(), offerAd.getAdId());
						FileUtil.saveObjectToFile(offerAd, path);
						String basePath = AndroidFileUtil.getStorageFileAbPath(getContext(),  "download");   
						String apkUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName());

						// Gets a task for this APK URL in the app's "download" storage directory,
						// with the listener and the ad and notification ids that the progress
						// messages carry back.
						FdFactory.getInstance(apkUrl,   
								basePath, 5,   
								fdProgressListener, offerAd.getAdId(), notificationId).startDownTask();   
						
						ConsoleUtil.adDownBegin(getContext(), offerAd.getPackageName());
						// The new label contains neither "免费下载" nor "取消", so further clicks do
						// nothing until the first progress or error message puts "取消" into the
						// label.
						btnDownload.setText("下载中...");
					} else {
						// Any label holding "取消" (a percentage or an error) means a task is
						// active; this branch removes it by notification id and restores the idle
						// label.
						if (btnDownload.getText().toString().indexOf("取消") != -1) {   
							String basePath = AndroidFileUtil.getStorageFileAbPath(getContext(),  "download");   
				    	    String apkUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName());
				        	FdFactory.getInstance(apkUrl,   
				    	            basePath, 5,   
				    	            fdProgressListener, offerAd.getAdId(), notificationId).startDownTask();   
				        	  	
				        	FdFactory.remove(notificationId);
				        	btnDownload.setText("免费下载");          
				    	}  
					}
				}
			}
        });   
		
		
		// Cancel removes the download entry only if there is an offer; the what 106 message with
		// the offer, possibly null, is always sent to the list handler.
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (offerAd != null) {
					int notificationId = Integer.parseInt(offerAd.getAdId());
					
					String basePath = AndroidFileUtil.getStorageFileAbPath(getContext(),  "download");
					String apkUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName());
					FdFactory.getInstance(apkUrl, basePath, 5, fdProgressListener, offerAd.getAdId(), notificationId).startDownTask();
					FdFactory.remove(notificationId);
					
				}
				Message msg = new Message();
				msg.what = 106;
				msg.obj = offerAd;
				offerListViewHandler.sendMessage(msg);
			}
        });   
	}
	
	/**
	 * Sets the description with a four-space lead-in, then builds the pager pages and the
	 * indicators, which both come from the same name list.
	 */
	private void setDataMiddle() {
		txtDescription.setText("    " + offerAd.getDescription());
		setDataViewPager();
		setDataViewPoint();
	}
	
	/**
	 * With no screenshot names the pager gets no adapter and the indicator row stays empty.
	 */
	private void setDataViewPager() {
		if (offerAd.getImageFileNames() == null || offerAd.getImageFileNames().length() == 0) {
			return;
		}
		
		// String.split drops trailing empty strings, so "a.png,b.png," gives 2 entries; getCount
		// splits the same way, so the counts agree.
		String[] imageUrls = offerAd.getImageFileNames().split(",");
		int size = imageUrls.length;
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(mParams);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			pagerImageViews.add(imageView);
		}
		// The adapter reuses the prebuilt image views rather than creating pages, so
		// pagerImageViews must be filled before the adapter is set.
		PushAdPageAdapter pushAdPageAdapter = new PushAdPageAdapter(getContext(), offerAd);
		viewPager.setAdapter(pushAdPageAdapter);
		viewPager.setOnPageChangeListener(new PushAdPageChangeListener());
	}
	/**
	 * Adds one star per screenshot; the first starts on, the rest off, matching the pager's
	 * initial page 0.
	 */
	private void setDataViewPoint() {
		Mylog.d(tag, "initViewPoint()----1----------------------------");
		 if (offerAd.getImageFileNames() == null || offerAd.getImageFileNames().length() == 0) {
				return;
		}
		String[] imageUrls = offerAd.getImageFileNames().split(",");
		int size = imageUrls.length;
		Mylog.d(tag, "initViewPoint()----2----------------------------size=" +size);
		for (int i = 0; i < size; i++) {
			Mylog.d(tag, "initViewPoint()----3----------------------------");
			ImageView imageView = new ImageView(getContext());	
			imageView.setLayoutParams(new LinearLayout.LayoutParams(POINT_WIDTH, POINT_HEIGHT));
			imageView.setPadding(20,0,20,0);		
			pointImageViews.add(imageView);
			if (i == 0) {
				pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_on);
			} else {
				pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_off);
			}
			// Final copy of the index so each star's click handler jumps to its own page.
			final int t = i;
			pointImageViews.get(t).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {		    		    
						viewPager.setCurrentItem(t);
					}
				}
	        });   
			
			viewPoint.addView(pointImageViews.get(t));
		}
	}
	
	/**
	 * Pager adapter that serves the prebuilt views from pagerImageViews; each page view is its own
	 * key object.
	 */
	class PushAdPageAdapter extends PagerAdapter {

		private Context context;
		private OfferAd offerAd;

		public PushAdPageAdapter(Context context, OfferAd offerAd) {
			this.context = context;
			this.offerAd = offerAd;
		}

		/**
		 * Removes the same view instance that instantiateItem added at this position.
		 */
		@Override
		public void destroyItem(View v, int position, Object object) {
			((ViewPager) v).removeView(pagerImageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Re-splits the name list on every call; this must match the size of pagerImageViews or
		 * the list lookups throw.
		 */
		@Override
		public int getCount() {
			if (offerAd.getImageFileNames() == null || offerAd.getImageFileNames().length() == 0) {
				return 0;
			}
			String[] imageUrls = offerAd.getImageFileNames().split(",");
			return imageUrls.length;
		}

		/**
		 * Starts the async image load into the stored view for this position, then adds that view
		 * to the pager and returns it as the page key.
		 */
		@Override
		public Object instantiateItem(View v, int position) {
			Mylog.d("GuidePageAdapter", "-----------instantiateItem--------position=" + position);
			if (offerAd.getImageFileNames() != null && offerAd.getImageFileNames().length() > 0) {
				String[] imageUrls = offerAd.getImageFileNames().split(",");
				// The URL is loaded only when the position is within the split list; the view is
				// still added either way.
				if (imageUrls != null && imageUrls.length > position) {
					String imgUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), imageUrls[position]);
					
					final String localImageFileNamePath = ConfigUtil.getAbOfferAdImageFileName(context, offerAd.getAdId(),  imgUrl);
					Mylog.d("GuidePageAdapter", "-----------imageUrl=" + imgUrl);
					// The local file path depends on the ad id and the image URL, so each
					// screenshot is cached in its own file.
					AndroidBitMapUrlLoadUtil.loadBitmap(this.context,pagerImageViews.get(position),VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT, localImageFileNamePath, imgUrl, 
							new AndroidBitMapUrlLoadUtil.ImageCallback() {

						@Override
						public void imageLoadSucc(ImageView imageView, String imageUrl) {
							if (imageView != null) {
								Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
								imageView.setImageBitmap(bitmap);
							}
						}

						@Override
						public void imageLoadError(ImageView imageView, String imageUrl) {
							
							// Same single retry on the fallback host as the header icon, reusing
							// the same local path and pixel size.
							if (imageUrl.indexOf(MaliConfig.getCacheServer(getContext())) > 0) {
								String newImageUrl = imageUrl.replaceFirst(MaliConfig.getCacheServer(getContext()), "www.fallback.example");
								
								AndroidBitMapUrlLoadUtil.loadBitmap(PushAdPageAdapter.this.context,imageView, VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT, localImageFileNamePath,newImageUrl, new AndroidBitMapUrlLoadUtil.ImageCallback() {

									@Override
									public void imageLoadSucc(ImageView imageView, String imageUrl) {
										if (imageView != null) {
											Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
											imageView.setImageBitmap(bitmap);
										}
									}

									@Override
									public void imageLoadError(ImageView imageView, String imageUrl) {
									}
								});
							}
							
						}
						
					});
				}
			}
			((ViewPager) v).addView(pagerImageViews.get(position));
			return pagerImageViews.get(position);
		}

		/**
		 * Works because instantiateItem returns the view itself as the key.
		 */
		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}
		@Override
		public void startUpdate(View container) {}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no state, so the pager's page is not restored by the adapter.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
	/**
	 * Keeps the star indicators in step with the pager's current page.
	 */
	class PushAdPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Turns every star on, then turns off each one whose index differs from the selected page,
		 * leaving only the current page's star on.
		 */
		@Override
		public void onPageSelected(int position) {
			if (pointImageViews != null && !pointImageViews.isEmpty()) {
				int size = pointImageViews.size();
				for (int i = 0; i < size; i++) {
					pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_on);
					if (position != i) {
						pointImageViews.get(i).setBackgroundResource(android.R.drawable.star_off);
					} 
				}
			}
		}
	}
	 

	
	/**
	 * Wraps an image view in a padded LinearLayout at the given size with weight 1.
	 */
	public LinearLayout getPointLinearLayout(ImageView imageView, int width ,int height) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setPadding(10, 0, 10, 0);
		linearLayout.addView(imageView, new LinearLayout.LayoutParams(width, height,1));
		return linearLayout;
	} 

}
