/*
 * Stand-in for a third-party ad-wall SDK's callback (see AppConnect).
 */
package b.a.d;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
