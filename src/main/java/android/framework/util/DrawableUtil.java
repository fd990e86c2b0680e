package android.framework.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

	/**
	 * 详情页按钮背景，与#FF6067b0底栏上的白字相配
	 */
	public static StateListDrawable getDetailButtonSelector(){
		StateListDrawable bg = new StateListDrawable();  
		//默认背景  
		ColorDrawable normal = new ColorDrawable(Color.parseColor("#FF2b3270"));   
		  
		// 按下的背景
		ColorDrawable pressed = new ColorDrawable(Color.parseColor("#FF8a90d0"));   
		  
		// 有焦点的背景
		ColorDrawable focused = new ColorDrawable(Color.parseColor("#FF8a90d0")); 
		
		//不可用的背景
		ColorDrawable unable = new ColorDrawable(Color.parseColor("#FF7a7a7a"));
		  
		bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);   
		bg.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, focused);   
		  
		bg.addState(new int[] {android.R.attr.state_enabled}, normal);   
		bg.addState(new int[] {android.R.attr.state_focused}, focused);   
		bg.addState(new int[] {android.R.attr.state_window_focused}, unable);   
		  
		//默认背景，必须放到最后   
		bg.addState(new int[] {}, normal);   
		return bg;
	}
}
