/*
 * Entry point for the host app. The first construction stores the ad and market codes in static
 * fields and starts a background fetch of the offer list, which is saved into MaliConfig. The
 * instance methods then work only on local state: showOffers opens the container activity with
 * OfferListView, and getPoints and spendPoints read and update MaliConfig.totalScore without
 * contacting the server.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.framework.singleinstance.AbstractContainerActivity;
import android.framework.singleinstance.ContainerUtil;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.view.Gravity;

import org.json.JSONException;
import org.json.JSONObject;

public class MaliConnect {
	private static final String tag = MaliConnect.class.getSimpleName();
	
	/**
	 * Created once by either getInstance overload; later calls return it and ignore any new codes.
	 */
	private static MaliConnect instance;
	private static String adCode;
	private static String marketCode;

    public MaliConnect(final Context context, String mAdCode, String mMarketCode){
        adCode = mAdCode;
        marketCode = mMarketCode;

        // 获取广告
        AndroidUtil.postReallyNewThread("getOfferAdsRunnable", new Runnable(){
            @Override
            public void run() {
                String url = "http://www.offers.example/android/getOfferAds.do" + "?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + marketCode +
                        "&imei=" + AndroidUtil.getIMEI(context) +
                        "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
                Mylog.d(tag, "url="+url);
                String adjson = FileDownUtil.getHttpContent(url);
                Mylog.d(tag, "adjson"+adjson);
                if (adjson != null && adjson.length()>0){
                    // init first loads the saved values, so the save below keeps totalScore and
                    // the other fields instead of overwriting them with in-memory values.
                    MaliConfig.init(context);
                    // A null code leaves the value loaded from the file in place.
                    if (adCode != null)
                        MaliConfig.adCode = adCode;
                    if (marketCode != null)
                        MaliConfig.marketCode = marketCode;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(adjson);
                        boolean flag = jsonObject.optBoolean("flag", false);
                        if (flag){
                            String offerAds = jsonObject.optString("offerAds");
                            MaliConfig.offerAds = offerAds;
                            MaliConfig.save(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

	/**
	 * 得到MaliConnect实例,默认
	 * @param context
	 * @return
	 */
	public static  MaliConnect getInstance(Context context){
        // With no codes given, the static fields are passed, and these are null until some
        // constructor has run.
        if (instance == null){
            instance = new MaliConnect(context, adCode, marketCode);
		}
		return instance;
	}
	
	/**
	 * 得到MaliConnect实例
	 * @param context
	 * @param mAdCode
	 * @param mMarketCode
	 * @return
	 */
	public static  MaliConnect getInstance(Context context, String mAdCode, String mMarketCode){
        if (instance == null){
            instance = new MaliConnect(context, mAdCode, mMarketCode);
		}
		return instance;
	}

    /**
     * 显示广告列表。
     * @param activity
     */
    public void showOffers(Activity activity) {
        // Looks for a manifest-declared subclass of AbstractContainerActivity; the view to show is
        // passed as the "viewClassName" extra.
        Class<?> clazz = ContainerUtil.getManifestChildActivity(activity.getApplicationContext(), AbstractContainerActivity.class);
        if (clazz != null){
            Intent intent = new Intent(activity.getApplicationContext(), clazz);
            String viewClassName = OfferListView.class.getName();
            intent.putExtra("viewClassName", viewClassName);
            activity.startActivity(intent);
            activity.setProgressBarIndeterminateVisibility(true);

        } else {
            // When no matching activity exists, only a short toast appears and nothing starts.
            AndroidUIUtil.toastShort(activity, "没有设置容器Activity.", Gravity.CENTER, 0, 0);
        }
    }

	public void destroy(Context context){
	}
	
	/**
	 * 获取用户当前的积分数
	 * @param context
	 */
	public void getPoints(Context context, MaliNotifier maliNotifier){
		// Purely local: init reloads the file, a negative balance is reset to 0 and saved, and the
		// callback runs synchronously on the caller's thread.
		MaliConfig.init(context);
		if (MaliConfig.totalScore<0){
			MaliConfig.totalScore = 0;
			MaliConfig.save(context);
		}
		maliNotifier.getAdPointsSuccess(MaliConfig.totalScore);
	}
	
	/**
	 * 花费掉用户的积分数
	 * @param context
	 * @param spendScore
	 * @param maliNotifier
	 */
	public void spendPoints(Context context, int spendScore, MaliNotifier maliNotifier){
		// Locks the same monitor as the synchronized MaliConfig.init and save, so the reload,
		// check, deduction and save act as one step. Example: with a balance of 100, spending 30
		// calls success(30) and then saves 70; with a balance of 20, spending 30 fails and nothing
		// changes.
		synchronized (MaliConfig.class) {
			MaliConfig.init(context);
			if (MaliConfig.totalScore < spendScore){
				maliNotifier.spendAdPointsFailed("余额不足");
				return;
			}
			// The success callback runs before the deduction, so code inside it still sees the old
			// totalScore.
			maliNotifier.spendAdPointsSuccess(spendScore);
			MaliConfig.totalScore = MaliConfig.totalScore - spendScore;
			MaliConfig.save(context);
		}
	}

    public String getAdCode() {
		return adCode;
	}

	public String getMarketCode() {
		return marketCode;
	}
}
