package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import s.b.c.w.w.b.AdId;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

/**
 * Keeps at most one live offer per ad id, keyed by the id's decimal string.
 */
public class IOfferFactory {

	private static final String tag = IOfferFactory.class.getSimpleName();
	private static ConcurrentHashMap<String, IOffer> instances = new ConcurrentHashMap<String, IOffer>();

	public static IOffer get(Context context, String adId){

		return instances.get(adId);
	}

	/**
	 * Destroys the offer before dropping it from the map. An unknown id is ignored.
	 */
	public static void remove(Context context, String adId){

		IOffer instance = instances.get(adId);
		if(instance != null){

			instance.destroy(context);
			instances.remove(adId);
		}
	}

	/**
	 * An existing offer under the same id is destroyed before the new one replaces it, so a
	 * replaced offer is never left undestroyed.
	 */
	public static void add(Context context, IOffer instance){

		if(instance != null){

			String   adId          = String.valueOf(instance.getAdId());
			IOffer iAdOffer = instances.get(adId);
			if(iAdOffer != null){

				iAdOffer.destroy(context);
				instances.remove(adId);
			}

			instances.put(adId, instance);
		}
	}

	/**
	 * Keys are copied before any removal so the map is not changed while it is being walked. A
	 * destroy that throws is printed, and its entry is still removed.
	 */
	public static synchronized void closeAll(Context context){

		List<String> keys = new ArrayList<String>();
		for(Map.Entry<String, IOffer> entry : instances.entrySet()){

			keys.add(entry.getKey());
		}

		for(int i = 0, size = keys.size(); i < size; i++){

			IOffer iAdOffer = instances.get(keys.get(i));
			if(iAdOffer != null){

				try {

					iAdOffer.destroy(context);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			instances.remove(keys.get(i));
		}
	}

	public static void initOffer(Activity activity, List<AdIdCode> adIdCodeList){

		if(adIdCodeList != null){

			for(int i = 0; i < adIdCodeList.size(); i++){

				IOffer instance = initOffer(activity, adIdCodeList.get(i));
				if(instance != null){

					add(activity.getApplicationContext(), instance);
				}
			}
		}
	}

	/**
	 * The class name is this package plus ".i.OfferImpl" plus the id's name. That class must have
	 * a public constructor taking (int, Activity, String, String). Returns null when the id has no
	 * name or when any reflection step fails.
	 */
	public static IOffer initOffer(Activity activity, AdIdCode adIdCode){

		String adIdName = AdId.getAdIdName(adIdCode.getAdId());
		if(adIdName != null){

			String iAdOfferClassName = IOfferFactory.class.getPackage().getName();
			iAdOfferClassName += ".i.OfferImpl" + adIdName;
			try {

				Class<?> clazz  = Class.forName(iAdOfferClassName);
				Constructor<?> constructor = clazz.getConstructor(new Class<?>[]{int.class, Activity.class, String.class, String.class});
				return (IOffer)constructor.newInstance(new Object[]{adIdCode.getAdId(), activity, adIdCode.getAdCode(), ApkConfig.getMarketCode(activity.getApplicationContext())});
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (NoSuchMethodException e) {

				e.printStackTrace();
			} catch (InstantiationException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (InvocationTargetException e) {

				e.printStackTrace();
			}
		}

		return null;
	}

	public static void getPoints(Activity activity, List<AdIdCode> adIdCodeList, IONotifier notifier){

		if(adIdCodeList != null){

			for(int i = 0; i < adIdCodeList.size(); i++){

				// Only ids already registered through add are queried; the others are skipped.
				IOffer iOffer = get(activity.getApplicationContext(), String.valueOf(adIdCodeList.get(i).getAdId()));
				if(iOffer != null){

					iOffer.getPoints(activity.getApplicationContext(), notifier);
				}
			}
		}
	}
}
