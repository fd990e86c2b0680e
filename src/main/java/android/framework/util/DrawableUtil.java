package android.framework.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

	/**
	 * 详情页按钮背景：在#FF6067b0底栏上深蓝，按下或有焦点时更深，白字都清楚
	 */
	public static StateListDrawable getDetailButtonSelector(){
		ColorDrawable normal = new ColorDrawable(Color.parseColor("#FF2b3270"));
		ColorDrawable pressed = new ColorDrawable(Color.parseColor("#FF12163a"));

		StateListDrawable bg = new StateListDrawable();
		// Pressed and focused both need enabled, so a disabled button keeps the normal color.
		bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
		bg.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, pressed);
		//默认背景，必须放到最后
		bg.addState(new int[] {}, normal);
		return bg;
	}
}
