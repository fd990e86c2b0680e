/*
 * Holds the SDK's shared settings in public static fields and mirrors them to a per-package
 * properties file. init reads the file and overwrites a field only when its key is present; save
 * writes all six fields back. Both are synchronized on the class, so MaliConnect.spendPoints can
 * wrap a read-modify-write in the same monitor. Callers change the fields directly and then call
 * save. getOfferAdList turns the JSON text stored in offerAds into OfferAd objects.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.FileCloseUtil;
import android.framework.util.Mylog;

import b.m.b.m.c.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaliConfig {
    public static String tag = MaliConfig.class.getSimpleName();

    public final static String AD_SERVER = "www.offers.example";

    public final static String propertiesFileName = ".MaliConfig.properties";
    /**
     * Fallbacks are applied lazily by getCacheServer and getCurrencyName, not by init.
     */
    public static String CACHE_SERVER_DEFAULT = "pp.offers.example";
    public static String CURRENCY_NAME_DEFAULT = "金币";

    public static String adCode = "";
    public static String marketCode = "";

    public static String cacheServer = "";
    /**
     * Running points balance; MaliConnect.getPoints resets it to zero when negative, and
     * spendPoints lowers it.
     */
    public static int totalScore = 0;
    public static String offerAds = ""; //存储的JSONArray列表
    public static String currencyName = "";

    /**
     * Each getProperty falls back to the current field value, so a missing key leaves memory
     * untouched. A missing or unreadable file takes the IOException branch and leaves every field
     * as it was. Only IOException is caught, so a NumberFormatException from parsing totalScore
     * reaches the caller.
     */
    public static synchronized void init(Context context){
        Properties prop = new Properties();
        FileInputStream fis = null;
        // ConfigUtil builds the path from the context, the package name and the dotted file name;
        // save uses the same call, so both methods touch one file.
        String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
        try {
            fis = new FileInputStream(abPropertiesFileName);
            prop.load(fis);
            currencyName = prop.getProperty("currencyName", currencyName);
            cacheServer = prop.getProperty("cacheServer", cacheServer);
            offerAds = prop.getProperty("offerAds", offerAds);
            totalScore = Integer.parseInt(prop.getProperty("totalScore", String.valueOf(totalScore)));
            adCode = prop.getProperty("adCode", adCode);
            marketCode = prop.getProperty("marketCode", marketCode);
        } catch (IOException e) {
            // The finally block still runs after this return, and it receives null when the stream
            // could not be opened.
            return;
        } finally {
            FileCloseUtil.closeFileInputStream(fis);
        }
    }

    /**
     * Writes all six fields and replaces the whole file, so any other keys in the old file are
     * lost. Every exception is only printed.
     */
    public static synchronized void save(Context context) {
        Properties prop = new Properties();
        prop.setProperty("currencyName", currencyName);
        prop.setProperty("cacheServer", cacheServer);
        prop.setProperty("offerAds", offerAds);
        prop.setProperty("totalScore", String.valueOf(totalScore));
        prop.setProperty("adCode", adCode);
        prop.setProperty("marketCode", marketCode);

        String abPropertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(abPropertiesFileName);
            prop.store(fos, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileCloseUtil.closeFileOutputStream(fos);
        }
    }

    /**
     * Stores CACHE_SERVER_DEFAULT into the static field itself when the field is null or empty, so
     * a later save persists the default.
     */
    public static String getCacheServer(Context context) {
        if (cacheServer==null || cacheServer.length()==0)
            cacheServer = CACHE_SERVER_DEFAULT;
        return cacheServer;

    }

    /**
     * Same lazy fallback as getCacheServer, using CURRENCY_NAME_DEFAULT.
     */
    public static String getCurrencyName(Context context) {
        if (currencyName==null || currencyName.length()==0)
            currencyName = CURRENCY_NAME_DEFAULT;
        return currencyName;
    }

    //得到adList大列表
    public static List<OfferAd> getOfferAdList() {
        // Returns null, not an empty list, when offerAds is empty, holds an empty array, or fails
        // to parse.
        List<OfferAd> offerAdList = null;
        if (offerAds!=null && offerAds.length()!=0){
        	Mylog.d(tag, "-----------------------------offerAds="+offerAds);
            JSONArray adJSONArr;
            try {
                adJSONArr = new JSONArray(offerAds);
                if (adJSONArr!=null && adJSONArr.length()>0){
                    offerAdList = new ArrayList<OfferAd>();

                    for (int i=0; i<adJSONArr.length(); i++) {
                        // Every key except "ao" is required: getString and getInt throw
                        // JSONException when a key is absent, and that drops the whole list, not
                        // just this entry. For example, three ads where the second lacks "pn"
                        // yield null.
                        JSONObject adJSON = adJSONArr.getJSONObject(i);

                        OfferAd offerAd = new OfferAd();
                        String id = adJSON.getString("id");
                        offerAd.setAdId(id);
                        String bu = adJSON.getString("bu");
                        offerAd.setBaseUrl(bu);
                        String pn = adJSON.getString("pn");
                        offerAd.setPackageName(pn);

                        String ti = adJSON.getString("ti");
                        offerAd.setTitle(ti);
                        String in = adJSON.getString("in");
                        offerAd.setIntroduce(in);
                        String de = adJSON.getString("de");
                        offerAd.setDescription(de);

                        String ifn = adJSON.getString("ifn");
                        offerAd.setIconFileName(ifn);

                        int score = adJSON.getInt("sc");
                        offerAd.setScore(score);

                        String af = adJSON.getString("av");
                        offerAd.setApkVersion(af);

                        String pr = adJSON.getString("pr");
                        offerAd.setProvider(pr);

                        String afn = adJSON.getString("afn");
                        offerAd.setApkFileName(afn);

                        int afs = adJSON.getInt("afs");
                        offerAd.setApkFileSize(afs);

                        String ar = adJSON.getString("ar");
                        offerAd.setApkReferer(ar);

                        String ac = adJSON.getString("ac");
                        offerAd.setAction(ac);

                        String ifns = adJSON.getString("ifns");
                        offerAd.setImageFileNames(ifns);
                        
                        //得到自动打开配置
                        try {
                        	// "ao" is optional: when it is missing or not an int, the exception is
                        	// printed and autoOpen keeps its default of 0.
                        	int autoOpen = adJSON.getInt("ao");
                            offerAd.setAutoOpen(autoOpen);
                        } catch(Exception e){
                        	e.printStackTrace();
                        }

                        offerAdList.add(offerAd);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                offerAdList = null;
            }
        }
        return offerAdList;
    }
}
