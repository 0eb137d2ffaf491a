/*
 * Stand-in for the ad SDK's listener (com.adroi.sdk). The stand-in AdView calls only onAdFailed:
 * it shows no ad, so there is never a show, a click or a dismissal.
 */
package com.adroi.sdk;

public interface AdViewListener {
	void onAdSwitch();

	void onAdShow();

	void onAdReady();

	void onAdFailed(String reason);

	void onAdClick();

	void onAdDismissed();
}
