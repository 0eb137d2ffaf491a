/*
 * Shows the swipe-gesture guide image full screen, using the guide_pages_activity layout with the
 * guide_sideslip drawable swapped in. Tapping the image closes the page.
 */
package com.jalvetra.weather.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvetra.weather.R;

/**
 * 第二页，以图片指导侧滑操作
 */
public class GuidePagesTwoActivity extends Activity {

	private ImageView mGuidePicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_pages_activity);

		// The translucent bar flags exist only from KitKat on, so older devices keep opaque bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
		}

		mGuidePicture = (ImageView) findViewById(R.id.guide_pages_picture);
		mGuidePicture.setImageDrawable(getResources().getDrawable(R.drawable.guide_sideslip));
		// Any tap on the picture finishes the page and returns to the screen beneath it.
		mGuidePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
