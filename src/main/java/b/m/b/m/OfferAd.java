/*
 * Serializable data holder for one offer ad. MaliConfig.getOfferAdList fills it from short JSON
 * keys, such as "pn" for packageName and "sc" for score, and each field has a plain getter and
 * setter. localApkFileName is the one field that parser never sets, and autoOpen stays 0 unless
 * the optional "ao" key is present.
 */
package b.m.b.m;

import java.io.Serializable;

public class OfferAd implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 7151091428473815912L;
	
	/**
	 * Filled from the "bu" key.
	 */
	private String baseUrl;		//服务器上存储该广告的根目录
	private String adId;			//广告ID

    private String packageName;    //包名

	private String title;
	private String introduce;    //简介
	private String description;  //详细描述
	private String iconFileName;

    /**
     * Filled from the optional "ao" key; 0 when absent.
     */
    private int autoOpen;    //自动打开配置

	/**
	 * Not set by getOfferAdList; only setLocalApkFileName changes it.
	 */
	private String localApkFileName;

	/**
	 * Filled from "sc" through getInt.
	 */
	private int score;  //得分

	private String apkVersion;	
	private String provider;
	private String apkFileName;
	/**
	 * Filled from "afs" parsed as an int.
	 */
	private int apkFileSize;
	private String apkReferer;
	/**
	 * Kept as a single string from "ifns"; no splitting happens in this class.
	 */
	private String imageFileNames;
	
	/**
	 * Filled from the "ac" key.
	 */
	private String action;		//打开APK的行动

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getApkFileName() {
		return apkFileName;
	}

	public void setApkFileName(String apkFileName) {
		this.apkFileName = apkFileName;
	}

	public int getApkFileSize() {
		return apkFileSize;
	}

	public void setApkFileSize(int apkFileSize) {
		this.apkFileSize = apkFileSize;
	}

	public String getApkReferer() {
		return apkReferer;
	}

	public void setApkReferer(String apkReferer) {
		this.apkReferer = apkReferer;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getImageFileNames() {
		return imageFileNames;
	}

	public void setImageFileNames(String imageFileNames) {
		this.imageFileNames = imageFileNames;
	}

    //判断是否要自动打开
    public int getAutoOpen() {
        return autoOpen;
    }
    public void setAutoOpen(int autoOpen) {
        this.autoOpen = autoOpen;
    }

	public String getLocalApkFileName() {
		return localApkFileName;
	}
	public void setLocalApkFileName(String localApkFileName) {
		this.localApkFileName = localApkFileName;
	}
}
