/*
 * Gates a paid feature behind a one-time spend of in-app currency. hasSpendOffer lets the caller
 * through when there are no offers, when a saved properties file shows a large enough earlier
 * spend, or when the server flag is off. When the device is offline it shows an alert instead.
 * Otherwise it opens a ScoreNeedDialog through showNeedScoreDialogView, which keeps at most one
 * such dialog in a static field and closes it when its handler gets SPEND_SUCCESS.
 * showNeedScoreDialog is a separate AlertDialog version that spends directly and uses neither the
 * handler nor the static field.
 */
package s.b.c.w;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileCloseUtil;
import android.framework.util.FileUtil;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import b.m.b.m.ConsoleUtil;
import b.m.b.m.c.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

public class SpendScoreUtil {

	/**
	 * This is the message code ScoreNeedView sends after a spend, and the handler in
	 * showNeedScoreDialogView matches it.
	 */
	public static final int SPEND_SUCCESS = 8012;
	
	/**
	 * Holds the single open dialog so that a new call or a successful spend can cancel it.
	 */
	private static ScoreNeedDialog scoreNeedDialog;

	/**
	 * 无广告、已消费过或服务端未开启时返回true，否则弹出提示并返回false
	 */
	public static boolean hasSpendOffer(final Activity activity,final List<AdIdCode> adIdCodes,String sureStr,int needScore,String needScorePromt,String scoreFileName) {
		// With no offers there is nothing to earn currency from, so access is allowed.
		if(adIdCodes == null || adIdCodes.isEmpty() ) {
			return true;
		}
		
		Context context = activity.getApplicationContext();
		boolean hasSpend = false;
		Properties diskProperties = new Properties();
		String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context,context.getPackageName(),scoreFileName);
		// If no file exists, or it cannot be read (the IOException is swallowed), hasSpend stays
		// false.
		if(FileUtil.exits(abPropertiesFileName)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(abPropertiesFileName);
				diskProperties.load(fis);
				// A missing key counts as 0; a saved 50 passes a needScore of 50 but not one of
				// 80.
				int spendScore = Integer.parseInt(diskProperties.getProperty("spendScore", "0"));
				if(spendScore >= needScore) {
					hasSpend = true;
				}
			} catch (IOException e) {
			} finally {
				FileCloseUtil.closeFileInputStream(fis);
			}
		}
		
		if(hasSpend) {
			//已经花费过了
			return true;
		} else {
			if(AndroidUtil.isConnectInternet(context)) {
				// A server flag of zero or below turns the gate off.
				if(ServerConfig.isActiveOpen <= 0) {
					return true;
				}
				showNeedScoreDialogView(activity,adIdCodes,sureStr,needScore,needScorePromt,scoreFileName);
			} else {
				DialogInterface.OnClickListener sureOnClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				AndroidUIUtil.openAlertDialog(activity,"温馨提示","请检查网络是否正常？联网获取数据之后才能离线使用.","确定", sureOnClickListener,null ,null );
			}
			// This is reached after showing either the score dialog or the offline alert, so the
			// caller must not proceed yet.
			return false;
		}
	}
	
	/**
	 * 展示所需积分视图（弹出方式展现）
	 */
	public static void showNeedScoreDialogView(final Activity activity,final List<AdIdCode> adIdCodes,String sureStr,int needScore,String needScorePromt,String scoreFileName) {
		int totalScore;
		ScoreConfig.init(activity.getApplicationContext());
		totalScore = ScoreConfig.getTotalScore();
		
		// Cancels any earlier dialog first, so two never stack.
		if(scoreNeedDialog != null) {
			scoreNeedDialog.cancel();
			scoreNeedDialog = null;
		}
		
		// Handler() binds to the calling thread's Looper, so this method must run on a thread that
		// has one, such as the main thread.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == SPEND_SUCCESS) {
					if(scoreNeedDialog != null) {
						scoreNeedDialog.cancel();
						scoreNeedDialog = null;
					}
				}
			}
		};

		scoreNeedDialog = new ScoreNeedDialog(activity,handler,adIdCodes,sureStr,totalScore,needScore,needScorePromt,scoreFileName);
		scoreNeedDialog.show();		
	}
	
	/**
	 * 展示广告对话框
	 */
	public static void showNeedScoreDialog(final Activity activity,final int needScore,String needScorePromt,final String scoreFileName) {
		// The total is read once here; both the prompt and the spend check use this snapshot.
		ScoreConfig.init(activity.getApplicationContext());
		final int totalScore = ScoreConfig.getTotalScore();
		final Context context = activity.getApplicationContext();
		
		//【消费】点击事件
		DialogInterface.OnClickListener spendOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This follows the same spend and shortfall rules as ScoreNeedView, but sends no
				// SPEND_SUCCESS message.
				if(totalScore >= needScore) {
					//总积分大于等于花费的积分,正常消耗
					Properties properties = new Properties();
					properties.setProperty("spendScore", String.valueOf(needScore));
					FileOutputStream fos = null;
					String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context,context.getPackageName(),scoreFileName);
					try {
						fos = new FileOutputStream(abPropertiesFileName);
						properties.store(fos, "");
					} catch(Exception e) {
						e.printStackTrace();
					} finally{
						FileCloseUtil.closeFileOutputStream(fos);
					}
					
					//本地积分相应的减去花费积分
					ScoreConfig.localTotalScore = ScoreConfig.localTotalScore - needScore;
					// Saves the deducted local total so later reads of ScoreConfig reflect the
					// spend.
					ScoreConfig.save(activity.getApplicationContext());
					String toastStr = needScore + ApkConfig.getCurrency_name() + "消费成功，感谢您的支持！";
					AndroidUIUtil.toastShort(context,toastStr, Gravity.CENTER,0,0);
					
					//将积分增减信息上传至服务器
					ConsoleUtil.spendScoreToMaliServer(context,null,needScore);
				} else {
					//总积分不足所需消耗的积分,提示获取更多
					int moreScore = needScore - totalScore;
					String str = "当前"+ApkConfig.getCurrency_name()+totalScore+"，不够"+needScore+"请再获取"+moreScore+ApkConfig.getCurrency_name()+"！";
					AndroidUIUtil.toastShort(context,str, Gravity.CENTER,0,0);
				}
			}
		};
		
		//【获取】点击事件
		DialogInterface.OnClickListener gainOnClickListener = new DialogInterface.OnClickListener() {
			// The listener does nothing itself; pressing the negative button only closes the
			// dialog, as AlertDialog buttons do by default.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		
		// 创建对话框。 
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("操作指南");
		// The same placeholders as in ScoreNeedView are replaced in the same order.
		String promt = needScorePromt.replace("needScore", String.valueOf(needScore));
		promt = promt.replace("totalScore", String.valueOf(totalScore));
		promt = promt.replace("CURRENCY_NAME", ApkConfig.getCurrency_name());
		builder.setMessage(promt);
		builder.setPositiveButton("消费"+ApkConfig.getCurrency_name(),spendOnClickListener);
		builder.setNegativeButton("免费获取更多 "+ApkConfig.getCurrency_name(),gainOnClickListener);
		Dialog dialog = builder.create();
		dialog.show();
	}
}
