/*
 * Stand-in for a third-party ad-wall SDK's callback (see Ywojpl).
 */
package com.androidfans;

public interface SMListener {

	void sMS(long pointTotal);

	void sMF(String error);
}
