package com.jalvetra.weather.utils;

import android.content.Context;
import android.content.Intent;

import com.jalvetra.weather.R;

public class ShareFreemeUtil {

	/** Opens the system share sheet with the app's share text. */
	public static void shareFreemeOS(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
		Intent chooser = Intent.createChooser(send, context.getString(R.string.share_title));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
