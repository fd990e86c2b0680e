package android.framework.singleinstance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Subclasses pass null attrs when they are built from code.
 */
public class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
