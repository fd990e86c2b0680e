/*
 * Callback interface with one no-argument method, offerFinish.
 */
package b.m.b.m;

public interface OListener {

	void offerFinish();
	
}
