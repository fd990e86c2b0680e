package s.b.c.w;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;

import java.util.List;

import s.b.c.w.w.b.AdIdCode;

/**
 * 无标题对话框，内容为ScoreNeedView(窗口背景透明，显示其圆角背景)
 */
public class ScoreNeedDialog extends Dialog {

	public ScoreNeedDialog(Activity activity, Handler handler, List<AdIdCode> adIdCodes, String sureStr, int totalScore,
			int needScore, String needScorePromt, String scoreFileName) {
		super(activity);
		// Must come before setContentView, or requestWindowFeature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ScoreNeedView(activity, handler, adIdCodes, sureStr, totalScore, needScore, needScorePromt, scoreFileName));
	}
}
