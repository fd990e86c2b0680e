package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import b.m.b.m.ContainerActivity;
import b.m.b.m.MaliConfig;

import offerserver.OfferServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example host under Robolectric with the offer server stand-in, and prints what
 * each screen shows. Run: mvn test -Dtest=ExampleHostRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRunner {

	@Test
	public void run() throws Exception {
		OfferServer.start();
		ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
		// The offer list is fetched on another thread. Wait up to 500 × 10 ms = 5 s for it before
		// gating the feature.
		for (int i = 0; i < 500 && MaliConfig.getOfferAdList() == null; i++) {
			Thread.sleep(10);
		}

		System.out.println("== the gated feature: openFeature() = " + host.openFeature());
		// This is the need-score dialog, as openFeature shows it when the score falls short.
		Dialog dialog = ShadowDialog.getLatestDialog();
		print(dialog.getWindow().getDecorView(), "");

		System.out.println("== the offer wall");
		host.openOfferWall();
		// Under Robolectric showOffers only records the started intent. The wall activity is built
		// from that intent.
		Intent intent = shadowOf(host).getNextStartedActivity();
		ContainerActivity wall = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		// Image loads post their results to the main looper. Idle it 100 times, about 1 s in all,
		// so the icons are set.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		print(wall.findViewById(android.R.id.content), "");
	}

	/**
	 * Prints visible views depth first: buttons in brackets, non-empty texts, image sizes, and one
	 * entry per adapter row.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println(indent + "[" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "(image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) view).getDrawable().getIntrinsicHeight() + ")");
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Rows come straight from the adapter, so every row prints whether or not it was laid
			// out.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "- row " + (i + 1));
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
