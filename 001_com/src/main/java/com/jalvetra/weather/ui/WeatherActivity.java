/*
 * Shows the weather for the saved cities, with a pull-down refresh header above the main scroll
 * view and a location lookup when no city is saved yet. onCreate builds the main view, links the
 * blur view and the touch listener, registers the data-change receiver and starts a background
 * HandlerThread. Whenever mOncreate is set, onResume starts LoadDataAsyncTask, which fetches the
 * city list on a pool thread; doUpdateMainView then applies it on the UI thread and clears the
 * flag. Weather updates are requested by starting a service with the widget-update action. A
 * WEATHER_DATA_CHANGE broadcast sets flags and reruns onResume through UIAsyncTask. The header's
 * padding and state fields are shared by the touch listener, the background thread and the
 * UI-thread handlers.
 */
package com.jalvetra.weather.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.adroi.sdk.AdSize;
import com.adroi.sdk.AdView;
import com.droi.sdk.selfupdate.DroiUpdate;
import com.jalvetra.channelinfo.ChannelInfo;
import com.jalvetra.weather.R;
import com.jalvetra.weather.logic.WeatherMainViewLogic;
import com.jalvetra.weather.managecity.CityManagement;
import com.jalvetra.weather.managecity.GetLocationInfo;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.service.WeatherUpdateService;
import com.jalvetra.weather.statistic.StatisticDBData;
import com.jalvetra.weather.statistic.StatisticUtil;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.LogcatHelper;
import com.jalvetra.weather.utils.ShareFreemeUtil;
import com.jalvetra.weather.utils.WeatherUtils;
import com.jalvetra.weather.views.CityWeatherInfoView;
import com.jalvetra.weather.views.MainViewScrollView;
import com.jalvetra.weather.views.MainViewTitle;
import com.jalvetra.weather.views.WeatherMainView;
import com.jalvetra.weather.views.Workspace;

import java.text.SimpleDateFormat;
import java.util.List;

