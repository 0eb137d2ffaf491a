/*
 * Stand-in for the ad SDK's ad sizes (com.adroi.sdk): the ad service is not here.
 */
package com.adroi.sdk;

public enum AdSize {
	Banner, SplashAd
}
