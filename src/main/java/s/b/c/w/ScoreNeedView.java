/*
 * Shows a rounded, dark popup that asks the user to spend currency or earn more through offer
 * buttons. The constructor stores the caller's values and builds the whole view tree at once: a
 * title, a prompt filled from a template, and a list of buttons. Row 0 of the list spends the
 * stored needScore if the stored totalScore covers it. On a spend it writes a properties file,
 * lowers ScoreConfig.localTotalScore, reports the spend through ConsoleUtil and sends
 * SPEND_SUCCESS to the handler. Every other row opens the IOffer for one AdIdCode, creating and
 * registering that offer on first use.
 */
package s.b.c.w;

import android.app.Activity;
import android.framework.util.AndroidUIUtil;
import android.framework.util.FileCloseUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m.ConsoleUtil;
import b.m.b.m.c.ConfigUtil;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import s.b.c.w.w.IOffer;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

public class ScoreNeedView extends LinearLayout {
	private static final String tag = ScoreNeedView.class.getSimpleName();
	private Handler handler;
	private Activity activity;
	/**
	 * This is a snapshot taken by the caller, and the spend button checks against it rather than
	 * against the live ScoreConfig.localTotalScore.
	 */
	private int totalScore;//总积分
	private int needScore;//所需积分
	/**
	 * This template may contain the placeholders needScore, totalScore and CURRENCY_NAME, which
	 * initView replaces.
	 */
	private String needScorePromt;//积分不足提示
	private List<AdIdCode> adIdCodes;
	private String sureStr;//确定按钮显示文字
	/**
	 * ConfigUtil turns this name, with the package name, into the path of the properties file that
	 * records a completed spend.
	 */
	private String scoreFileName;
	
	private ListView listView;
	private TextView txtName;
	private TextView txtDescription;
	
	public ScoreNeedView(Activity activity,Handler handler,
			List<AdIdCode> adIdCodes, String sureStr, int totalScore,
			int needScore, String needScorePromt,String scoreFileName) {
		// The application context is passed here, so getContext() returns it for every child view;
		// the Activity is kept separately for toasts and offers.
		super(activity.getApplicationContext());
		this.activity = activity;
		this.handler = handler;
		this.adIdCodes = adIdCodes;
		this.sureStr = sureStr;
		this.totalScore = totalScore;
		this.needScore = needScore;
		this.needScorePromt = needScorePromt;
		this.scoreFileName = scoreFileName;
		initCircleCornerView();
	}
	
	/**
	 * 初始化圆角弹框视图
	 */
	private void initCircleCornerView() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
		setOrientation(LinearLayout.VERTICAL);
		
