package s.b.c.w.w;

import android.content.Context;
import android.framework.util.FileCloseUtil;

import b.m.b.m.c.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Keeps a local and a server score total, persisted in a properties file.
 */
public class ScoreConfig{

	public static String tag = ScoreConfig.class.getSimpleName();

	public static final String propertiesFileName = ".ScoreConfig.properties";

	public static boolean hasLoad				= false;
	public static int localTotalScore			= 0;
	public static int serverTotalScore			= 0;

	/**
	 * A missing key keeps its current value. An unreadable or absent file leaves both totals
	 * unchanged.
	 */
	public static void init(Context context){

		Properties prop = new Properties();
		FileInputStream stream = null;
		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
		try{

			stream = new FileInputStream(filePath);
			prop.load(stream);

			localTotalScore 	= Integer.parseInt(prop.getProperty("localTotalScore"		, String.valueOf(localTotalScore)		));
			serverTotalScore 	= Integer.parseInt(prop.getProperty("serverTotalScore"		, String.valueOf(serverTotalScore)		));
		}catch(IOException e){

			// read failures are ignored; current values stay
		}finally{

			FileCloseUtil.closeFileInputStream(stream);
		}
	}

	/**
	 * Replaces the file with both totals as decimal text. Any exception is printed and the stream
	 * is still closed.
	 */
	public static void save(Context context){

		Properties properties = new Properties();

		properties.setProperty("localTotalScore"			,String.valueOf(localTotalScore)	);
		properties.setProperty("serverTotalScore"			,String.valueOf(serverTotalScore)	);

		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), propertiesFileName);
		FileOutputStream outputStream = null;

		try {

			outputStream = new FileOutputStream(filePath);
			properties.store(outputStream, "");

		}catch (Exception e) {

			e.printStackTrace();
		}finally{

			FileCloseUtil.closeFileOutputStream(outputStream);
		}
	}

	public static int getTotalScore(){

		// For example, 30 local plus 70 server gives 100.
		return localTotalScore + serverTotalScore;
	}
}
