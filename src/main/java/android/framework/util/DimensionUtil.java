package android.framework.util;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context context, float dip) {
		// Rounded to nearest: 10 dip at density 1.5 gives 15 px.
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
