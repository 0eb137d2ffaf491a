/*
 * Builds the main weather screen: it inflates the main_view layout, binds a pager of per-city
 * pages with a page indicator and title, and drives a weather-type animation layer and a WebView
 * that shows skins. setInfo supplies the city list; an empty list shows the no-city or network
 * prompt, and a non-empty one sets up the adapter and the indicator count. Selecting a page
 * updates the title, indicator and animation layer. It also posts a delayed message that runs
 * doDayChange for day 1, tells WeatherActivity's logic the screen changed, and saves the index to
 * preferences. AdonCreate must run after setupView, because it finds the skin WebView in the
 * inflated layout. AdonResume then asks AdSwitchUtil for a reply on mHandler, which shows or hides
 * the skin and pushes the saved skin into the page by script.
 */
package com.jalvetra.weather.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adroi.sdk.AdView;
import com.adroi.sdk.AdViewListener;
import com.jalvetra.weather.R;
import com.jalvetra.weather.ad.AdSwitchUtil;
import com.jalvetra.weather.ad.JsInterface;
import com.jalvetra.weather.adapters.MyViewPagerAdapter;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.CityIndex;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.ui.WeatherActivity;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherAnimUtils;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherMainView extends RelativeLayout {

	public static final String	 TAG							   = "com.jalvetra.weather";

	private WeatherTypeShowLayout mWeatherTypeShowLayout;

	private RelativeLayout		 mWeatherInfoLayout;
	/**
	 * Static, so each setupView overwrites it; it points at the pager of the most recently built
	 * view.
	 */
	public static          MyViewPager mViewPager;

	private MyViewPagerAdapter mViewPagerAdapter;

	private DrawPageChangeView	mPageShowView;

	private MainViewTitle		mMainViewTitle;

	private TextView			mNoCityPointView;

	private TextView			mSetNetwork;

	private TextView            mtitleBarMessage;

	/**
	 * Null when there are no cities; otherwise its positions match the pager positions used by the
	 * page listener and doDayChange.
	 */
	private List<MainViewCityInfo> mCityList;

	private ViewPager.OnPageChangeListener mPageChangeListener;

	private MainViewScrollView mScrollView;

	private ImageView		 blurIV;
	/**
	 * Refilled by doDayChange with the high and low temperatures of up to five days of the current
	 * city.
	 */
	private ArrayList<Integer> highlist=new ArrayList<Integer>();
	private ArrayList<Integer> lowlist=new ArrayList<Integer>();
	
	/**
	 * Chooses which prompt setViewsVisibility(false) shows: the no-city tip when true, the
	 * set-network link when false.
	 */
	private boolean isNetwork=true;

	private Context mContext;
	private int		page;
	/**
	 * Index of the last selected page; onPageSelected calls setClose with it before overwriting
	 * it.
	 */
	private int		currIndex		= 0;

	/****************  皮  肤  ******************/
	private static final int ad_net_config = 0x44B;
	private  WebView mskinshow ;
	private static String innerpath = "file:///android_asset/skin/skin%s.gif";
	private static final String JS_REFRASHSKIN = "javascript:refrashskin('%s')";
	SharedPreferences msp;
	/**
	 * Read from preference "current_skin" in "skin_config"; the stored value -1 means unset and is
	 * replaced by Default_Select_Skin (0) and written back.
	 */
	int current_select_skin = 0;
	int Default_Select_Skin=0;
	public static boolean webViewIsClicked=false;
	/**
	 * Last skin pushed by mHandler; a script is sent only when the current skin differs from it.
	 */
	int last_select_select_skin = 0;
	int mWeatherType;

	/**
	 * Layout-inflation constructor; splash stays null here, so setupView adds no ad view.
	 */
	public WeatherMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mViewPagerAdapter = new MyViewPagerAdapter(mContext);
		setupView();
		/*皮肤*/
 		AdonCreate(context);
	}
	

	private AdView splash;
	RelativeLayout container;
	/**
	 * splash is assigned before setupView, so setupView can attach its listener and add it to the
	 * container.
	 */
	public WeatherMainView(Context context,AdView msplash) {
		super(context);
		mContext = context;
		splash=msplash;
		mViewPagerAdapter = new MyViewPagerAdapter(mContext);
		setupView();
		
		AdonCreate(context);

	}
    Handler mWVHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 17:
				break;
			default:
				break;
			}			
			super.handleMessage(msg);
		} 
    };

	/**
	 * Casts every current pager child to WorkspaceItem, so the pager must hold only WorkspaceItem
	 * children; mHandler calls this with true for message 1 and false for message 2.
	 */
	private void daysWeatherMove(boolean type) {
		int count = mViewPager.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				((WorkspaceItem) mViewPager.getChildAt(i))
						.daysWeatherMove(type);
			}
		}
	}

	/**
	 * Resets the screen to the no-city state; setAdapter(null) detaches all pages and the
	 * animation layer is stopped before being hidden.
	 */
	private void noAttendCityLayout() {
		// 所有显示的信息置空
		setViewsVisibility(false);

		// pageShow
		mPageShowView.setPageSort(0);

		// viewpager
		mViewPager.setAdapter(null);

		mWeatherTypeShowLayout.stop();

		// weatherType
		mWeatherTypeShowLayout.setWeatherTypeVisible(false);
	}

	// type is false --> shrink change page title
	// type is true --> expand change page title
	private void pageViewMove(boolean type) {
		// Runs only with more than one city; true plays the fade-out animation and false the
		// fade-in, each on the page indicator.
		if (null != mCityList && mCityList.size() > 1) {
			Animation anim = null;
			if (type) {
				anim = WeatherAnimUtils.LivingInfoFadeOutAnimation();
			} else {
				anim = WeatherAnimUtils.LivingInfoFadeInAnimation();
			}

			anim.setAnimationListener(WeatherAnimUtils.getAnimationListener(type, mPageShowView));
			mPageShowView.startAnimation(anim);
		}
	}

	// 视频界面
	private void setVideoViewInfo(List<MainViewCityInfo> infos, int screenSortId) {

		// A null list or an out-of-range index passes null to the animation layer instead of
		// throwing.
		if ((null != infos) && screenSortId >= 0 && screenSortId < infos.size()) {

			MainViewCityInfo info = infos.get(screenSortId);
			mWeatherTypeShowLayout.setInfo(info);

		} else {
			mWeatherTypeShowLayout.setInfo(null);
		}
	}

	private void setViewsVisibility(boolean bVisible) {

		if (bVisible) {
			mNoCityPointView.setVisibility(View.INVISIBLE);
			mSetNetwork.setVisibility(View.INVISIBLE);
			
			mtitleBarMessage.setVisibility(View.VISIBLE);			
			mPageShowView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.VISIBLE);
			fadeInLiveWeather();
			
		} else {
			// 所有显示的信息置空
			if (isNetwork) {
				mNoCityPointView.setVisibility(View.VISIBLE);
				mSetNetwork.setVisibility(View.INVISIBLE);				
			}else {
				mNoCityPointView.setVisibility(View.INVISIBLE);
				mSetNetwork.setVisibility(View.VISIBLE);
			}
			mtitleBarMessage.setVisibility(View.INVISIBLE);
			mPageShowView.setVisibility(View.INVISIBLE);
			mScrollView.setVisibility(View.INVISIBLE);

			fadeOutLiveWeather();
			mWeatherTypeShowLayout.showWeatherType(-1, false);
			
			/*皮肤*/
			mskinshow.setVisibility(View.INVISIBLE);			
		}
	}

	private void setupView() {
		// Attaches main_view under this layout, so every later findViewById resolves against it.
		inflate(getContext(), R.layout.main_view, this);
		container=(RelativeLayout)this.findViewById(R.id.main_view_layout);
		
		// splash is non-null only through the second constructor; all listener callbacks are
		// empty.
		if(splash!=null)
		splash.setListener(new AdViewListener() {
			
			@Override
			public void onAdSwitch() {
				
			}
			
			@Override
			public void onAdShow() {
				
			}
			
			@Override
			public void onAdReady() {
				
			}
			
			@Override
			public void onAdFailed(String reason) {
				
			}
			
			@Override
			public void onAdDismissed() {
				
			}
			
			@Override
			public void onAdClick() {
				
			}
		});
		// Added after inflation, so it is the container's last child and draws above its other
		// children.
		if(splash!=null)
		container.addView(splash);
		
		mWeatherTypeShowLayout = (WeatherTypeShowLayout) findViewById(R.id.main_view_weather_type_show_layout);
		mWeatherInfoLayout = (RelativeLayout) findViewById(R.id.main_view_weather_info);
		mViewPager = (MyViewPager) findViewById(R.id.main_view_viewpager);
		mMainViewTitle = (MainViewTitle) findViewById(R.id.main_view_title);
		mPageShowView = (DrawPageChangeView) findViewById(R.id.main_view_page_show_view);
		mNoCityPointView = (TextView) findViewById(R.id.main_view_no_city_tip);
		mtitleBarMessage=(TextView)findViewById(R.id.title_bar_message);
		mSetNetwork=(TextView)findViewById(R.id.main_view_Set_the_network);
		mSetNetwork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the system Wi-Fi settings screen from the set-network prompt.
				Intent wifiIntent=new Intent(Settings.ACTION_WIFI_SETTINGS);
				mContext.startActivity(wifiIntent);
				
			}
		});
		
		mPageChangeListener =  new ViewPager.OnPageChangeListener() {
			// The message code posted for the previous selection, kept so the next selection can
			// cancel it before posting its own.
			private int mLastWeatherType = -1;

			@Override
			public void onPageSelected(int position) {
				// Called before currIndex is overwritten, so it closes the page being left rather
				// than the new one.
				setClose();
				currIndex = position;
				mPageShowView.setPageSort(position);

				// Falls back to LIVE_WEATHER_TYPE_NONE when the city has no second day entry; otherwise
				// the weather type of entry 1 is used.
				int type = WeatherUtils.LIVE_WEATHER_TYPE_NONE;
				// Guards against a null list or a position past its end; in that case the type
				// stays LIVE_WEATHER_TYPE_NONE.
				if (mCityList != null && mCityList.size() > 0
						&& position < mCityList.size()) {

					mtitleBarMessage.setText((mCityList.get(position)).getCityName());
					List<CommonDaysWeather> tdw = mCityList.get(position).getWeatherInfoList();
					if (tdw != null && tdw.size() > 1) {
						type = tdw.get(1).getWeatherType();
					}
				}

				setVideoViewInfo(mCityList, position);

				mDoChangeHandler.removeMessages(mLastWeatherType);
				mLastWeatherType = type;
				mDoChangeHandler.sendEmptyMessageDelayed(type, 500);

				// Debounces message 10: after rapid swipes only the last one survives, and 500 ms
				// later it runs doDayChange(1, true) for whatever page is then current.
				mDoChangeHandler
						.removeMessages(10);
				mDoChangeHandler.sendEmptyMessageDelayed(
						10, 500);

				// 通知城市天气已经显示
				((WeatherActivity) mContext).mWeatherMainViewLogic.screenChangeEnd(position);

				// Saves the page under key "index" in preference file "ViewPagerIndex"; commit
				// writes synchronously.
				SharedPreferences mySharedPreferences = mContext.getSharedPreferences("ViewPagerIndex", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putInt("index", position);
				editor.commit();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		
		
		mScrollView =(MainViewScrollView) findViewById(R.id.sv_mainview);
		blurIV = mWeatherTypeShowLayout.getBlurView();
		
		
		// Returning false leaves the touch to the scroll view; only ACTION_UP posts message 17 to
		// mWVHander, 700 ms later.
		mScrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				Log.i("ruoquan",""+ev.getAction());
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					Message message  = new Message();
					message.what = 17;
					mWVHander.sendMessageDelayed(message,700);
					break;
				}
				return false;
			}
		});
		
	}
	
	public void changeWeatherView() {
		Message message  = new Message();
		message.what = 17;
		mWVHander.sendMessageDelayed(message,500);
	}

	// 某天的天气视频动画
	public void doDayChange(int type, boolean isChange) {
		// type is a day index into the city's weather list, e.g. 1 is the second entry; the
		// current pager item selects the city.
		int sort = mViewPager.getCurrentItem();
		// The adapter's item at the position: the pager's children are not in position order.
		if (mViewPagerAdapter.getItem(sort) != null) {
			mViewPagerAdapter.getItem(sort).setDayIndex(type);
		}
		mWeatherTypeShowLayout.showWeatherType(type, isChange);

		// get highlist and lowlist
		highlist.clear();
		lowlist.clear();
		// Both lists are cleared first, so they stay empty whenever this guard fails, e.g. for a
		// day index past the list.
		if (sort >= 0 && mCityList != null && mCityList.size() > 0
				&& sort < mCityList.size()
				&& mCityList.get(sort).getWeatherInfoList() != null
				&& type < mCityList.get(sort).getWeatherInfoList().size()
				&& mCityList.get(sort).getWeatherInfoList().get(type) != null) {

			int weatherType = mCityList.get(sort).getWeatherInfoList().get(type).getWeatherType();
			mWeatherType = weatherType;
			// Takes at most five days and stops early at the list end or at the first null entry,
			// e.g. a 3-day list yields 3 highs and 3 lows.
			for (int i = 0; i < 5 && i < mCityList.get(sort).getWeatherInfoList().size()
					&& mCityList.get(sort).getWeatherInfoList().get(i) != null; i++) {
				highlist.add(mCityList.get(sort).getWeatherInfoList().get(i).getTempHign());
				lowlist.add(mCityList.get(sort).getWeatherInfoList().get(i).getTempLow());
			}
		}
		// Re-read after showWeatherType, so getBlurView returns the layer's current blur view.
		blurIV = mWeatherTypeShowLayout.getBlurView();
	}

	public ImageView getBlurView(){
		return blurIV;
	}
	
	private Handler mDoChangeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 10 does work; the weather-type codes posted by onPageSelected reach the
			// empty branches.
			if (msg.what == 10) {
				doDayChange(1, true);

			} else if(msg.what == -1){
                             
			} else {
			}
		}
	};

	/**
	 * Both branches set the same indicator position; afterwards setVideoViewInfo checks the range
	 * itself, and day 1 is shown in any case.
	 */
	public void doScreenChanged(int screenSortId) {
		if (mCityList != null && mCityList.size() >= 0
				&& screenSortId < mCityList.size()) {
			mtitleBarMessage.setText(mCityList.get(screenSortId).getCityName());
			if (mCityList.get(screenSortId).getWeatherInfoList() != null
					&& mCityList.get(screenSortId).getWeatherInfoList().size() > 1
					&& screenSortId >= 0) {
				mPageShowView.setPageSort(screenSortId);
			} else {
				mPageShowView.setPageSort(screenSortId);
			}
		}
		setVideoViewInfo(mCityList, screenSortId);
		
		doDayChange(1, true);
	}
	

	public void setWeatherView(boolean anim) {
	}

	private void addWeatherView() {
		blurIV = mWeatherTypeShowLayout.getBlurView();
	}

	public void removeWeatherView(View view) {
		if (null != view) {
			removeView(view);
		}
	}

	public View getWeatherInfoView() {
		return mWeatherInfoLayout;
	}

	public void pauseWeatherVideo() {
		mWeatherTypeShowLayout.suspend();
	}
	
	public void saveLatestBackground() {
		if (mWeatherTypeShowLayout != null) {
			mWeatherTypeShowLayout.saveLatestBackground();
		}
	}
	
	public void setWeatherTypeVisible(boolean isVisible) {
		if (mWeatherTypeShowLayout != null) {
			mWeatherTypeShowLayout.setWeatherTypeVisible(isVisible);
		}
	}
	
	/**
	 * With one page, setCurrentItem(0) on the page already shown fires no selection callback, so
	 * onPageSelected is called directly.
	 */
	public void setCurrentScreen(int pageNumber){
		if (mViewPagerAdapter.getCount() == 1) {
			mViewPager.setCurrentItem(0);
			mPageChangeListener.onPageSelected(0);
		} else if (mViewPagerAdapter.getCount() > 1){
			// With several pages, moving to page 1 and then back to 0 makes the pager report a
			// real change, so the listener runs for page 0.
			if (pageNumber == 0) {
				mViewPager.setCurrentItem(1);
				mViewPager.setCurrentItem(0);
				
			} else {
				mViewPager.setCurrentItem(pageNumber);
			}
		}
	}

	/**
	 * Loads all stored CityIndex rows; a null or empty infos list clears mCityList and shows the
	 * no-city layout.
	 */
	public void setInfo(List<MainViewCityInfo> infos) {
		
		CityDataHelper cityDataHelper = new CityDataHelper(getContext());
		List<CityIndex> cityList = cityDataHelper.getAllCityIndexs(getContext().getContentResolver());
		if ((null == infos || infos.size() == 0)) { // 城市为空的初始页面

			mCityList = null;
			noAttendCityLayout();
		} else {

			setViewsVisibility(true);
			mCityList = infos;
			mViewPagerAdapter.setWeatherInfo(infos);

			mViewPager.setAdapter(mViewPagerAdapter);
			
			
			 Boolean hasLacation = false;
				if (mCityList != null && cityList != null) {
					// Scans the positions that exist in both lists; if any row has getmLocation()
					// equal to 1, e.g. row 0 of 3 cities, the indicator count is set with the
					// location flag true, otherwise false.
					for (int i = 0; i < mCityList.size() && i < cityList.size() ; i++) {
						int b = cityList.get(i).getmLocation();
						if (b == 1) {
							mPageShowView.setPageCount(mCityList.size(), true);
							hasLacation = true;
						}
					}
					if (!hasLacation) {
						mPageShowView.setPageCount(mCityList.size(), false);
					}
				}
		}
	}

	public void setOnTitleBarListener(MainViewTitle.ITitleBarClickListener listener) {
		if (null != listener) {
			mMainViewTitle.setOnTitleBarClickListener(listener);
		}
	}

	/**
	 * Applies both listeners to every item the adapter reports at the time of the call.
	 */
	public void setOnWorkSpaceItemClickListener(CityWeatherInfoView.OnAirQualityClickListener aqListener, CityWeatherInfoView.OnWarningClickListener wListener) {
		if (mViewPagerAdapter.getCount() > 0) {
			int count = mViewPagerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				WorkspaceItem item = mViewPagerAdapter.getItem(i);
				item.setOnAirQualityClickListener(aqListener);
				item.setOnWarningClickListener(wListener);
			}
		}
	}

	public void setUpdateStateInfo(String msg) {
	}

	public void stopWeatherVideo(){
		mWeatherTypeShowLayout.stop();
	}

	public void startWeatherVideo() {
		mWeatherTypeShowLayout.start();
	}

	public void showBackground(boolean bShow) {
		mWeatherTypeShowLayout.showBackground(bShow);
	}
	
	private boolean isTopScroll(MainViewScrollView mScrollView) {
		// Any scroll offset up to 1000 px counts as being at the top.
		if (mScrollView.getScrollY() <= 1000) {
			return true;
		}
		return false;
	}

	private void fadeInLiveWeather() {
	}

	private void fadeOutLiveWeather() {
	}
	
	public void setNetwork(boolean isNetwork){
		this.isNetwork=isNetwork;
	}
	public  ViewPager getViewPager(){
		return mViewPager;
	}
		
	
	public void setClose(){
		// Bounds check against the adapter's count, since currIndex may outlive a shorter city
		// list.
		if(currIndex < mViewPagerAdapter.getCount()){
			mViewPagerAdapter.setClose(currIndex);
		}
	}

	/*皮肤*/
	public void AdonResume(Context mcontext){	
			AdSwitchUtil.getAdSwitch(mcontext,mHandler);
			mskinshow.setClickable(true);
			webViewIsClicked=false;		
	}
	/**
	 * Message 1 fades the page indicator in and calls daysWeatherMove(true); message 2 does the
	 * reverse; ad_net_config controls the skin view.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 1)
			{
				pageViewMove(false);
				daysWeatherMove(true);
			}
			else if (msg.what == 2)
			{
               pageViewMove(true);
               daysWeatherMove(false);
			}
			else if(msg.what == ad_net_config){
				if(msg.arg1 == 1){
					mskinshow.setVisibility(View.VISIBLE);
					// Re-reads the preference because it may have changed since the last message;
					// if it is unset, the default is stored.
					current_select_skin = msp.getInt("current_skin", -1);
					if(current_select_skin == -1){
						SharedPreferences.Editor meditor = msp.edit();
						current_select_skin = Default_Select_Skin;
			    		meditor.putInt("current_skin", current_select_skin);
				    	meditor.commit();
					}
					// Pushes a script only for a changed skin number below 9, so a repeated
					// message with the same skin does not reload it.
					if (last_select_select_skin != current_select_skin && current_select_skin < 9)
					{
						last_select_select_skin = current_select_skin;
						String path = String.format(innerpath,current_select_skin );
						String script = String.format(JS_REFRASHSKIN,path);
						MyWebLoad(mskinshow,script);
						
					}
				}else{
					mskinshow.setVisibility(View.GONE);
				}
			}
		};
	};	
	/**
	 * Skips a null view and swallows any exception from loadUrl, so a failed script load does not
	 * reach the handler.
	 */
	private void MyWebLoad(WebView webView,String url){
		if(webView != null)
		{
			try{
				webView.loadUrl(url);	
			}catch(Exception e){
			}
		}
	}
	private void AdonCreate(Context mcontext){		
		// Needs the inflated layout, so this runs after setupView in both constructors.
		mskinshow= (WebView)findViewById(R.id.zhuoxiaoyi);

		msp =mcontext.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		current_select_skin = msp.getInt("current_skin", -1);
		if(current_select_skin == -1){
			SharedPreferences.Editor meditor = msp.edit();
			current_select_skin = Default_Select_Skin;
    		meditor.putInt("current_skin", current_select_skin);
	    	meditor.commit();
		}
		// Marks the stored skin as already shown; onPageFinished pushes it, and mHandler then
		// reloads only when it differs.
		last_select_select_skin = current_select_skin;
		WebSettings mysetting = mskinshow.getSettings();
		mysetting.setJavaScriptEnabled(true);
	    mysetting.setUseWideViewPort(false);
	    mysetting.setLoadWithOverviewMode(true);
	    mskinshow.setInitialScale((int)DataUtils.getDimenById(mcontext, R.dimen.zhuoxiaoyi_scale));
	    mysetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    mskinshow.setWebChromeClient(new WebChromeClient());
	    mskinshow.setVerticalScrollBarEnabled(false);
	    mskinshow.setHorizontalScrollBarEnabled(false);
	    // Page scripts can call JsInterface methods through the name "AdroiWeather".
	    mskinshow.addJavascriptInterface(new JsInterface(mcontext), "AdroiWeather");
	    // Stays unclickable until AdonResume enables it.
	    mskinshow.setClickable(false);
	    // Transparent, so the views behind show through.
	    mskinshow.setBackgroundColor(Color.TRANSPARENT);
	    // Once a page finishes loading, the stored skin (below 9) is pushed as a script, because
	    // the script call needs the loaded page.
	    mskinshow.setWebViewClient(new WebViewClient()
		{
					@Override
					public void onPageFinished(WebView view, String url)
					{
						super.onPageFinished(view, url);
						    		    		
						    			current_select_skin = msp.getInt("current_skin", -1);
						    			if(current_select_skin == -1){
						    				SharedPreferences.Editor meditor = msp.edit();
						    				current_select_skin = Default_Select_Skin;
							    	    	meditor.putInt("current_skin", current_select_skin);
							    	    	meditor.commit();
						    			}		    			
							        			  if(current_select_skin < 9){
							              			  	String path = String.format(innerpath,current_select_skin );
							              			  	String script = String.format(JS_REFRASHSKIN,path);
							              				MyWebLoad(mskinshow,script);	              									
							              		  }
				}
		});
	    // Starts loading the skin page, which triggers onPageFinished above.
	    mskinshow.loadUrl("file:///android_asset/skin.html");
	}

}