public class WeatherActivity extends Activity implements
		GetLocationInfo.LocationActionListener {

	/**
	 * Header states of the pull gesture. headerState starts at DONE, and the touch listener moves
	 * it through PULL_To_REFRESH and RELEASE_To_REFRESH to REFRESHING. onRefreshComplete returns
	 * it to DONE.
	 */
	private static final int DONE = 3;
	/**
	 * Key in the default preferences under which onRefresh stores the time its refresh finished.
	 */
	private static final String UPDATED_AT = "updated_at";
	private static final int PULL_To_REFRESH = 1;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int REFRESHING = 2;
	public static final String TAG = "com.jalvetra.weather";
	private List<MainViewCityInfo> cityInfos;
	public static final String WARN_PREFERENCES = "warn_prefs";
	/**
	 * These four values are compared with the application's initDatabaseState in
	 * handleLocationInfo.
	 */
	private static final int IO_ERROR = -1;
	private static final int NOT_EXIST = 0;
	private static final int IO_NOMAL = 1;
	private static final int IS_INIT = 2;
	private boolean currentCityHasData = false;
	public static final String WEATHER_CAHE = "weather";
	/**
	 * The next four constants (CITY_CHANGE, UPDATE_WEATHER, GET_LOCATION_INFO,
	 * MSG_UPDATE_LOCATION_FAIL) are message codes for mUpdateHandler only. They share values with
	 * the header states, but the two sets are never compared with each other.
	 */
	private static final int CITY_CHANGE = 0;
	public static String WEATHER_LANGUAGE = "zh-Hans";
	private Intent notifIntent = null;
	private static final int UPDATE_WEATHER = 1;
	private static final int GET_LOCATION_INFO = 3;
	private static final int CANCEL_LOCATION_DIALOG = 4;
	private static final int MSG_UPDATE_LOCATION_FAIL = 5;
	private static final boolean DEBUG = true;
	public static final String WEATHERACTIVITY_PREFERENCES = "com.freeme.weather_preferences";
	/**
	 * Static, so it is shared by every instance. When true, the next onResume reloads the city
	 * list. doUpdateMainView resets it to false after applying the list, and the receiver and
	 * onNewIntent set it again.
	 */
	public static boolean mOncreate = true;
	public static final String AUTO_LOCATION = "auto_location";
	Context mContext = null;
	CityDataHelper helper = null;
	SharedPreferences sharedPreferences;
	/**
	 * Loaded in onResume from the "startup_update" preference. The receiver turns it into
	 * mStartUpdateFlag when an update succeeds.
	 */
	private boolean start_update = false;
	WeatherMainView mWeatherMainView = null;
	public WeatherMainViewLogic mWeatherMainViewLogic = null;
	Workspace mTodayInfos = null;
	VideoView mVideoView = null;
	private boolean isTempCurveShow = false;
	private AdView splash;
	/**
	 * Measured height of the header. lastHeaderPadding is the header's top padding: minus this
	 * height hides it, 0 shows it fully, and positive values mean it was pulled past its own
	 * height.
	 */
	private int header_height;
	private int lastHeaderPadding;
	private LinearLayout header;
	private ViewGroup.MarginLayoutParams headerLayoutParams;
	private LinearLayout globleLayout;
	private LayoutInflater inflater;
	private TextView header_tipsTxt;
	private ImageView header_arrowImg;
	/**
	 * True until the first MOVE of a gesture records its start point. It is reset on UP so that
	 * each gesture measures from its own start.
	 */
	private boolean firstflag;
	private float beginY;
	private ImageView blurIV;
	private MainViewScrollView sv_mainview;
	private GetLocationInfo mLocationInfo = null;

	private boolean mHasPressUpdateBtn = false;

	private long lastUpdateTime; // 上次更新天气的时间

	/**
	 * False while LoadDataAsyncTask runs. onBackPressed ignores back until it is true again.
	 */
	private boolean mLoadDataFinishFlag = true;
	/**
	 * Set by a successful location fix. The next data-change broadcast consumes it and turns it
	 * into mLocationSuccessFlag for doUpdateMainView.
	 */
	private boolean mIsLocationSuccess = false;
	private boolean mStartUpdateFlag = false;
	private boolean mLocationSuccessFlag = false;
	private boolean isrefresh = true;
	/**
	 * Set only in onCreate and cleared after the first startup update, so that update fires at
	 * most once per creation.
	 */
	private boolean openRefresh = false;
	// 开启一个后台线程来完成main里面的工作耗时代码
	private HandlerThread mHandlerThread = new HandlerThread("MyHandlerThread");
	/**
	 * Bound to mHandlerThread's looper at the end of onCreate. The header loops that sleep are
	 * posted here, so they never block the UI thread.
	 */
	private Handler myHandler;

	/**
	 * Reacts to WEATHER_DATA_CHANGE broadcasts that carry an update_result extra. Broadcasts
	 * without that extra are ignored.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new task is needed for each broadcast because an AsyncTask runs only once. Its
			// onPostExecute calls onResume on the UI thread.
			final UIAsyncTask mAsyncTask = new UIAsyncTask();// AsyncTask必须在UI主线程里调用执行
			String action = intent.getAction();
			if ("com.jalvetra.weather.WEATHER_DATA_CHANGE".equals(action)) {
				if (intent.hasExtra("update_result")) {
					// A result of 0 is a failed update: the refresh header says so, and the
					// update-time text is refreshed. It reloads the view only when a location fix
					// is waiting to be applied; any other result always reloads.
					if (intent.getExtras().getInt("update_result") == 0) {
						// isrefresh false selects the failure text when the header reaches DONE.
						isrefresh = false;
						setLastestUpdateTimeInfo();

						if (mIsLocationSuccess) {
							mIsLocationSuccess = false;
							mOncreate = true;
							isrefresh = true;
							mAsyncTask.execute();
						}

					} else {
						// A successful update that follows the startup update in onResume raises
						// mStartUpdateFlag, which doUpdateMainView consumes.
						if (start_update) {
							start_update = false;
							mStartUpdateFlag = true;
						}

						((FreemeWeatherApplication) getApplication())
								.setmNeedUpdate(true);

						if (mIsLocationSuccess) {
							mIsLocationSuccess = false;
							mLocationSuccessFlag = true;
						}
						// Forces the onResume run by the task to reload the city list.
						mOncreate = true;
						isrefresh = true;
						mAsyncTask.execute();// AsyncTask执行
					}
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			}

		}
	};

	/**
	 * Clicks on the air-quality and warning areas of a city page are handed to the view logic,
	 * with this activity as context.
	 */
	private CityWeatherInfoView.OnAirQualityClickListener mOnAirQualityClickListener = new CityWeatherInfoView.OnAirQualityClickListener() {

		@Override
		public void OnAirQualityClick() {
			mWeatherMainViewLogic.switchToAirQuality(WeatherActivity.this);
		}
	};

	private CityWeatherInfoView.OnWarningClickListener mOnWarningClickListener = new CityWeatherInfoView.OnWarningClickListener() {

		@Override
		public void OnWarningClick() {
			mWeatherMainViewLogic.switchToWarningInfo(WeatherActivity.this);
		}
	};

	/**
	 * Title-bar actions. An update request shows the updating text and starts the update service
	 * for all cities. Cancelling restores the last update time and stops WeatherUpdateService.
	 */
	private MainViewTitle.ITitleBarClickListener mTitleBarClickListener = new MainViewTitle.ITitleBarClickListener() {

		@Override
		public void onUpdateWeather() {
			mWeatherMainView.setUpdateStateInfo(getResources().getString(
					R.string.is_updating_data));
			Intent intent = new Intent(
					"com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");

			intent.putExtra("update_all", true);
			intent.setPackage(getPackageName());
			startService(intent);

		}

		@Override
		public void onCityManager() {
			Intent i = new Intent(WeatherActivity.this, CityManagement.class);
			startActivity(i);
		}

		@Override
		public void onCancelUpdate() {
			setLastestUpdateTimeInfo();
			Intent intent = new Intent(mContext, WeatherUpdateService.class);
			mContext.stopService(intent);
		}

		@Override
		public void onSettingWeather() {
			Intent i = new Intent(WeatherActivity.this, SettingsActivity.class);
			startActivity(i);
		}

		@Override
		public void onShareFreemeOS() {
			ShareFreemeUtil.shareFreemeOS(mContext);
		}
	};
	private Workspace.onScreenChangeListener mOnScreenChangeListener = new Workspace.onScreenChangeListener() {

		@Override
		public void onSameScreen() {

		}

		@Override
		public void onScreenChangeStart(int cur) {

		}

		// When a swipe between city pages ends, the new page index is queued to mUpdateHandler as
		// CITY_CHANGE in arg1.
		@Override
		public void onScreenChangeEnd(int index) {
			Message msg = mUpdateHandler.obtainMessage();
			msg.what = CITY_CHANGE;
			msg.arg1 = index;
			mUpdateHandler.sendMessage(msg);
		}

		@Override
		public void onScreenScroll(int scrollRate) {

		}
	};

	/**
	 * Created on the UI thread, so its messages run there. It handles the location steps and the
	 * delayed weather update that follows a location result.
	 */
	private Handler mUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CITY_CHANGE:
				int screenIndex = msg.arg1;
				break;
			case UPDATE_WEATHER:
				// Sent 500 ms after a location result, whether or not the fix succeeded. The
				// isAutoUpdate extra marks the request as automatic.
				Intent intent = new Intent(
						"com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");

				intent.putExtra("isAutoUpdate", true);

				intent.setPackage(getPackageName());
				startService(intent);

				break;
			case GET_LOCATION_INFO:
				handleLocationInfo();
				break;
			// Posted 30 seconds after the location dialog opens and removed by getLocationResult.
			// If it fires first, it closes the dialog and reports failure, but only when a dialog
			// was created.
			case MSG_UPDATE_LOCATION_FAIL:
				if (mGetLocationDialog != null) {
					mGetLocationDialog.dismiss();
					Toast.makeText(WeatherActivity.this, R.string.weather_location_fail,
							Toast.LENGTH_SHORT).show();

				}
			default:
				break;
			}
		}
	};

	private float intCounter = 10f;
	private ImageView iv_guide;

	private boolean isBack;
	private RotateAnimation tipsAnimation;
	private RotateAnimation reverseAnimation;
	private RotateAnimation refreshingAnim;
	/**
	 * Receives the delayed message sent in onCreate and removes the guide image 2.5 seconds after
	 * launch.
	 */
	private Handler mGuideHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mWeatherMainView != null) {
				mWeatherMainView.removeView(iv_guide);
			}
		};
	};

	private ProgressDialog mLoadDataDialog;

	private Handler mHandlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mHandlers.post(fadeOutTask);
		};
	};

	/**
	 * A month counts as 30 days and a year as 12 such months, so ONE_YEAR is 360 days, or
	 * 31,104,000,000 ms.
	 */
	public static final long ONE_MINUTE = 60 * 1000L;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_MONTH = 30 * ONE_DAY;
	public static final long ONE_YEAR = 12 * ONE_MONTH;
	private SharedPreferences mSharedPres;
	private boolean isFirstFlag;
	private ChannelInfo mChannelInfo;
	/**
	 * The header starts idle, so the first MOVE that shows it switches it to PULL_To_REFRESH.
	 */
	private int headerState = DONE;
	private boolean isRefresh = false;
	private SharedPreferences preferences;
	private ProgressDialog mGetLocationDialog;
	/**
	 * Applies header padding on the UI thread. Code 17 is one step of the slide to fully shown
	 * during REFRESHING. Code 18 is a rebound that hides the header.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				// The background loop subtracts 7 before sending, so the last value can be below
				// zero; it is clamped to 0, which leaves the header fully shown.
				if (lastHeaderPadding >= 0)// 回弹到刷新后的 位置，为头布局的高度
					header.setPadding(0, lastHeaderPadding, 0, 0);
				else
					header.setPadding(0, 0, 0, 0);// 防止快滑或者松手过快
				break;

			case 18:// 回弹到隐藏头布局的 快慢距离
				Log.i("just", "746....lastHeaderPadding == "
						+ lastHeaderPadding);
				// Each step lowers the padding by 5 and reschedules itself 2 ms later until it
				// passes minus header_height. Example: a height of 100 starting at 0 sets 0, -5 …
				// -100 in 21 steps, and the next message stops the loop.
				if (lastHeaderPadding >= header_height * -1) {
					header.setPadding(0, lastHeaderPadding, 0, 0);
					lastHeaderPadding = lastHeaderPadding - 5;
					Message reboundMsg = new Message();
					reboundMsg.what = 18;
					mHandler.sendMessageDelayed(reboundMsg, 2);// 2毫秒的回弹间隔
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The city database may still be initialising. IS_INIT retries every 500 ms until the state
	 * changes. IO_NOMAL creates the locator with this activity as its listener, so the result
	 * comes back through getLocationResult.
	 */
	private void handleLocationInfo() {// 根据城市数据库的初始化状态处理定位消息

		int ret = ((FreemeWeatherApplication) getApplication()).initDatabaseState;
		switch (ret) {
		case IO_ERROR:
			Toast.makeText(this, R.string.copy_city_data_error,
					Toast.LENGTH_SHORT).show();
			break;
		case IO_NOMAL:
			mUpdateHandler.removeMessages(GET_LOCATION_INFO);
			mLocationInfo = new GetLocationInfo(WeatherActivity.this);
			mLocationInfo.setmListener(WeatherActivity.this);
			break;
		case NOT_EXIST:
			Toast.makeText(this, R.string.copy_not_found_file,
					Toast.LENGTH_SHORT).show();

			break;
		case IS_INIT:
			mUpdateHandler.removeMessages(GET_LOCATION_INFO);
			mUpdateHandler.sendMessageDelayed(
					mUpdateHandler.obtainMessage(GET_LOCATION_INFO), 500);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DEBUG)
			Log.i("WeatherDev", "onCreate");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				StatisticUtil
						.saveStatisticInfoToFileFromDB(getApplicationContext());
				StatisticUtil.generateStatisticInfo(getApplicationContext(),
						StatisticDBData.OPTION_START_FREEMECALENDAR);
			}
		});

		WEATHER_LANGUAGE = getResources().getString(R.string.weather_language);
		mContext = this;
		// Each creation resets four flags in "update_cityinfo". The pull-to-refresh release flips
		// the first three. getLocationCity clears get_LocationCity, so auto-location is attempted
		// at most once per creation.
		getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
				.putBoolean("update_onecity", false).commit();
		getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
				.putBoolean("update_allcity", true).commit();
		getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
				.putBoolean("get_onecity", false).commit();
		getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
				.putBoolean("get_LocationCity", true).commit();

		// /日志打印
		LogcatHelper.init(this);
		logger = LogcatHelper.getInstance(this);
		if (DEBUG) {
			logger.start(); // 日志打印入口
		}

		openRefresh = true;
		// The splash ad view is handed to the main view. It is destroyed in onDestroy.
		splash = new AdView(this, AdSize.SplashAd, "AD_SLOT_ID_PLACEHOLDER");

		AdView.setAdSize("AD_SLOT_ID_PLACEHOLDER", 720, 1280);
		mWeatherMainView = new WeatherMainView(mContext, splash);
		mWeatherMainView.setOnTitleBarListener(mTitleBarClickListener);

		mWeatherMainViewLogic = new WeatherMainViewLogic(this);
		iv_guide = new ImageView(mContext);
		iv_guide.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_guide.setImageResource(R.drawable.rom_weather_guide);
		mWeatherMainView.addView(iv_guide);
		// The guide overlay added above is removed 2.5 seconds later by mGuideHandler.
		mGuideHandler.sendEmptyMessageDelayed(0, 2500);
		setContentView(mWeatherMainView);

		helper = new CityDataHelper(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalvetra.weather.WEATHER_DATA_CHANGE");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, filter);
		mOncreate = true;
		Intent statisticIntent = new Intent("com.freeme.ACTION.LITE_STA");
		statisticIntent.putExtra("yw", "00020001");
		statisticIntent.putExtra("vc", "2");
		statisticIntent.putExtra("vn", "2.0");
		sendBroadcast(statisticIntent);
		initBlur();
		// 组件实例化
		pullToRefreshinit();
		DroiUpdate.update(this);
		DroiUpdate.setDefault();
		// 开启一个子线程来处理main中的工作
		mHandlerThread.start();
		myHandler = new Handler(mHandlerThread.getLooper());
	}

	/**
	 * 组件实例化
	 */
	private void pullToRefreshinit() {
		globleLayout = (LinearLayout) findViewById(R.id.globleLayout);// 全局的LinearLayout
		firstflag = true;
		// 头布局
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = (LinearLayout) inflater.inflate(
				R.layout.wheather_pull_header, null);
		measureView(header);// 计算头布局的宽高
		header_height = header.getMeasuredHeight();
		// Example: a header measured at 120 px starts with padding -120, which puts it just out of
		// view.
		lastHeaderPadding = header_height * -1;
		Log.i("mtlog", "====" + header_height);
		globleLayout.addView(header, 0);// 把头布局加入LinearLayout的位置0上
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		header_arrowImg = (ImageView) header
				.findViewById(R.id.head_arrowImageView);// 下拉刷新的箭头图片
		header_tipsTxt = (TextView) header
				.findViewById(R.id.head_tipsTextView); // 显示下拉刷新状态文字
		// 把头布局往上移
		header.setPadding(0, lastHeaderPadding, 0, 0);

		// 定义向上的动画
		tipsAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setInterpolator(new LinearInterpolator());
		tipsAnimation.setDuration(200);// 动画时间
		tipsAnimation.setFillAfter(true);// 结束之后停在动画的结束位置

		// 定义向下的动画
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, // 相对于自身,X轴的坐标50%的位置
				RotateAnimation.RELATIVE_TO_SELF, 0.5f); // 相对于自身，Y轴的坐标50%的位置
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);// 动画时间
		reverseAnimation.setFillAfter(true);// 结束之后停在动画的结束位置

		// 定义正在刷新的动画
		refreshingAnim = new RotateAnimation(0, 720,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		refreshingAnim.setDuration(4000);// 动画时间
		refreshingAnim.setRepeatCount(3);
		refreshingAnim.setRepeatMode(RotateAnimation.RESTART);// 从头执行

		// Drives the pull-down header from the scroll view's touch events. Moving the header, the
		// state changes and the refresh trigger all happen here.
		sv_mainview.setOnTouchListener(new View.OnTouchListener() {

			// This local beginY shadows the activity field with the same name. Only this one is
			// used by the gesture.
			private int beginY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mylog", "==sss==" + event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("mylog", "==down==");
					break;
				case MotionEvent.ACTION_MOVE:
					if (firstflag) {
						// Example: a first MOVE at y=300 with scrollY=0 gives beginY=300. When the
						// view is scrolled, scrollY scaled by 1.5 is added, so a longer drag is
						// needed.
						beginY = (int) ((int) event.getY() + sv_mainview
								.getScrollY() * 1.5);// 首次获取起点
						firstflag = false;
					}
					// 没有滑动到顶端时，头布局不显示
					if (sv_mainview.getScrollY() != 0
							&& lastHeaderPadding <= header_height * -1)// 向上滑动时，topPadding会小于初始值
						break;
					if (headerState == REFRESHING) // 正在刷新时，整体不能滑动
						break;

					// 一切准备就绪后，根据移动height计算hearder偏移值
					int viewHeight = (int) (event.getY() - beginY);
					if (viewHeight > 0) {
						viewHeight = viewHeight / 2;
						lastHeaderPadding = header_height * -1 + viewHeight;
						header.setPadding(0, lastHeaderPadding, 0, 0);
						// 下拉到头布局完全显示后，切换为松开刷新状态
						if (lastHeaderPadding > 0) {
							headerState = RELEASE_To_REFRESH;// 释放刷新
							// 避免多次执行 changeHeaderViewByState()
							if (!isBack) {
								isBack = true;
								changeHeaderViewByState();
							}
						} else
						// 还没有完全显示头布局
						{
							isBack = false;
							headerState = PULL_To_REFRESH;// 下拉刷新
							changeHeaderViewByState();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// If the gesture never entered a pull state and ended scrolled away from the
					// top, the weather view is switched instead.
					if (headerState != RELEASE_To_REFRESH
							&& headerState != PULL_To_REFRESH) {
						// 向上拉关闭编辑控件
						if (sv_mainview.getScrollY() > 0) {
							mWeatherMainView.changeWeatherView();
						}
					}
					firstflag = true;
					if (headerState != REFRESHING) {// 正在刷新时点击一下屏幕无反应
						switch (headerState) {
						case PULL_To_REFRESH:// 下拉刷新，但未到头布局的宽高
							headerState = DONE;
							// 模拟回弹
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 18;
									mHandler.sendMessage(msg);
								}
							});
							break;

						// Releasing past the threshold fixes the header in the refreshing state.
						// It sets the single-city update flags, marks the application as needing
						// an update, and starts onRefresh.
						case RELEASE_To_REFRESH:// 松开刷新，正在执行刷新动作
							isBack = false;
							isRefresh = true;
							headerState = REFRESHING;
							changeHeaderViewByState();
							getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
									.putBoolean("get_onecity", true).commit();
							getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
									.putBoolean("update_onecity", true)
									.commit();
							getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
									.putBoolean("update_allcity", false)
									.commit();
							((FreemeWeatherApplication) getApplication())
									.setmNeedUpdate(true);
							onRefresh();

							break;
						}
					}
					break;
				}
				// Returning true consumes the event while the header is partly shown and not
				// refreshing, so the scroll view does not also scroll during a pull.
				return lastHeaderPadding > (header_height * -1)
						&& headerState != REFRESHING;
			}
		});
	}

	/**
	 * 正在刷新执行的动作
	 */
	private void onRefresh() {
		// The service is started from the pool thread. The thread then waits 2 seconds, so the
		// header stays in REFRESHING at least that long. onPostExecute runs on the UI thread, ends
		// the refresh and saves the finish time.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				Intent intent = new Intent(
						"com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");

				intent.putExtra("update_all", true);

				intent.setPackage(getPackageName());
				startService(intent);
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				onRefreshComplete();

				preferences.edit()
						.putLong(UPDATED_AT, System.currentTimeMillis())
						.commit();// 存入更新的时间
			}
		}.execute();
	}

	/**
	 * Ends the refresh. The DONE branch shows success or failure according to isrefresh, which the
	 * data-change receiver sets.
	 */
	public void onRefreshComplete() {
		headerState = DONE;
		changeHeaderViewByState();
	}

	/**
	 * 记录上次更新的时间
	 */
	private void refreshUpdatedAtValue() {
		lastUpdateTime = preferences.getLong(UPDATED_AT, -1);// 取出更新的时间
		long currentTime = System.currentTimeMillis();// 获取当前系统时间
		long timePassed = currentTime - lastUpdateTime;// 计算
		long timeIntoFormat;
		String updateAtValue, value;
		if (lastUpdateTime == -1) {
			updateAtValue = getResources().getString(R.string.not_updated_yet);// 从未更新
		} else if (timePassed < 0) {
			updateAtValue = getResources().getString(R.string.time_error);// 时间有问题
		} else if (timePassed < ONE_MINUTE) {
			updateAtValue = getResources()
					.getString(R.string.updated_just_now);// 刚刚更新
		} else if (timePassed < ONE_HOUR) {
			timeIntoFormat = timePassed / ONE_MINUTE;
			value = timeIntoFormat
					+ getResources().getString(R.string.time_minute);// 分钟
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else if (timePassed < ONE_DAY) {
			timeIntoFormat = timePassed / ONE_HOUR;
			value = timeIntoFormat
					+ getResources().getString(R.string.time_hour);// 小时
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else if (timePassed < ONE_MONTH) {
			timeIntoFormat = timePassed / ONE_DAY;
			value = timeIntoFormat + getResources().getString(R.string.time_day);// 天数
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else if (timePassed < ONE_YEAR) {
			timeIntoFormat = timePassed / ONE_MONTH;
			value = timeIntoFormat
					+ getResources().getString(R.string.time_month);// 月份
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else {
			timeIntoFormat = timePassed / ONE_YEAR;
			value = timeIntoFormat + getResources().getString(R.string.time_year);// 年限
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		}
	}

	/**
	 * 根据状态来改变头布局的界面
	 */
	private void changeHeaderViewByState() {

		// Updates the header for the current headerState. The REFRESHING and DONE branches also
		// start padding movement on the background thread.
		switch (headerState) {
		case RELEASE_To_REFRESH:
			header_arrowImg.setVisibility(View.VISIBLE);
			header_tipsTxt.setVisibility(View.VISIBLE);
			header_tipsTxt.setText(R.string.release_to_refresh);// 更改文字为：松开刷新
			break;
		case PULL_To_REFRESH:
			header_tipsTxt.setText(R.string.pull_to_refresh);// 更改文字为：下拉刷新

			break;
		case REFRESHING:
			// 执行头布局自动滑上去的操作，通过线程来实现
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					while (lastHeaderPadding >= 0) {
						Message msg = new Message();
						msg.what = 17;// 17为自定义的消息代码
						try {
							lastHeaderPadding = lastHeaderPadding - 7;
							mHandler.sendMessage(msg);
							Thread.sleep(10);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			header_arrowImg.clearAnimation();
			header_arrowImg.startAnimation(refreshingAnim);
			header_tipsTxt.setText(R.string.refreshing);// 更改文字为：正在刷新...
			break;
		case DONE:
			refreshingAnim.cancel();
			// Waits 1 second on the background thread so the result text stays readable. It then
			// resets the padding to 0 and starts the code-18 rebound that hides the header.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					lastHeaderPadding = 0;
					Message msg = new Message();
					msg.what = 18;
					mHandler.sendMessage(msg);
				}
			});
			header_arrowImg.clearAnimation();
			header_arrowImg.setVisibility(View.VISIBLE);
			if (isrefresh) {
				header_tipsTxt.setText(R.string.success_refresh);// 更改文字为：刷新成功！
			} else {
				header_tipsTxt.setText(R.string.fail_refresh);// 更改文字为：刷新失败！
			}
			break;
		}
	}

	/**
	 * 程序自动计算携带view的宽高
	 * 
	 * @param view
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = View.MeasureSpec.makeMeasureSpec(tempHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	/**
	 * Links the main view's blur image to the scroll view. onResume repeats the link in case the
	 * main view returns a different blur view later.
	 */
	private void initBlur() {
		blurIV = mWeatherMainView.getBlurView();

		sv_mainview = (MainViewScrollView) findViewById(R.id.sv_mainview);

		sv_mainview.setBlurView(blurIV);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that onResume and doUpdateMainView read this intent instead of getIntent().
		notifIntent = intent;
		// The next onResume reloads, and the reload acts on the new intent (a warning's city).
		mOncreate = true;
	}

	private LogcatHelper logger;

	@Override
	protected void onResume() {
		super.onResume();
		if (DEBUG)
			Log.i("WeatherDev", "onResume");

		mChannelInfo = new ChannelInfo();
		mWeatherMainView.setWeatherTypeVisible(true);
		mWeatherMainView.showBackground(false);
		mWeatherMainView.AdonResume(this);
		// The reload runs on the thread pool, and back is blocked until doUpdateMainView has
		// applied the result.
		if (mOncreate) {
			LoadDataAsyncTask mTask = new LoadDataAsyncTask();
			mLoadDataFinishFlag = false;
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		blurIV = mWeatherMainView.getBlurView();
		sv_mainview.setBlurView(blurIV);
		sharedPreferences = getSharedPreferences(WEATHERACTIVITY_PREFERENCES,
				Context.MODE_PRIVATE);
		boolean autoLocation = sharedPreferences.getBoolean(AUTO_LOCATION,
				false);

		// A fresh launch has no stored intent, so the launch intent is used.
		if (notifIntent == null) {
			notifIntent = this.getIntent();
		}
		// A launch from a warning notification skips both auto-location and the startup update.
		if (notifIntent.hasExtra("enable_warn")
				&& notifIntent.getBooleanExtra("enable_warn", false)) {
		} else {
			// 没有任何城市
			if (helper.getCityCount(getContentResolver()) <= 0) {
				boolean mIsLocationCity = mContext.getSharedPreferences(
						"update_cityinfo", Context.MODE_PRIVATE).getBoolean("get_LocationCity",
						true);
				if (mIsLocationCity) {
					getLocationCity();
				}
			} else {
				start_update = sharedPreferences.getBoolean("startup_update",
						true);
				long lasttime_whenstart = sharedPreferences.getLong(
						"lasttime_whenstart", 0);
				long rightnow = System.currentTimeMillis();
				// The startup update runs only if more than 300,000 ms (5 minutes) have passed
				// since the last one; abs also lets a clock set backwards pass. Example: last at
				// 10:00:00 and now 10:04:00 gives 240,000 ms, so no update.
				long interval = Math.abs(rightnow - lasttime_whenstart);
				boolean more_than = interval > 5 * 60 * 1000 ? true : false;
				if (start_update && more_than && openRefresh) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong("lasttime_whenstart",
							System.currentTimeMillis());
					editor.commit();
					editor.clear();
					mWeatherMainView
							.setUpdateStateInfo(getResources().getString(
									R.string.is_updating_data));

					Intent intent = new Intent(
							"com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");
					intent.setPackage(getPackageName());
					startService(intent);
					// 保证仅仅第一次刷新
					openRefresh = false;
				}
			}
		}
		// Only the available case is pushed here. getLocationCity reports the missing-network
		// case.
		if (DataUtils.haveNetwork(this)) {
			mWeatherMainView.setNetwork(true);
		}

	}

	/**
	 * Runs on the UI thread after LoadDataAsyncTask. It gives cityInfos to the view, then picks
	 * the page to show and whether to show the background.
	 */
	private void doUpdateMainView() {
		mWeatherMainView.setInfo(cityInfos);

		if (cityInfos != null && cityInfos.size() > 0) {
			mWeatherMainView.setOnWorkSpaceItemClickListener(
					mOnAirQualityClickListener, mOnWarningClickListener);

			// This is a launch from a warning notification: it jumps to the city with the matching
			// code and shows its warning. notifIntent is cleared, and enable_warn dropped from the
			// launch intent that onResume reads again, so this happens only once.
			if (notifIntent != null && notifIntent.hasExtra("enable_warn")
					&& notifIntent.getBooleanExtra("enable_warn", false)) {
				String code = notifIntent.getStringExtra("code");

				// An empty code skips the jump, but the intent is still cleared below.
				if (!"".equals(code)) {
					if (mOncreate) {
						mWeatherMainView.showBackground(false);
					} else {
						mWeatherMainView.showBackground(true);
					}
					mWeatherMainView.setWeatherTypeVisible(true);
					for (int i = 0; i < cityInfos.size(); i++) {
						if (code != null && code.equals(cityInfos.get(i).getCode())) {
							mWeatherMainView.setCurrentScreen(i);
							// The list runs from yesterday, so today's entry, which holds the
							// warning, is the second.
							if (cityInfos.get(i).getWeatherInfoList() != null
									&& cityInfos.get(i).getWeatherInfoList().size() > 1
									&& cityInfos.get(i).getWeatherInfoList()
											.get(1) != null) {
								String warn_icon = cityInfos
										.get(i).getWeatherInfoList().get(1).getWarnIcon();
								String warn_info = cityInfos
										.get(i).getWeatherInfoList().get(1).getmWarnInfo();
								if (warn_icon != null && !"".equals(warn_icon)
										&& warn_info != null
										&& !"".equals(warn_info)) {
									showWarnInfoDialog(warn_icon, warn_info);
								}
							}
							break;
						}
					}

				}
				notifIntent = null;
				getIntent().removeExtra("enable_warn");
			} else {
				// Falls back to the logic's current city. A page with no weather list hides the
				// weather-type display, and that page is shown either way.
				int screen = mWeatherMainViewLogic.getWeatherMainViewData()
						.getCurrentCityIndex();
				if (screen < cityInfos.size()
						&& cityInfos.get(screen).getWeatherInfoList() == null) {
					mWeatherMainView.setWeatherTypeVisible(false);
				} else {
					mWeatherMainView.setWeatherTypeVisible(true);
					// After a reload, location success or startup update, the background stays
					// hidden and the one-shot flags are consumed. Otherwise the background is
					// shown and the application's needs-update flag is cleared.
					if (mOncreate || mLocationSuccessFlag || mStartUpdateFlag) {
						if (mStartUpdateFlag)
							mStartUpdateFlag = false;
						if (mLocationSuccessFlag)
							mLocationSuccessFlag = false;
					} else {
						Log.i("WeatherBg",
								"WeatherActivity this.mWeatherMainView.showBackground(true)");
						mWeatherMainView.showBackground(true);
						if (((FreemeWeatherApplication) getApplication())
								.ismNeedUpdate()) {
							((FreemeWeatherApplication) getApplication())
									.setmNeedUpdate(false);
						}
					}
				}
				mWeatherMainView.setCurrentScreen(screen);
			}
		}
		if (mOncreate) {

			mOncreate = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (mLoadDataFinishFlag) {
			super.onBackPressed();
		}
	}

	/**
	 * 显示当前城市的最近更新时间
	 */
	private void setLastestUpdateTimeInfo() {
		String code = helper.whichDisplayNow();
		long updatetime = CityDataHelper.getUpdateTime(getContentResolver(),
				code);

		if (updatetime != 0 && updatetime != -1) {
			isrefresh = false;
			SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
			String dataString = simpleDate.format(updatetime);
			mWeatherMainView.setUpdateStateInfo(dataString
					+ getResources().getString(R.string.update_time));
			DataUtils.updateLastestTimePrefs(this, updatetime);

		} else {

			mWeatherMainView.setUpdateStateInfo("");
			DataUtils.updateLastestTimePrefs(this, 0);
		}
	}

	/**
	 * Needs a network. It opens the progress dialog, queues GET_LOCATION_INFO, and clears
	 * get_LocationCity so onResume does not start the lookup again.
	 */
	private void getLocationCity() {
		// 当前城市为空，检查网络是否可用
		if (DataUtils.haveNetwork(this)) {// 网络可用
			showGetLocationDialog();// 显示获取位置对话框
			mUpdateHandler.removeMessages(GET_LOCATION_INFO);// 移除之前的消息队列
			mUpdateHandler.obtainMessage(GET_LOCATION_INFO).sendToTarget();// 开始获取位置信息
			getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit()
					.putBoolean("get_LocationCity", false).commit();
		} else {// 网络异常
			mWeatherMainView.setNetwork(false);
			Toast.makeText(this, getString(R.string.auto_position_noworknet),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog can be closed with back but not by touching outside it. Each opening restarts the
	 * 30-second failure timeout.
	 */
	private void showGetLocationDialog() {
		mGetLocationDialog = new ProgressDialog(this,
				R.style.DialogTheme);
		mGetLocationDialog.setOnCancelListener(mCancelGetLocationListener);
		mGetLocationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mGetLocationDialog.setTitle(getString(R.string.location_dialog_title));
		mGetLocationDialog.setIndeterminate(false);
		mGetLocationDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
		mGetLocationDialog.setCancelable(true);
		mGetLocationDialog
				.setMessage(getString(R.string.location_dialog_message));
		mGetLocationDialog.show();
		//增加获取失败逻辑 
		mUpdateHandler.removeMessages(MSG_UPDATE_LOCATION_FAIL);
		mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_LOCATION_FAIL, 30000);

	}

	/**
	 * 获取位置结束时被调用，定位成功时记录定位状态，然后请求更新天气数据
	 */
	@Override
	public void getLocationResult(boolean hasDatail) {
		//移除获取失败逻辑
		mUpdateHandler.removeMessages(MSG_UPDATE_LOCATION_FAIL);
		if (mLocationInfo != null) {
			mLocationInfo.stopGetLocation();
			mLocationInfo = null;
		}

		if (hasDatail) {// 定位成功
			DataUtils.updateLocationPrefs(this, true);
			mIsLocationSuccess = true;
		}

		if (mGetLocationDialog != null) {
			mGetLocationDialog.dismiss();
		}

		mUpdateHandler.sendEmptyMessageDelayed(UPDATE_WEATHER, 500);

	}

	/**
	 * Cancelling the dialog stops and drops the locator, so no result is delivered afterwards.
	 */
	private DialogInterface.OnCancelListener mCancelGetLocationListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (mLocationInfo != null) {
				mLocationInfo.stopGetLocation();
				mLocationInfo = null;
			}
			Toast.makeText(WeatherActivity.this,
					getString(R.string.auto_position_cancel), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * icon must be at least two digits followed by more digits. Example: "0203" gives warnT 2 and
	 * warnW 3, so info is shown. If either number is 0 or warnW is above 5, the default text is
	 * shown instead.
	 */
	public void showWarnInfoDialog(String icon, String info) {
		Log.e("WarnDialog", "showWarnInfoDialog:  icon: " + icon + "  info: " + info);
		AlertDialog.Builder builder = new AlertDialog.Builder(WeatherActivity.this);

		int warnT = Integer.valueOf(icon.substring(0, 2));
		int warnW = Integer.valueOf(icon.substring(2));
		builder.setTitle(WeatherUtils.getWarnDialogTitle(this, warnT, warnW));
		if (warnT != 0 && warnW != 0 && warnW <= 5) {
			builder.setMessage(info);
		} else {
			builder.setMessage(getResources().getString(
					R.string.weather_warn_dialog_default_content));
		}
		AlertDialog mDialog = builder.create();
		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		if (DEBUG)
			Log.i("WeatherDev", "onDestroy");
		// The latest background is saved before the rest of teardown.
		mWeatherMainView.saveLatestBackground();
		super.onDestroy();
		splash.onDesroyAd();
		unregisterReceiver(mReceiver);
		// A location lookup still running ends with the screen: the locator stops, its dialog
		// closes and its delayed messages are dropped. The refresh thread ends too.
		if (mLocationInfo != null) {
			mLocationInfo.stopGetLocation();
			mLocationInfo = null;
		}
		if (mGetLocationDialog != null) {
			mGetLocationDialog.dismiss();
		}
		mUpdateHandler.removeCallbacksAndMessages(null);
		mHandlerThread.quit();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				StatisticUtil
						.saveStatisticInfoToFileFromDB(getApplicationContext());
				StatisticUtil.generateStatisticInfo(getApplicationContext(),
						StatisticDBData.OPTION_EXIT_FREEMECALENDAR);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (DEBUG)
			Log.i("WeatherDev", "onPause");
		Log.i("WeatherBg", "WeatherActivity onPause()");
	}

	/**
	 * Loads the city list off the UI thread and applies it on the UI thread. onPostExecute then
	 * sets mLoadDataFinishFlag, which lets back close the activity again.
	 */
	private class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... unused) {
			// This runs on a pool thread. The old list is replaced, not emptied: the main view
			// holds it, and an earlier reload may still be showing it on the UI thread.
			cityInfos = mWeatherMainViewLogic.getCityInfoList();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			doUpdateMainView();
			mLoadDataFinishFlag = true;
		}

	}

	/**
	 * Puts the header back at fully hidden, so a header left shown is gone when the screen
	 * returns. The main view is closed as well.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (DEBUG)
			Log.i("WeatherDev", "onStop");
		mWeatherMainView.saveLatestBackground();
		header.setPadding(0, header_height * -1, 0, 0);
		mWeatherMainView.setClose();
	}

	private Runnable fadeOutTask = new Runnable() {
		@Override
		public void run() {
			intCounter--;
			iv_guide.setAlpha(intCounter * 25);
			if (intCounter == 0.0f) {
				if (mWeatherMainView != null) {
					mWeatherMainView.removeView(iv_guide);
				}
			} else
				mHandlers.postDelayed(fadeOutTask, 1);
		}

	};

	/**
	 * Every key event goes to the ChannelInfo created in onResume before the default handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		mChannelInfo.displaySomeInfo(keyCode, event, this);

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does no background work. Its onPostExecute calls onResume directly rather than through the
	 * lifecycle, so the reload and startup checks run again while the activity is already resumed.
	 */
	class UIAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... unused) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onResume();
		}
	}

}
