/*
 * Stand-in for a third-party ad-wall SDK's callback (see Ywojpl).
 */
package com.androidfans;

public interface GTMListener {

	void gTMS(String currencyName, long pointTotal);

	void gTMF(String error);
}
