/*
 * Array adapter over the followed-city list that draws each city with a WorkspaceItem. It reuses
 * row views and tags each view with the city it shows, so setInfo runs only when a recycled view
 * held a different city.
 */
package com.jalvetra.weather.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.views.WorkspaceItem;

import java.util.List;

public class WorkspaceAdapter extends ArrayAdapter<MainViewCityInfo> {
    private List<MainViewCityInfo> mAttendCityList;

    public WorkspaceAdapter(Context context, int textViewResourceId,
            List<MainViewCityInfo> attendCityList) {
        super(context, textViewResourceId, attendCityList);
        mAttendCityList=attendCityList;
    }
    @Override
    public int getCount() {
        int count = 0;
        if(mAttendCityList != null){
            count = mAttendCityList.size();
        }
        return count;
    }
    
    @Override
    public MainViewCityInfo getItem(int index)
    {
        MainViewCityInfo item=null;
        // Out-of-range index or null list gives null rather than throwing.
        if(mAttendCityList != null && index < mAttendCityList.size() && index>=0){
            item=mAttendCityList.get(index);
        }
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = new WorkspaceItem(getContext());
        }
        // With an empty or null list, this returns null for the row view.
        if(mAttendCityList == null || mAttendCityList.size() == 0) {
            convertView = null;
        } else {
            // If the recycled view's tag equals this city, the view already shows it and setInfo
            // is skipped.
            if(!mAttendCityList.get(position).equals(convertView.getTag())) {
                ((WorkspaceItem) convertView).setInfo(mAttendCityList.get(position));
            }
            // Tag records the shown city for the equality check on the next reuse.
            convertView.setTag(mAttendCityList.get(position));
        }
        return convertView;
    }

}
