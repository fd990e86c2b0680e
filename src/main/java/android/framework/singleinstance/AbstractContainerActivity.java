package android.framework.singleinstance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 容器Activity：显示intent中"viewClassName"指定的视图(构造函数参数为Activity)，
 * 没有则显示getMainView()的视图，都没有则结束
 */
public abstract class AbstractContainerActivity extends Activity {

	/**
	 * The view class used when the intent names none. Return null to let the activity finish.
	 */
	public abstract Class<?> getMainView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> viewClass = getMainView();
		String viewClassName = getIntent().getStringExtra("viewClassName");
		try {
			if (viewClassName != null) {
				// The named class needs a public constructor taking an Activity. Any failure falls
				// through to finish.
				viewClass = Class.forName(viewClassName);
			}
			if (viewClass != null) {
				setContentView((View) viewClass.getConstructor(Activity.class).newInstance(this));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
