package com.jalvetra.weather.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * The skin overlay's switch. It belongs to the ad network, which is not here: the switch is
 * always on, so the overlay shows.
 */
public class AdSwitchUtil {
	private static final int AD_NET_CONFIG = 0x44B;

	public static void getAdSwitch(Context context, Handler handler) {
		Message msg = handler.obtainMessage(AD_NET_CONFIG);
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}
}