		// The radius is also used as the top and bottom padding below.
		int radius = 10;
		float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};// 左上x,y,右上x,y,右下x,y,左下x,y
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		// An alpha of 240 out of 255 gives a nearly opaque dark fill.
		shapeDrawable.getPaint().setColor(Color.argb(240, 10, 10, 10));
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

		setBackgroundDrawable(shapeDrawable);
		
		LinearLayout layout = initView();
		// Padding equal to the corner radius keeps the content from overlapping the rounded top
		// and bottom edges.
		setPadding(0, radius, 0, radius);//设置留白
		
		addView(layout,lp);
	}
	
	/**
	 * 初始化视图
	 */
	private LinearLayout initView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		txtName = initTxtName();
		txtName.setText("操作指南");
		layout.addView(txtName,lp);
		
		txtDescription = initTxtDescription();
		// With the template "need needScore, have totalScore", needScore 50 and totalScore 20, the
		// result is "need 50, have 20".
		String promt = needScorePromt.replace("needScore", String.valueOf(needScore));
		promt = promt.replace("totalScore", String.valueOf(totalScore));
		promt = promt.replace("CURRENCY_NAME", ApkConfig.getCurrency_name());
		txtDescription.setText(promt);
		layout.addView(txtDescription,lp);
		
		listView = new ListView(getContext());
		listView.setCacheColorHint(Color.TRANSPARENT);//设置为透明色
		listView.setDividerHeight(2);
		ButtonAdapter adapter = new ButtonAdapter();
		listView.setAdapter(adapter);
		layout.addView(listView,lp);
		
		return layout;
	}
	
	/**
	 * 初始化标题名称TextView
	 */
	private TextView initTxtName() {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 3, 0, 3);
		TextView txt = new TextView(getContext());
		txt.setLayoutParams(lp);
		txt.setPadding(5, 2, 5, 2);
		txt.setTextColor(Color.WHITE);
		txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		txt.setMaxLines(1);
		return txt;
	}
	
	/**
	 * 初始化介绍描述TextView
	 */
	private TextView initTxtDescription() {
		TextView txt = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		txt.setLayoutParams(lp);
		txt.setPadding(5, 2, 5, 2);
		txt.setTextColor(Color.WHITE);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		return txt;
	}
	
	/**
	 * 按钮适配器
	 */
	private class ButtonAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One extra row sits at position 0 for the spend button, so three AdIdCodes give four
			// rows; a null list gives zero rows, so not even the spend button appears.
			return adIdCodes == null?0:adIdCodes.size() + 1;
		}

		@Override
		public AdIdCode getItem(int position) {
			// Position 0 has no item; position n maps to adIdCodes index n-1.
			return position==0||adIdCodes == null ? null:adIdCodes.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new Button is built on every call and convertView is ignored, so rows are never
			// recycled.
			Button bt = new Button(getContext());
			bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			bt.setMaxLines(1);
			if(position==0) {
				//积分消耗按钮
				bt.setText(sureStr);
				bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With totalScore 80 and needScore 50 this branch spends; with totalScore
						// 20 it falls to the else branch.
						if(totalScore >= needScore) {
							//总积分大于等于花费的积分,正常消耗
							Properties properties = new Properties();
							properties.setProperty("spendScore", String.valueOf(needScore));
							FileOutputStream fos = null;
							String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(activity.getApplicationContext(),activity.getApplicationContext().getPackageName(),scoreFileName);
							try {
								fos = new FileOutputStream(abPropertiesFileName);
								// Storing spendScore=needScore lets SpendScoreUtil.hasSpendOffer
								// later find spendScore >= needScore and skip this popup.
								properties.store(fos, "");
							} catch(Exception e) {
								e.printStackTrace();
							} finally{
								FileCloseUtil.closeFileOutputStream(fos);
							}
							
							//本地积分相应的减去花费积分
							ScoreConfig.localTotalScore = ScoreConfig.localTotalScore - needScore;
							// Persists the lowered local total, so later ScoreConfig.getTotalScore
							// calls see the deduction.
							ScoreConfig.save(activity.getApplicationContext());
							String toastStr = needScore + ApkConfig.getCurrency_name() + "消费成功，感谢您的支持！";
							AndroidUIUtil.toastShort(activity,toastStr, Gravity.CENTER,0,0);
							
							//将积分增减信息上传至服务器
							ConsoleUtil.spendScoreToMaliServer(activity,null,needScore);
							
							//发送积分消耗成功的消息
							if(handler != null) {
								// SpendScoreUtil's handler reacts to this code by cancelling its
								// stored dialog.
								handler.sendEmptyMessage(SpendScoreUtil.SPEND_SUCCESS);
							}
						} else {
							//总积分不足所需消耗的积分,提示获取更多
							int moreScore = needScore - totalScore;
							String str = "当前"+ApkConfig.getCurrency_name()+totalScore+"，不够"+needScore+"请再获取"+moreScore+ApkConfig.getCurrency_name()+"！";
							AndroidUIUtil.toastShort(activity,str, Gravity.CENTER,0,0);
						}
					}
				});
			} else {
				//积分获取按钮
				int count = getCount();
				// The count includes the spend row, so 2 means exactly one offer, whose label gets
				// no number; with 3 the offers are labelled 1 and 2 from their positions.
				if(count == 2) {
					bt.setText("免费"+ApkConfig.getCurrency_name()+"通道");
				} else if(count > 2) {
					bt.setText("免费"+ApkConfig.getCurrency_name()+"通道"+position);
				}
				
				final AdIdCode adIdCode = getItem(position);
				bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Offers are cached by the ad id in string form, so repeated clicks reuse
						// one instance.
						IOffer offer = IOfferFactory.get(activity,String.valueOf(adIdCode.getAdId()));
						if(offer == null) {
							offer = IOfferFactory.initOffer(activity,adIdCode);
							if(offer == null) {
								// If initOffer cannot build an offer, the click does nothing.
								return;
							} else {
								IOfferFactory.add(getContext(),offer);
							}
						}
						offer.showOffers(activity);
					}
				});
			}
			return bt;
		}
	}
}
