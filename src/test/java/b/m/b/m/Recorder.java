package b.m.b.m;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import s.b.c.w.w.IONotifier;

/**
 * Test helper: records the callbacks of both notifiers as text, waits for background work, and
 * reads what a screen shows.
 */
public class Recorder implements MaliNotifier, IONotifier {

	/**
	 * Callbacks can arrive on other threads while next() removes from the head, so the list is
	 * synchronized.
	 */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void getAdPointsSuccess(int totalScore) { events.add("getAdPointsSuccess " + totalScore); }
	public void getAdPointsFailed(String error) { events.add("getAdPointsFailed " + error); }
	public void spendAdPointsSuccess(int spendScore) { events.add("spendAdPointsSuccess " + spendScore); }
	public void spendAdPointsFailed(String error) { events.add("spendAdPointsFailed " + error); }
	public void getAdPointsSuccess(int adId, int total) { events.add("getAdPointsSuccess " + adId + " " + total); }
	/**
	 * Only the ad id is recorded, so expected lists don't depend on the error text.
	 */
	public void getAdPointsFailed(int adId, String error) { events.add("getAdPointsFailed " + adId); }
	public void spendAdPointsSuccess(int adId, int amount, String adCode) { events.add("spendAdPointsSuccess " + adId + " " + amount + " " + adCode); }
	public void spendAdPointsFailed(int adId, String error) { events.add("spendAdPointsFailed " + adId); }

	/** The next event, once it has come. */
	public String next() throws InterruptedException {
		until(() -> !events.isEmpty());
		return events.remove(0);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds. Idling the main looper each round runs
		// what was posted to it, so callbacks on the main thread can arrive.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test with "timed out" if the condition still doesn't hold after the last
		// round.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for the SDK's background threads of that name to end. */
	public static void join(String threadName) throws InterruptedException {
		// Only threads alive at this moment are waited for, matched by exact name. If none match,
		// this returns at once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals(threadName)) {
				thread.join();
			}
		}
	}

	/** The texts a view shows, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// TextView is checked before ViewGroup, and children are walked depth-first in index
		// order, so the texts come in screen order.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The first view of that class in the tree. */
	public static <T extends View> T find(View view, Class<T> clazz) {
		// The view itself is checked before its children, depth-first. Gives null when no view in
		// the tree matches.
		if (clazz.isInstance(view)) {
			return clazz.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), clazz);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
