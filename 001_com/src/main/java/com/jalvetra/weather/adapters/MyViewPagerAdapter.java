/*
 * Pager adapter that holds one WorkspaceItem view for each followed city, and uses that view as
 * its own page object. setWeatherInfo either refreshes only the page at the index stored in
 * "ViewPagerIndex", or rebuilds every page. Flags in the "update_cityinfo" preferences decide
 * which, and each path clears its own flag. instantiateItem attaches a page and records the pager
 * container. The expand listener and setClose use that container to set the pager height. A full
 * rebuild must run before the one-city path, since the item list is null until then.
 */
package com.jalvetra.weather.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.statistic.StatisticDBData;
import com.jalvetra.weather.statistic.StatisticUtil;
import com.jalvetra.weather.views.WorkspaceItem;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<WorkspaceItem> mWorkspaceItems;
    private List<MainViewCityInfo> mAttendCityList;
    private ViewGroup mViewGroup;
    public MyViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setWeatherInfo(List<MainViewCityInfo> attendCityList) {
        
        // Defaults are one-city false and all-city true, so the first call with nothing stored
        // rebuilds everything.
        boolean mIsUpdateOneCity = mContext
                .getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE)
                .getBoolean("update_onecity", false);
        boolean mIsUpdateAllCity = mContext
                .getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE)
                .getBoolean("update_allcity", true);
        Log.i("ViewPagerAdapter","mIsUpdateOneCity:"+mIsUpdateOneCity+"  mIsUpdateAllCity:"+mIsUpdateAllCity);
        
        int page=mContext.getSharedPreferences("ViewPagerIndex", Context.MODE_PRIVATE).getInt("index", 0);
        // Only the combination one-city set and all-city clear refreshes a single page; for
        // example both flags false also rebuilds all pages.
        if(mIsUpdateOneCity && !mIsUpdateAllCity){
            // Updates the existing view in place; page must be a valid index in both lists.
            mWorkspaceItems.get(page).setInfo(attendCityList.get(page));
            mContext
            .getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("update_onecity", false)
            .commit();
        }else{
            // A new list replaces the old views; pages already attached are removed through
            // destroyItem.
            mWorkspaceItems = new ArrayList<WorkspaceItem>();
            mAttendCityList=attendCityList;
            for(int i=0;i<mAttendCityList.size();i++){
                WorkspaceItem item  = new WorkspaceItem(mContext);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(lp);
                item.setInfo(mAttendCityList.get(i));
                mWorkspaceItems.add(item);
                // Must come after add, because setExpand looks the item up by index in
                // mWorkspaceItems.
                setExpand(i);
            }
            mContext
            .getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("update_allcity", false)
            .commit();
            
        }
        
    }

    @Override
    public int getCount() {
        int count = 0;
        if(mWorkspaceItems != null){
            count = mWorkspaceItems.size();
        }
        return count;
    }
    
    public WorkspaceItem getItem(int index)
    {
        WorkspaceItem item=null;
        // Returns null for an index outside the list or before any build.
        if(mWorkspaceItems != null && index < mWorkspaceItems.size() && index>=0){
            item=mWorkspaceItems.get(index);
        }
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page given, which after a rebuild is no longer the item at its position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The only place mViewGroup is set, so resizing in setClose and the expand listener relies
        // on a page having been instantiated first.
        mViewGroup=container;
        container.addView(mWorkspaceItems.get(position));
        return mWorkspaceItems.get(position);
    }
    

    public void setClose() {
    }

    public void setClose(int currIndex) {
        // Acts only when the item's getIsExpand() returns false: it closes the item and sets the
        // pager to the closed height.
        if(!mWorkspaceItems.get(currIndex).getIsExpand()){
            mWorkspaceItems.get(currIndex).setClose();
            mViewGroup.getLayoutParams().height =
                    (int) mContext.getResources().getDimension(R.dimen.viewpager_height_close);
        }
    }
    /**
     * Wires the expand button of item i; i is captured, so the listener always acts on that index
     * of the current list.
     */
    private void setExpand(final int i){
        ImageView mExpandButton=mWorkspaceItems.get(i).getExpandLayout();
        mExpandButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // When getIsExpand() is true, this calls setExpand, grows the pager and records a
                // statistic; otherwise it closes the item and shrinks the pager.
                if(mWorkspaceItems.get(i).getIsExpand()){
                    mWorkspaceItems.get(i).setExpand();
                    mViewGroup.getLayoutParams().height =
                            (int) mContext.getResources().getDimension(R.dimen.viewpager_height_expand);
                    StatisticUtil.generateExitStatisticInfo(mContext,StatisticDBData.OPTION_OPEN_ONRDAY_WEATHER);
                }else{
                    mWorkspaceItems.get(i).setClose();
                    mViewGroup.getLayoutParams().height =
                            (int) mContext.getResources().getDimension(R.dimen.viewpager_height_close);
                }

                
            }});
        
    }
}
