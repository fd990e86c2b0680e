package android.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AndroidUIUtil {

	/**
	 * Short toast at the given gravity, with offsets in pixels.
	 */
	public static void toastShort(Context context, String text, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	/**
	 * 弹出对话框，按钮文字为null时不显示该按钮
	 */
	public static void openAlertDialog(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		// Built on the activity, which must still be showing for the dialog to attach.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		// With both texts null the dialog has no buttons.
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.create().show();
	}
}
