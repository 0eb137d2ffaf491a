/*
 * Builds one weather page and fills it from a MainViewCityInfo. setupView creates the header,
 * today/tomorrow switch, living index, four-hour strip, one-day chart, a hidden 12-hour scroll
 * view, a future title and a daily high/low chart, and stacks them with top margins and BELOW
 * rules. setInfo stores the city data and calls setDayIndex, which rebuilds every list field from
 * that data and pushes it into the child views. setExpand and setClose show and hide the hourly
 * view. setDayIndex and setExpand can each launch a one-time guide screen, controlled by flags in
 * the "day_frag_guide" preferences.
 */
package com.jalvetra.weather.views;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.ui.GuidePagesActivity;
import com.jalvetra.weather.ui.GuidePagesThreeActivity;
import com.jalvetra.weather.utils.WeatherAnimUtils;

import java.util.ArrayList;
import java.util.List;

 public class WorkspaceItem extends RelativeLayout {
	 
     public static final String TAG = "com.jalvetra.weather";
     private Context mContext;
     private MainViewCityInfo mCityInfo = null;
 
     private CityWeatherInfoView mCityWeatherInfoView; // city name,weather,tempture
     private RelativeLayout mExtraInfoLayout; // extra info layout where show humility and the live index
     private TodayTomorrow mTodayTomorrow; // "今天" "明天"
     private LiveIndex mLiveIndex; //1 weather location +sunset + sunrise  ;2 humility
    
     private int city_code;  // the code of the city 
     /**
      * Set from the selected day in setDayIndex before the hourly loop runs. isSequence reads it
      * and needs its first two characters to parse as an hour.
      */
     private String sunset; //the time of the sunset
     private String sunrise; //the time of sunrise
     private FourHoursLayout mFourHours;// 4hours
     private OneDayWeather mOneDayWeather;//one day\\\  TEXTVIEW AND LINE
     private MyHoursHorizontalScrollView mHoursScrollView;//12hour view
     private FutureTitle mFutureTitle;//    footerview    textview
     private MyHorizontalScrollView mHoriScrollView;//id:5
     /**
      * Daily highs and lows for every entry of the weather list, rebuilt on each setDayIndex call.
      */
     private ArrayList<Integer> highlist = new ArrayList<Integer>();
     private ArrayList<Integer> lowlist = new ArrayList<Integer>();
     /**
      * Parallel lists for the 12-hour chart: index i of each list describes the same point,
      * including the extra sunrise and sunset points that the hourly loop inserts.
      */
     private ArrayList<Integer> hourslist_icon = new ArrayList<Integer>();
     private ArrayList<String> hourslist_time = new ArrayList<String>();
     private ArrayList<Integer> hourslist_temperature = new ArrayList<Integer>();
     /**
      * Parallel lists for the four-hour strip, filled from hourly entries 1 to 4.
      */
     private ArrayList<Integer> fourhour_icon = new ArrayList<Integer>();
     private ArrayList<String> fourhour_time = new ArrayList<String>();
     private ArrayList<Integer> fourhour_temperature = new ArrayList<Integer>();
     
     public WorkspaceItem(Context context) {
         super(context);
 
         mContext = context;
         setupView();
     }
 
     public WorkspaceItem(Context context, AttributeSet attrs) {
         super(context, attrs);
 
         mContext = context;
         setupView();
     }
     
     /**
      * True for indexes 0 to size-1, so an empty list makes every index illegal.
      */
     private boolean isIndexLegal(List<CommonDaysWeather> list, int index) {
         if (index >= 0 && index <= list.size() - 1) {
             return true;
         }
         return false;
     }
     
   
 
     private void setupView() {
         // city name,weather,tempture
         mCityWeatherInfoView = new CityWeatherInfoView(getContext());
 
         // today tomorrow
         mTodayTomorrow = new TodayTomorrow(mContext);
 
         // humility and index
         mLiveIndex = new LiveIndex(mContext);
         
         mFourHours = new FourHoursLayout(mContext);
        // TEXTVIEW AND LINE
         mOneDayWeather = new OneDayWeather(mContext);
         // Ids 3, 4 and 5 let the RelativeLayout.BELOW rules below refer to these views; each id
         // must be set before getId is read for a rule.
         mOneDayWeather.setId(3);
         
         // 12hour view
         mHoursScrollView= new MyHoursHorizontalScrollView(mContext);
     
         // footerview    textview
         mFutureTitle=new FutureTitle(mContext);
         mFutureTitle.setId(4);
         mHoriScrollView = new MyHorizontalScrollView(mContext);
 	    mHoriScrollView.setId(5);
 
         RelativeLayout.LayoutParams params = new LayoutParams(
                 LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //city name,weather,tempture position
         params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);          
         params.topMargin = (int) getContext().getResources().getDimension(R.dimen.city_weather_info_top_margin);
 
         addView(mCityWeatherInfoView, params);
 
         // 2.extra info (humility and        index)
         params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
         params.topMargin = (int) getContext().getResources().getDimension(R.dimen.date_view_bottom_margin);
         mExtraInfoLayout = new RelativeLayout(getContext());
         params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
         addView(mExtraInfoLayout, params);
         
         
   		 // mLiveIndex is placed below the daily chart through id 5, which was set above. The chart
   		 // itself is added later, and RelativeLayout resolves the rule when it lays out its
   		 // children.
   		 RelativeLayout.LayoutParams paramsZXView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         paramsZXView.addRule(RelativeLayout.BELOW, mHoriScrollView.getId());
         paramsZXView.topMargin=(int) getContext().getResources().getDimension(R.dimen.sunsetview_mt);
     	 addView(mLiveIndex, paramsZXView);
     	 
     	                   //    4 hour
     	 RelativeLayout.LayoutParams paramsHumilityLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
     	 paramsHumilityLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
     	 paramsHumilityLayout.topMargin=(int) getContext().getResources().getDimension(R.dimen.humidity_layout_mt);
     	addView(mFourHours, paramsHumilityLayout);
     	
     	                       //   today or tomorrow change
         RelativeLayout.LayoutParams paramsTodayLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
     	 paramsTodayLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
     	 paramsTodayLayout.topMargin=(int) getContext().getResources().getDimension(R.dimen.today_tomorrow_layout);
     	 addView(mTodayTomorrow, paramsTodayLayout);
     	 
     	                 //TEXTVIEW AND LINE
     	 RelativeLayout.LayoutParams paramsOneDay = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
     	 paramsOneDay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
     	 paramsOneDay.topMargin=(int) getContext().getResources().getDimension(R.dimen.oneday_margintop);
     	 addView(mOneDayWeather, paramsOneDay);
     	 
     	                                     //12hours
     	 RelativeLayout.LayoutParams paramsOneDay2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
     	 paramsOneDay2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
     	 paramsOneDay2.topMargin=(int) getContext().getResources().getDimension(R.dimen.oneday2_margintop);
     	 addView(mHoursScrollView, paramsOneDay2);
     	 
     	                                     //  future
     	 RelativeLayout.LayoutParams paramsFuture = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
     	 // The future title sits below the one-day chart (id 3), and the daily chart sits below
     	 // the title (id 4), forming a chain.
     	 paramsFuture.addRule(RelativeLayout.BELOW, mOneDayWeather.getId());
     	 paramsFuture.topMargin=(int) getContext().getResources().getDimension(R.dimen.future_margintop);
     	 addView(mFutureTitle, paramsFuture);  
     	 
     	 RelativeLayout.LayoutParams paramsZXView3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
     	paramsZXView3.addRule(RelativeLayout.BELOW, mFutureTitle.getId());
         paramsZXView3.topMargin=(int) getContext().getResources().getDimension(R.dimen.zxview_margintop);
     	 addView(mHoriScrollView, paramsZXView3); 
     	 
     	 // The hourly view starts hidden; setExpand shows it and setClose hides it again.
     	 mHoursScrollView.setVisibility(GONE);
     }
 
     
     public void daysWeatherMove(boolean in) {
         Animation anim;
         // in=true fades the extra info layout out and false fades it in. Fill-after keeps the
         // final frame after the animation ends, because the view's visibility itself is not
         // changed.
         if (in) {
             anim = WeatherAnimUtils.LivingInfoFadeOutAnimation();
         } else {
             anim = WeatherAnimUtils.LivingInfoFadeInAnimation();
         }
         anim.setFillAfter(true);
         mExtraInfoLayout.startAnimation(anim);
     }
 
    
  
     /**
      * fragInstance indexes getWeatherInfoList, and setInfo passes 1. With no data or an
      * out-of-range index, only the header switches to its no-weather state; every other child
      * keeps showing its previous data.
      */
     public void setDayIndex(int fragInstance) {
         
    	 // The guide check runs first on every call, whether or not there is data.
    	 openGuide();
    	 
    	 if (mCityInfo == null || mCityInfo.getWeatherInfoList() == null
                 || !isIndexLegal(mCityInfo.getWeatherInfoList(), fragInstance)) {
             mCityWeatherInfoView.noWeatherView();
         } else {
             CommonDaysWeather info = mCityInfo.getWeatherInfoList().get(fragInstance);
             
             /*top*/ 
             mCityWeatherInfoView.setDayIndex(fragInstance);
           
             /*Today\\\tonmorrow*/ 
             mTodayTomorrow.setDayIndex();
             
             /*location,sunstation,sunset*/ 
             mLiveIndex.setLiveIndex(info);
            
             highlist = new ArrayList<Integer>();
             lowlist = new ArrayList<Integer>();
             
             // Walks all days, not just the selected one, so the chart receives the whole range.
             for(int i=0;i<mCityInfo.getWeatherInfoList().size();i++){
             highlist.add(mCityInfo.getWeatherInfoList().get(i).getTempHign()); 
             lowlist.add(mCityInfo.getWeatherInfoList().get(i).getTempLow());
             
             }
             
             int zxviewwidth = (int) getContext().getResources().getDimension(R.dimen.zxview_width);
             int xyviewwidth = (int) getContext().getResources().getDimension(R.dimen.xyview_width);
             int zxviewheight = (int) getContext().getResources().getDimension(R.dimen.zxview_height);
             int xyviewheight = (int) getContext().getResources().getDimension(R.dimen.xyview_height);
             
             // The daily chart is fed only when there are exactly 15 days. Example: a 14-day list
             // fills both lists with 14 values and the chart keeps its old data, while
             // setCityNightViewInfo and setCityDayViewInfo below still run.
             if (highlist.size() == 15 && lowlist.size() == 15) {
            	   
                   mHoriScrollView.setZXViewData(highlist, lowlist,zxviewwidth, zxviewheight);
                   
                  
             }
           
             mHoriScrollView.setCityNightViewInfo(mCityInfo);      
             mHoriScrollView.setCityDayViewInfo(mCityInfo);
             //get the sunset
             sunset = info.getmSunSet();
             //get the sunrise
             sunrise = info.getmSunRise();
         
          
         
         
         // *** TEXT AND LINE****
             hourslist_icon = new ArrayList<Integer>();
             hourslist_time = new ArrayList<String>();
             hourslist_temperature = new ArrayList<Integer>();
            
             //ADD the icon make sure text weather can conform  to icon   
             for(int i=0;mCityInfo!=null&&mCityInfo.getHoursWeatherInfoList()!=null&&i<mCityInfo.getHoursWeatherInfoList().size();i++){
            	 //time 00:00~24:00           
            	 String time = mCityInfo.getHoursWeatherInfoList().get(i).getmHoursTime().substring(11, 16);
            	 int time_int=Integer.parseInt(time.substring( 0 , 2));      	 
                 int icon = mCityInfo.getHoursWeatherInfoList().get(i).getHoursWeatherTypeIcon(time_int);                 
                int temperature=  0;           	
            	  // -1000 marks a missing temperature, reuse the previous hour's value
            	  if(mCityInfo.getHoursWeatherInfoList().get(i).getmHoursTemperature()==-1000&&i!=0){
            		  temperature=  mCityInfo.getHoursWeatherInfoList().get(i-1).getmHoursTemperature();
            	  }else{
            		  temperature=  mCityInfo.getHoursWeatherInfoList().get(i).getmHoursTemperature();
            	  }
            
            	 
            	// add information to each list  
    			hourslist_time.add(time);
    			hourslist_icon.add(icon);
    			hourslist_temperature.add(temperature);
    			
    			// When the hour matches the sunset or sunrise hour, an extra point is added after
    			// it, using the event time as label, the sunset or sunrise icon and the same
    			// temperature, so the three lists stay the same length. Example: with sunset
    			// "18:40", the 18:00 entry is followed by an "18:40" point.
    			switch (isSequence(time_int)) {
    	        case 1:
    	             hourslist_time.add(sunset);
   	    			 hourslist_icon.add( R.drawable.sunset);
   	    			 hourslist_temperature.add(temperature);
    	          
    	            break;
    	        case 2:
   	             hourslist_time.add(sunrise);
   	             hourslist_icon.add( R.drawable.sunrise);
   	             hourslist_temperature.add(temperature);
   	     
    	            break;
    	        default:
    	        	break;   	      
    			 }
             }    
           
             // The one-day chart gets temperatures only. The scroll view gets icons, temperatures
             // and labels, plus the city info for its icon handling.
             mOneDayWeather.setXYViewData(hourslist_temperature);
             mHoursScrollView.setXYViewData(hourslist_icon,hourslist_temperature,xyviewwidth,xyviewheight);
            
             mHoursScrollView.setCityNightViewInfo(hourslist_time);
             mHoursScrollView.setWeatherIconChange(mCityInfo);
         
        
         
         // *** FOUR HOURS****
        	
        	 fourhour_icon = new ArrayList<Integer>();
             fourhour_time = new ArrayList<String>();
             fourhour_temperature = new ArrayList<Integer>();
             
          // Starting at 1 skips entry 0, so at most entries 1 to 4 are used. The strip is updated
          // only when all four exist, which requires at least five hourly entries.
          for(int i=1;mCityInfo.getHoursWeatherInfoList()!=null && i<mCityInfo.getHoursWeatherInfoList().size() &&i<5;i++){
         	 
     		String time = mCityInfo.getHoursWeatherInfoList().get(i).getmHoursTime().substring(11, 16);
         	 int time_int=Integer.parseInt(time.substring( 0 , 2));       	 
              int icon = mCityInfo.getHoursWeatherInfoList().get(i).getHoursWeatherTypeIcon(time_int);    
           int temperature =  0;
           
         	  // i!=0 always holds here, since this loop starts at 1.
         	  if(mCityInfo.getHoursWeatherInfoList().get(i).getmHoursTemperature()==-1000&&i!=0){
         		 temperature =  mCityInfo.getHoursWeatherInfoList().get(i-1).getmHoursTemperature();
         	  }else{
         		 temperature =  mCityInfo.getHoursWeatherInfoList().get(i).getmHoursTemperature();
         	  }
         
         	 
         	// add information to each list  
 			fourhour_time.add(time);
 			fourhour_icon.add(icon);
 			fourhour_temperature.add(temperature);
              }    
          
            if(fourhour_time.size()==4&&fourhour_icon.size()==4&&fourhour_temperature.size()==4){
           	 mFourHours.setInfo(fourhour_time,fourhour_icon,fourhour_temperature);
             }
         
        }
        
     }
   
     public void setExtraInfoLayoutVisibility(int visiblity) {
         mExtraInfoLayout.setVisibility(visiblity);
     }
 
 
     /**
      * mCityInfo must be stored before setDayIndex runs, because that method reads it. The header
      * and today/tomorrow views get the whole info; the other children get their data through
      * setDayIndex.
      */
     public void setInfo(MainViewCityInfo info) {
         mCityInfo = info;
         mCityWeatherInfoView.setInfo(info);
         mTodayTomorrow.setInfo(info);
         setDayIndex(1);
     }
 
     /**
      * A null listener is ignored rather than clearing one that was set earlier.
      */
     public void setOnAirQualityClickListener(CityWeatherInfoView.OnAirQualityClickListener listener) {
         if (listener != null) {
             mCityWeatherInfoView.setOnAirQualityClickListener(listener);
         }
     }
 
     public void setOnWarningClickListener(CityWeatherInfoView.OnWarningClickListener listener) {
         if (listener != null) {
             mCityWeatherInfoView.setOnWarningClickListener(listener);
         }
     }
 
     /**
      * Enables the drawing cache on each direct child and builds it immediately.
      */
     @Override
     public void setChildrenDrawingCacheEnabled(boolean enable) {
         final int count = getChildCount();
         for (int i = 0; i < count; i++) {
             final View view = getChildAt(i);
             view.setDrawingCacheEnabled(enable);
             view.buildDrawingCache(true);
         }
     }
 
     @Override
     public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
         super.setChildrenDrawnWithCacheEnabled(enabled);
     }
     
     
     // returns 1 if the hour is the sunset hour, 2 if it is the sunrise hour, otherwise 0
     private int isSequence(int weatherText) {
         int isSequence = 0;
			if(sunset!=null&&weatherText ==Integer.parseInt(sunset.substring( 0 , 2))){	
				isSequence=1;	
			}else if(sunrise!=null&&weatherText ==Integer.parseInt(sunrise.substring( 0 , 2))){
				isSequence=2;	
			}
			
       
         return isSequence;
     }
     
     /**
      * Sets the one-day view to expanded, calls collapse on the scroll view and shows it; setClose
      * makes the opposite pair of calls. The first expansion ever, tracked by "isFirstLoadss",
      * opens GuidePagesThreeActivity once, and the flag is written before the launch.
      */
     public void setExpand(){
    	 mOneDayWeather.setExpand(true);
    	 mHoursScrollView.collapse();
    	 mHoursScrollView.setVisibility(View.VISIBLE);
    	 mHoursScrollView.invalidates();
    	 SharedPreferences sp = mContext.getSharedPreferences("day_frag_guide", Context.MODE_PRIVATE);
    	 boolean mFristOpen = sp.getBoolean( "isFirstLoadss", true );
    	 
    	 if ( mFristOpen  ) {
    		 
    	  sp.edit().putBoolean("isFirstLoadss", false).commit();
    	  Intent intent=new Intent(mContext,GuidePagesThreeActivity.class);
    	  mContext.startActivity(intent);
    	 }
     }
     
     public void setClose(){
    	 mOneDayWeather.setExpand(false);
    	 mHoursScrollView.expand();
    	 mHoursScrollView.setVisibility(View.GONE);
     }
     
     public ImageView getExpandLayout(){
     return mOneDayWeather.getLayout();	 
     }
     
     /**
      * Reads the hourly scroll view's own flag, which setExpand and setClose change through its
      * collapse and expand methods.
      */
     public boolean getIsExpand(){
     return mHoursScrollView.isExpand();	 
     }
     /**
      * Shows GuidePagesActivity once, under the "isFirstLoad" key, which is separate from the one
      * setExpand uses. The flag is cleared only when the top activity of the top running task is
      * WeatherActivity. Calls made while another activity is on top change nothing, so a later
      * call tries again.
      */
     private void openGuide(){
     	SharedPreferences sp = mContext.getSharedPreferences("day_frag_guide", Context.MODE_PRIVATE);
     	boolean mFristOpen = sp.getBoolean( "isFirstLoad", true );
     	if ( mFristOpen ) {
     		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
     		// getRunningTasks(1) asks only for the top task. Each null check below leaves
     		// componentName null, which makes the equals test fail.
     		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
     		ActivityManager.RunningTaskInfo cinfo = null;
     		if (runningTaskInfos != null && runningTaskInfos.size() > 0) { 
     		   cinfo = runningTaskInfos.get(0); 
     		}
     		ComponentName component = null;
     		if(cinfo!=null){
     			component = cinfo.topActivity;
     		}
     		String componentName = null;
     		if(component!=null){
     			componentName=component.getClassName();
     		}
     		String activityname="com.jalvetra.weather.ui.WeatherActivity";
     		if(activityname.equals(componentName)){
     			SharedPreferences sps = mContext.getSharedPreferences("day_frag_guide", Context.MODE_PRIVATE);
         		sps.edit().putBoolean("isFirstLoad", false).commit();
     			
     			// The intent is built from the application context but started from mContext.
     			Intent intents=new Intent(mContext.getApplicationContext(),GuidePagesActivity.class);
     			mContext.startActivity(intents);	            	
     		}
     			
     	}
    	 
     }
 }
