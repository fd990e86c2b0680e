/*
 * Builds the rows of a list of offer ads: each row shows an app icon, three lines of text and a
 * download button whose label doubles as the row's download state. The adapter hands each
 * position's OfferAd to an OfferAdView and reuses a recycled row when the list supplies one. A
 * click on the button saves the ad object to a file and starts an FdFactory download with the
 * row's progress listener. The listener posts messages to the row's handler, which updates the
 * label and, on completion, forwards a code 104 message to the handler given to the adapter.
 * Static helpers build the colour and background selectors.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.m.b.m.c.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
	
	private static final String tag = OfferListAdapter.class.getSimpleName();
	
	private Activity activity;

	/**
	 * The constructor replaces this empty list with the caller's list by plain assignment, and
	 * that list may be null.
	 */
	private List<OfferAd> mItems = new ArrayList<OfferAd>();

	private OfferListViewHandler offerListViewHandler;
	
	public OfferListAdapter(Activity activity, List<OfferAd> offerAds,OfferListViewHandler offerListViewHandler) {
		this.activity = activity;
		this.mItems = offerAds;
		this.offerListViewHandler = offerListViewHandler;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the list view never calls getView for it.
		return mItems != null && !mItems.isEmpty() ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null here, but any other list is indexed directly, so a
		// position past the end throws.
		return mItems != null && !mItems.isEmpty() ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This indexes the list without a null check and relies on the list view asking only for
		// positions below getCount.
		OfferAd offerAd = mItems.get(position);
		OfferAdView holder = null;
		if (convertView == null) {
			holder = new OfferAdView(activity, offerListViewHandler);
		} else {
			// The cast requires every recycled view to be a row built by this adapter.
			holder = (OfferAdView) convertView;
		}
		holder.setOfferAd(offerAd);
		return holder;
	}
	
	/**
	 * In a ColorStateList the first row whose states all match wins, and the empty row matches
	 * anything. Selected, pressed and focused therefore share one colour, and every other state
	 * falls through to black.
	 */
	public static ColorStateList getColorSelector(){
		int[][] states = new int[][] {
			new int[] { android.R.attr.state_selected}, 
			new int[] { android.R.attr.state_pressed}, 
			new int[] { android.R.attr.state_focused }, 
			new int[] { } 
		};
		int[] colors = new int[] { Color.parseColor("#FFF0E68C"), Color.parseColor("#FFF0E68C"), Color.parseColor("#FFF0E68C"), Color.parseColor("#FF000000") };
		ColorStateList colorStateList = new ColorStateList(states, colors);
		return colorStateList;
	}
	
	/**
	 * StateListDrawable also returns the first state set that matches, in the order added. Pressed
	 * plus enabled must therefore come before plain enabled, or enabled would always win and the
	 * pressed colour would never show.
	 */
	public static StateListDrawable getDrawableOfferListSelector(){
		StateListDrawable bg = new StateListDrawable();  
		//默认背景  
		ColorDrawable normal = new ColorDrawable(Color.WHITE);   
		  
		// 按下的背景
		ColorDrawable pressed = new ColorDrawable(Color.parseColor("#FFF0E68C"));   
		  
		// 有焦点的背景
		ColorDrawable focused = new ColorDrawable(Color.parseColor("#FFF0E68C")); 
		
		//不可用的背景
		ColorDrawable unable = new ColorDrawable(Color.parseColor("#FFF0E68C"));
		  
		// The pressed, focused and window-focused entries all use the same colour, so only the
		// normal white entry differs.
		bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);   
		bg.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, focused);   
		  
		bg.addState(new int[] {android.R.attr.state_enabled}, normal);   
		bg.addState(new int[] {android.R.attr.state_focused}, focused);   
		bg.addState(new int[] {android.R.attr.state_window_focused}, unable);   
		  
		//默认背景，必须放到最后   
		bg.addState(new int[] {}, normal);   
		return bg;
	}
	
	/**
	 * This follows the same first-match order as the list selector, using a dark normal colour and
	 * a lighter pressed and focused colour.
	 */
	public static StateListDrawable getButtonSelector(){
		StateListDrawable bg = new StateListDrawable();  
		//默认背景  
		ColorDrawable normal = new ColorDrawable(Color.parseColor("#FF133f15"));   
		  
		// 按下的背景
		ColorDrawable pressed = new ColorDrawable(Color.parseColor("#FF6bb36f"));   
		  
		// 有焦点的背景
		ColorDrawable focused = new ColorDrawable(Color.parseColor("#FF6bb36f")); 
		
		//不可用的背景
		ColorDrawable unable = new ColorDrawable(Color.parseColor("#FFF0E68C"));
		  
		bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);   
		bg.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, focused);   
		  
		bg.addState(new int[] {android.R.attr.state_enabled}, normal);   
		bg.addState(new int[] {android.R.attr.state_focused}, focused);   
		bg.addState(new int[] {android.R.attr.state_window_focused}, unable);   
		  
		//默认背景，必须放到最后   
		bg.addState(new int[] {}, normal);   
		return bg;
	}

	/**
	 * This is one list row, laid out left to right as icon, text column and button column. Its
	 * button text is the only record of whether the shown item is idle, downloading, failed or
	 * done.
	 */
	class OfferAdView extends LinearLayout {

		/**
		 * These are the message codes the row's handler accepts from its own progress listener.
		 */
		private static final int SHOW_DOWNLOAD_ERROR = 103;

		private static final int SHOW_DOWNLOAD_PROGRESS = 102;

		private ImageView iconView;

		private TextView titleText;

		private TextView tipText;

		private TextView actionText;

		private Button btnDownload;

		private TextView downNumText;

		/**
		 * These starting values are replaced with pixel sizes in the constructor before initView
		 * reads them.
		 */
		private int dip32 = 32;

		private int dip48 = 48;

		private int dip50 = 50;

		private int dip80 = 80;

		private int dip100 = 100;

		private Context	context;
		
		/**
		 * This is the adapter's OfferListViewHandler, which is received here as a Handler and
		 * receives the completion message.
		 */
		private Handler offerListViewHandler;

		/**
		 * This holds the item currently bound to the row, and the handler compares its id with
		 * each message's ad id.
		 */
		private OfferAd offerAd;
		
		public OfferAdView(Context context,Handler offerListViewHandler) {
			super(context);
			this.context = context;
			this.offerListViewHandler = offerListViewHandler;
			this.setBackgroundDrawable(getDrawableOfferListSelector());	
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER);
			this.dip32 = DimensionUtil.dip2px(context, 32);
			this.dip48 = DimensionUtil.dip2px(context, 48);
			this.dip50 = DimensionUtil.dip2px(context, 50);
			this.dip80 = DimensionUtil.dip2px(context, 80);
			this.dip100 = DimensionUtil.dip2px(context, 100);
			// initView must run after the dip sizes are converted, because the child layout params
			// read them.
			initView();
		}

		public void setOfferAd(final OfferAd offerAd) {
			// 行被复用来显示另一项时，按钮回到该项的初始状态
			if (this.offerAd != offerAd) {
				btnDownload.setText("免费下载");
			}
			// The field is set before initOfferAd and initCommon run, so the handler's id check
			// sees the new item from here on.
			this.offerAd = offerAd;
			initOfferAd(offerAd);
			initCommon(offerAd);
		}
		/**
		 * A new click listener is installed on every bind, so the closure always captures the item
		 * the row shows now. Focus is turned off on the button so a press on the rest of the row
		 * still reaches the list.
		 */
		public void initCommon(final OfferAd offerAd) {
			btnDownload.setFocusable(false);
			btnDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ad id must be a decimal integer string, because it is parsed into the id
					// FdFactory is keyed by and a non-numeric id throws here.
					int notificationId = Integer.parseInt(offerAd.getAdId());
					// The label picks the action. The initial or finished label starts a download,
					// and any label containing the cancel word ("N% 取消" or the error label) takes
					// the second branch. "下载中..." matches neither, so clicks do nothing until the
					// first progress message relabels the button.
					if (btnDownload.getText().toString().indexOf("免费下载")!=-1
							||btnDownload.getText().toString().indexOf("下载完成")!=-1) {
						// 重新下载该链接
						String abOfferAdObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(context, offerAd.getAdId());
						// The saved object is what the handler later loads, and progress is
						// ignored unless this file exists.
						FileUtil.saveObjectToFile(offerAd, abOfferAdObjectFileName);
						String abDownPath = AndroidFileUtil.getStorageFileAbPath(context, "download");
						// 带http的 新的url
						String offerApkUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName());
						// The row's own listener is passed in, so progress for this download
						// reports to this row even after the row is rebound to another item.
						FdFactory.getInstance(offerApkUrl, abDownPath, 5, fdProgressListener, offerAd.getAdId(),notificationId).startDownTask();
						ConsoleUtil.adDownBegin(context, offerAd.getPackageName());
						btnDownload.setText("下载中...");
						return;
					} else if (btnDownload.getText().toString().indexOf("取消")!=-1) {
						// 取消下载该链接
						final String abDownPath = AndroidFileUtil.getStorageFileAbPath(context, "download");
						final String offerApkUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName());
						FdFactory.getInstance(offerApkUrl, abDownPath, 5, fdProgressListener, offerAd.getAdId(),notificationId).startDownTask();
						// FdFactory.remove is keyed by the numeric id, and the button is reset so
						// a later click starts a fresh download.
						FdFactory.remove(notificationId);
						btnDownload.setText("免费下载");
					}
				}
			});
			
		}
		public void initOfferAd(OfferAd offerAd) {
			// The icon is cached at a per-ad local path and drawn at 48 dip square.
			final String localIconFileNamePath = ConfigUtil.getAbOfferAdIconFileName(context, offerAd.getAdId());
			String  imageUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getIconFileName());
			AndroidBitMapUrlLoadUtil.loadBitmap(context, iconView, dip48, dip48 ,localIconFileNamePath, imageUrl,new AndroidBitMapUrlLoadUtil.ImageCallback() {
				@Override
				public void imageLoadError(ImageView imageView, String imageUrl) {
					// The retry happens only when the cache server text appears after position 0
					// of the URL. It swaps that text for a fixed host and loads the icon once
					// more. A second failure is ignored, and the icon stays as it was.
					if(imageUrl.indexOf(MaliConfig.getCacheServer(getContext()))>0){
						imageUrl = imageUrl.replaceFirst(MaliConfig.getCacheServer(getContext()), "www.offers.example");
						
						AndroidBitMapUrlLoadUtil.loadBitmap(context, imageView, dip48, dip48 ,localIconFileNamePath, imageUrl,new AndroidBitMapUrlLoadUtil.ImageCallback() {
							@Override
							public void imageLoadError(ImageView imageView, String imageUrl) {
							}
							@Override
							public void imageLoadSucc( ImageView imageView, String imageUrl) {
								if (imageView != null) {
									Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
									imageView.setImageBitmap(bitmap);
								}
							}
						});
					}
				}
				@Override
				public void imageLoadSucc( ImageView imageView, String imageUrl) {
					if (imageView != null) {
						Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			titleText.setText(offerAd.getTitle());
			tipText.setText(offerAd.getIntroduce());
			// This builds the action line as the action, the task and reward words, the score and
			// the configured currency name.
			String actionStr = offerAd.getAction()+"任务  获得"+offerAd.getScore()+MaliConfig.getCurrencyName(getContext());

			actionText.setText(actionStr);
			
			// 安装数按文件大小估算
			float downNum = (float) (100.0 / Math.sqrt(offerAd.getApkFileSize() * 1.0f / 1000000f));
			// The value is multiplied by ten, rounded to an int and divided by ten, which keeps
			// one decimal place.
			downNum = Math.round(downNum * 10f) / 10f;

			FileUtil.getFileSizeDesc(offerAd.getApkFileSize());
			downNumText.setText(FileUtil.getFileSizeDesc(offerAd.getApkFileSize())+","+"已安装:"+downNum+"万次");
		}

		private void initView() {
			LinearLayout left = initLeft();
			// The icon column is 50 dip square, which leaves a small margin round the 48 dip icon.
			addView(left, new LayoutParams(dip50, dip50));

			LinearLayout middle = initMiddle();
			// Weight 1 lets the text column take all width left after the fixed 50 dip icon and 80
			// dip button columns.
			addView(middle, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

			LinearLayout right = initRight();
			addView(right, new LayoutParams(dip80, LayoutParams.WRAP_CONTENT));
		}

		private LinearLayout initLeft() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);

			iconView = new ImageView(context);
			linearLayout.addView(iconView, new LayoutParams(dip48, dip48));
			return linearLayout;
		}

		/**
		 * The text column stacks four rows top to bottom: title, introduction, size with install
		 * count, and action line.
		 */
		private LinearLayout initMiddle() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			LinearLayout m1 = initMiddle1();
			linearLayout.addView(m1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			LinearLayout m2 = initMiddle2();
			linearLayout.addView(m2, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			LinearLayout m3 = initMiddle3();
			linearLayout.addView(m3, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			LinearLayout m4 = initMiddle4();
			linearLayout.addView(m4, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			return linearLayout;
		}
		
		private LinearLayout initMiddle1() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			titleText = new TextView(context);
			titleText.setGravity(Gravity.LEFT | Gravity.CENTER);
			titleText.setPadding(2, 2, 2, 2);
			titleText.setMaxLines(1);
			titleText.setTextColor(Color.BLACK);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

			linearLayout.addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			return linearLayout;
		}
		
		private LinearLayout initMiddle2() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			tipText = new TextView(context);
			tipText.setGravity(Gravity.LEFT | Gravity.CENTER);
			tipText.setPadding(2, 2, 2, 2);
			tipText.setMaxLines(2);
			tipText.setTextColor(Color.GRAY);
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			linearLayout.addView(tipText, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			return linearLayout;
		}

		private LinearLayout initMiddle3() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			downNumText = new TextView(context);
			downNumText.setGravity(Gravity.LEFT | Gravity.CENTER);
			downNumText.setPadding(2, 2, 2, 2);
			downNumText.setMaxLines(1);
			downNumText.setTextColor(Color.GRAY);
			downNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			linearLayout.addView(downNumText, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			return linearLayout;
		}

		private LinearLayout initMiddle4() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER);

			actionText = new TextView(context);
			actionText.setGravity(Gravity.LEFT | Gravity.CENTER);
			actionText.setPadding(5, 2, 2, 2);
			actionText.setMaxLines(1);
			actionText.setTextColor(Color.parseColor("#FFa28812"));
			actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			linearLayout.addView(actionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
			return linearLayout;
		}

		private LinearLayout initRight() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);

			LinearLayout rightBottom = initRightBottom();
			linearLayout.addView(rightBottom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return linearLayout;
		}

		private LinearLayout initRightTop() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			actionText = new TextView(context);
			actionText.setGravity(Gravity.LEFT | Gravity.CENTER);
			actionText.setPadding(2, 2, 2, 2);
			actionText.setMaxLines(2);
			actionText.setTextColor(Color.BLACK);
			actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			linearLayout.addView(actionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return linearLayout;
		}

		private LinearLayout initRightBottom() {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			btnDownload = new Button(context);
			btnDownload.setGravity(Gravity.CENTER);
			btnDownload.setPadding(2, 5, 2, 5);
			btnDownload.setMaxLines(1);
			btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			btnDownload.setText("免费下载");
			
			btnDownload.setBackgroundDrawable(getButtonSelector());
			btnDownload.setTextColor(Color.WHITE);
			linearLayout.addView(btnDownload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return linearLayout;
		}

		/**
		 * A Handler created with no arguments binds to the Looper of the thread that builds the
		 * row, so listener callbacks sent here update the button on that thread. Every download
		 * path still runs when the row shows another item; only the label changes are limited to
		 * the matching row.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				// 行已改显示别的项时，下载照常完成，只是不显示在这一行
				boolean shown = offerAd.getAdId().equals(msg.getData().getString("adId"));
				if (msg.what == SHOW_DOWNLOAD_ERROR) {

					if (shown) {
						btnDownload.setText("出错了 取消");
					}

				} else if (msg.what == SHOW_DOWNLOAD_PROGRESS) {

					// If the row was reset to the initial label, for example by cancel, late
					// progress for the shown item is dropped before any file work.
					if(shown && btnDownload.getText().toString().indexOf("免费下载")!=-1){
						return;
					}
					
					Mylog.d("mHandler", "handleMessage-----1-------.");

					String adId = msg.getData().getString("adId");
					int notificationId = Integer.parseInt(adId);

					String abOfferAdObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(OfferAdView.this.getContext(), adId);
					Mylog.d("mHandler", "handleMessage-----1-------abOfferAdObjectFileName=" + abOfferAdObjectFileName);

					if (FileUtil.exits(abOfferAdObjectFileName)) {
						Mylog.d("mHandler", "handleMessage-----2-------.");

						// This local object shadows the row's field. It is the saved ad for the
						// downloading id, so the completion report uses that ad's package even
						// when the row shows another item.
						OfferAd offerAd = (OfferAd) FileUtil.loadFileToObject(abOfferAdObjectFileName);
						
						if (offerAd != null) {

							int downSize = msg.getData().getInt("downSize");
							int totalSize = msg.getData().getInt("totalSize");

							// A total size of zero skips all updates. Example: 512 of 2048 bytes
							// gives 0.25, which becomes 25 and is shown as "25% 取消".
							if (totalSize > 0) {
								float result = downSize * 1.0f / totalSize;
								int progress = (int) (result * 100);
								if (shown) {
									btnDownload.setText(String.valueOf(progress) + "%" + " 取消");
								}
								// 下载完成
								if (downSize == totalSize) {
									Message msgTmp = new Message();
									msgTmp.what = 104;
									msgTmp.obj = msg.obj;
									// The task is removed from FdFactory before the completion is
									// reported.
									FdFactory.remove(notificationId);
									if (shown) {
										btnDownload.setText("下载完成");
									}

									ConsoleUtil.adDownEnd(activity.getApplicationContext(), offerAd.getPackageName());
									
									// The completion message copies every data field from the
									// progress message so the receiving handler gets the same id,
									// sizes and file name.
									msgTmp.getData().putInt("fdsId", msg.getData().getInt("fdsId"));
									msgTmp.getData().putInt("downSize", msg.getData().getInt("downSize"));
									msgTmp.getData().putInt("totalSize", msg.getData().getInt("totalSize"));
									msgTmp.getData().putString("fileName", msg.getData().getString("fileName"));
									msgTmp.getData().putString("adId", msg.getData().getString("adId"));
									offerListViewHandler.sendMessage(msgTmp);
									
								}
							}
						}
					}
				}

				super.handleMessage(msg);
			}
		};

		/**
		 * Each row has its own listener, which carries no UI work itself. It only packs its
		 * arguments into messages for mHandler.
		 */
		private FdProgressListener fdProgressListener = new FdProgressListener() {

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

			@Override
			public void postError(FdService fdService, String error) {
				// An error message carries only the ad id, so the handler sets the error label,
				// which the click listener then treats as a cancel.
				Message msg = new Message();
				msg.what = SHOW_DOWNLOAD_ERROR;
				msg.getData().putString("adId", fdService.getAdId());
				mHandler.sendMessage(msg);
			}
		};

		
	}
}
