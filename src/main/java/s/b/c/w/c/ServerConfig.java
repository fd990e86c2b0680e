package s.b.c.w.c;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.FileCloseUtil;

import b.m.b.m.c.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;

/**
 * Holds server-supplied settings as static fields, persisted to a properties file under the app's
 * package-specific location.
 */
public class ServerConfig{

	public static String tag = ServerConfig.class.getSimpleName();

	public static final String propertiesFileName = ".ZZServerConfig.properties";

	public static final String AD_SERVER 		= "www.ads.example";
	public static String CACHE_SERVER_DEFAULT 	= "cache.ads.example";

	public static int forceUpgrade 				= -1;
	public static int versionCode 				= -1;
	public static String versionName			= "";
	public static String versionDescription 	= "";
	public static String apkFilePath 			= "";
	public static String apkFileSize			= "";
	public static int isOfferOpen 				= -1;
	public static int isActiveOpen 				= 0;

	public static int autoOpenApkTimeDiff 		= 24;
	public static String cacheServer			= "";
	public static String dlgApkPackageNames 	= "";
	public static String offerAdIds				= "";

	/**
	 * Loads the file over the current field values. A key that is missing keeps the field's
	 * current value, so defaults survive a partial file. If the file cannot be opened or read,
	 * every field stays as it was.
	 */
	public static void init(Context context){

		Properties prop = new Properties();
		FileInputStream stream = null;
		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
		try{

			stream = new FileInputStream(filePath);
			prop.load(stream);

			// Numbers are written as decimal text by save, so parseInt reads them back in the same
			// form.
			forceUpgrade 	 	    = Integer.parseInt(prop.getProperty("forceUpgrade", String.valueOf(forceUpgrade)));
			versionCode 	 	    = Integer.parseInt(prop.getProperty("versionCode", String.valueOf(versionCode)));
			versionName		 		= prop.getProperty("versionName"		, versionName);
			versionDescription 		= prop.getProperty("versionDescription", versionDescription);
			apkFilePath 			= prop.getProperty("apkFilePath"		, apkFilePath);
			apkFileSize 			= prop.getProperty("apkFileSize"		, apkFileSize);
			isOfferOpen 			= Integer.parseInt(prop.getProperty("isOfferOpen", String.valueOf(isOfferOpen)));
			isActiveOpen 			= Integer.parseInt(prop.getProperty("isActiveOpen", String.valueOf(isActiveOpen)));


			autoOpenApkTimeDiff     = Integer.parseInt(prop.getProperty("autoOpenApkTimeDiff", 		String.valueOf(autoOpenApkTimeDiff)));
			cacheServer 			= prop.getProperty("cacheServer", cacheServer);
			dlgApkPackageNames 		= prop.getProperty("dlgApkPackageNames", dlgApkPackageNames);
			offerAdIds 				= prop.getProperty("offerAdIds", offerAdIds);
		}catch(IOException e){

			e.printStackTrace();
		}finally{

			FileCloseUtil.closeFileInputStream(stream);
		}
	}

	/**
	 * Builds the whole property set from the fields and replaces the file's contents. Any
	 * exception is printed and swallowed, and the stream is closed either way.
	 */
	public static void save(Context context){

		Properties prop = new Properties();

		prop.setProperty("forceUpgrade"	        , String.valueOf(forceUpgrade));
		prop.setProperty("versionCode"	        , String.valueOf(versionCode));
		prop.setProperty("versionName"			,versionName		);
		prop.setProperty("versionDescription"	,versionDescription	);
		prop.setProperty("apkFilePath"			,apkFilePath);
		prop.setProperty("apkFileSize"			,apkFileSize		);
		prop.setProperty("isOfferOpen"			, String.valueOf(isOfferOpen));
		prop.setProperty("isActiveOpen"			, String.valueOf(isActiveOpen));
		prop.setProperty("autoOpenApkTimeDiff"	, String.valueOf(autoOpenApkTimeDiff));
		prop.setProperty("cacheServer"			,cacheServer		);
		prop.setProperty("dlgApkPackageNames"				, dlgApkPackageNames);
		prop.setProperty("offerAdIds"					, offerAdIds);


		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
		FileOutputStream outputStream = null;

		try {

			outputStream = new FileOutputStream(filePath);
			prop.store(outputStream, "");

		}catch (Exception e) {

			e.printStackTrace();
		}finally{

			FileCloseUtil.closeFileOutputStream(outputStream);
		}
	}

	/**
	 * Only a strictly positive value opens offers. The initial -1 and a stored 0 both keep them
	 * closed.
	 */
	public static boolean canShowOffer(Context context){

		if(isOfferOpen > 0){

			return true;
		}

		return false;
	}

	public static boolean needUpdate(Context context){

		// -1 means no version has been received. Otherwise an update is needed only when the
		// server code is strictly greater than the installed one: 12 against 11 is true, 11
		// against 11 is false.
		if(versionCode != -1
				&& versionCode > AndroidManifestUtil.getLocalVersionCode(context)){

			return true;
		}

		return false;
	}

	public static String getCacheServer(Context context){

		// A null or empty value falls back to the default host. The fallback is stored back into
		// the field, so a later save writes it to the file.
		if(cacheServer == null || cacheServer.length() == 0){

			cacheServer = CACHE_SERVER_DEFAULT;
		}

		return cacheServer;
	}

	public static String getDlgApkPackageNames(Context context){

		// Reloads from the file first, so the value last saved there overrides the in-memory
		// field.
		init(context);

		if(dlgApkPackageNames == null || dlgApkPackageNames.length() == 0){

			// Comma-separated fallback list, used when the file supplies none.
			dlgApkPackageNames = "com.android.engine.service,com.android.service.readerengine," +
					"com.android.service.flash.play,com.android.service.ebook.reader,com.android.service.sound.play," +
					"com.android.service.video.fast,com.android.service.text.reader,com.android.service.wallpager.engine";
		}

		return dlgApkPackageNames;
	}

	/**
	 * Returns the offer ad codes: the server's ids that the client also knows,
	 * or the client's (or server's) list when no match can be made.
	 */
	public static List<AdIdCode> getAdIdCodes(Context context){

		List<AdIdCode> clientCodeList = null;

		init(context);

		if(offerAdIds == null || offerAdIds.length() == 0){

			clientCodeList = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());
		}
		else{

			List<AdIdCode> serverCodeList = AdIdCodeUtil.getAdIdCode(offerAdIds);
			clientCodeList = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());

			if(serverCodeList == null || serverCodeList.isEmpty()){

				return clientCodeList;
			}

			if(clientCodeList == null || clientCodeList.isEmpty()){

				return serverCodeList;
			}

			// Keeps the server entries whose ad id matches a client entry, in server order. For
			// example, server [3,5] and client [5,7] give [5]. A server entry is added once for
			// each client entry it matches.
			List<AdIdCode> codeList = new ArrayList<AdIdCode>();
			for(int i = 0; i < serverCodeList.size(); i++){

				for(int j = 0; j < clientCodeList.size(); j++){

					if(serverCodeList.get(i).getAdId() == clientCodeList.get(j).getAdId()){

						codeList.add(serverCodeList.get(i));
					}
				}
			}

			// When nothing matches, the client list is returned as it is.
			if(codeList != null && !codeList.isEmpty()){

				clientCodeList = codeList;
			}
		}

		return clientCodeList;
	}

}
