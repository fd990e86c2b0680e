package android.framework.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A plain ScrollView built from code, with no attribute constructor.
 */
public class PScrollView extends ScrollView {

	public PScrollView(Context context) {
		super(context);
	}
}
