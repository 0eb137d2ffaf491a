/*
 * Lets the user pick a background skin from a grid, with some skins locked behind a credit counter
 * that banner-ad clicks fill. State lives in the "skin_config" preferences: "skin_count" holds
 * credits, "skin<position>" holds each skin's lock flag, and "current_skin" holds the chosen
 * position. Tapping a locked skin spends one credit to unlock it. Tapping an unlocked skin saves
 * it as current and closes the screen. onResume shows the ad area only while a network is up, and
 * onDestroy releases the banner.
 */
package com.jalvetra.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adroi.sdk.AdSize;
import com.adroi.sdk.AdView;
import com.adroi.sdk.AdViewListener;
import com.jalvetra.weather.R;
import com.jalvetra.weather.ad.SkinAdaptor;
import com.jalvetra.weather.utils.SystemBarTintManager;

public class ChangeSkin extends Activity{

	private GridView mskinGrid;
	SkinAdaptor madaptor = null;
	SharedPreferences msp;
	private RelativeLayout ad_home; //广告容器
	private View noad_show;         //无广告时候的显示布局
	private RelativeLayout view_container;    //正常显示布局
	
	private AdView weather_banner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must provide an action bar, since getActionBar() is dereferenced without a
		// check.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		SystemBarTintManager tintmanager = new SystemBarTintManager(this);
		tintmanager.setStatusBarTintEnabled(true);
		tintmanager.setNavigationBarTintEnabled(true);
		tintmanager.setTintColor(getResources().getColor(R.color.mytinit_color));
		setContentView(R.layout.skin_layout);
		msp = getSharedPreferences("skin_config", MODE_PRIVATE );
		mskinGrid = (GridView)findViewById(R.id.my_skin);
		madaptor = new SkinAdaptor(this,mskinGrid);
		mskinGrid.setAdapter(madaptor);
		mskinGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A locked skin costs one whole credit, and each ad click adds 0.5, so two clicks
				// unlock one skin; for example, 1.5 credits drop to 0.5 after an unlock, and the
				// next locked tap is refused.
				if(madaptor.getLockStatus(position))
				{
					float counts =msp.getFloat("skin_count", 0); 
					if(counts>=1){
					SharedPreferences.Editor meditor = msp.edit();
					meditor.putFloat("skin_count",counts - 1);
			    	// Writing false unlocks the skin permanently in preferences; the adapter is
			    	// then updated and notified so the grid redraws at once.
			    	meditor.putBoolean("skin" + position,false);
			    	meditor.commit();
					madaptor.upDate(position, false,true);
			    	madaptor.notifyDataSetChanged();
			    	Toast.makeText(ChangeSkin.this, getResources().getString(R.string.unlock_sucess),
							 Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ChangeSkin.this, getResources().getString(R.string.no_premission),
							 Toast.LENGTH_SHORT).show();
				}
				}else{
					SharedPreferences.Editor meditor = msp.edit();
					// The choice is committed before finish, so it is stored by the time the
					// screen closes.
					meditor.putInt("current_skin", position);
					meditor.commit();
					madaptor.upDate(position,true,false);
					madaptor.notifyDataSetChanged();
					finish();
				}

			}
		});
		// Must run in onCreate, because onResume reads noad_show and view_container, which
		// AdViewInit looks up.
		AdViewInit();
		LockStatusInit();
	}
	
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}
	
	/**
	 * Guarded by "is_first", so it runs only on the first launch; later launches keep whatever
	 * lock state earlier unlocks produced.
	 */
	private void LockStatusInit(){
		if(msp.getBoolean("is_first", true)){   // 首次启动时，将前三款皮肤标记为未锁定
			SharedPreferences.Editor meditor = msp.edit();
			meditor.putBoolean("skin0", false);
			meditor.putBoolean("skin1", false);
			meditor.putBoolean("skin2", false);
			meditor.putBoolean("is_first", false);
			meditor.commit();
		}
	}

	private void AdViewInit(){  //广告初始化
		weather_banner = new AdView(this,AdSize.Banner,"YOUR_AD_SLOT_ID");
		weather_banner.setListener(new AdViewListener() {
			
			@Override
			public void onAdSwitch() 
			{
				
			}
			
			@Override
			public void onAdShow() 
			{
				
			}
			
			@Override
			public void onAdReady() 
			{
				
			}
			
			@Override
			public void onAdFailed(String reason) {
				
			}
			
			@Override
			public void onAdClick() {
				// 每次点击广告累计半次皮肤解锁次数
				float counts =msp.getFloat("skin_count", 0); 
				SharedPreferences.Editor meditor = msp.edit();
				meditor.putFloat("skin_count", counts+0.5f);
		    	meditor.commit();
			}
			
			@Override
			public void onAdDismissed() {
				
			}
		});
		ad_home = (RelativeLayout) findViewById(R.id.ad_container);
	    noad_show = findViewById(R.id.no_ad_show);
	    view_container = (RelativeLayout) findViewById(R.id.view_container);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
        // Clearing the container first ensures it never holds more than one banner.
        ad_home.removeAllViews();
        ad_home.addView(weather_banner,params);
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// weather_banner is always created in onCreate through AdViewInit, so it is set by the
		// time this runs.
		weather_banner.onDesroyAd();
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Checked on every resume, so coming back after connecting brings the ad area back.
		if(checkNetworkInfo())
		{
			noad_show.setVisibility(View.GONE);
			view_container.setVisibility(View.VISIBLE);
		} else {
			view_container.setVisibility(View.GONE);
			noad_show.setVisibility(View.VISIBLE);
	      }
		}
	
	@Override
	protected void onStop() {	
		super.onStop();	
		  }
	
	/**
	 * Only the mobile and Wi-Fi types are consulted, and any other network type counts as offline.
	 */
	private boolean checkNetworkInfo()
	  {
	      ConnectivityManager conMan = (ConnectivityManager)
	        getSystemService(Context.CONNECTIVITY_SERVICE);
	      // A network that is still connecting counts as online. A device without that radio has no
	      // info for it.
	      NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	      NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	      NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
	      NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
	      if(mobile == NetworkInfo.State.CONNECTED ||
	    		          mobile == NetworkInfo.State.CONNECTING)
	    		            return true;
	    		          
	      if(wifi == NetworkInfo.State.CONNECTED ||
	    		          wifi == NetworkInfo.State.CONNECTING)
	    		            return true;
	    		          
	      return false;
	  }
}
