/*
 * Backs a grid of skins for the user to choose from and unlock. The constructor builds one
 * SkinItem for each entry of the skin_drawable resource array, with its name from skin_name at the
 * same index. It marks selection and lock state from the "skin_config" preferences. upDate changes
 * that state in memory and writes it back to the same keys, so the next construction restores it.
 * getView shows each item with a lock, select or unselect icon, and sizes each cell from the
 * screen width read in the constructor.
 */
package com.jalvetra.weather.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.weather.R;

import java.util.ArrayList;
import java.util.List;

public class SkinAdaptor extends BaseAdapter{
	
	Context context;
	LayoutInflater mInflater;
    int skin_drawable[] ;
    String skin_name[];
    /**
     * Index selected when "current_skin" has never been stored.
     */
    int Default_Select_Skin = 1;
    int current_select = 0;
    private List<SkinItem> skinlist = new ArrayList<SkinItem>();
    SharedPreferences msp;
    GridView mgrid;
    Point outSize = null;
	
	public SkinAdaptor(Context mcontext,GridView grid){
		context = mcontext;
		mInflater = LayoutInflater.from(context);
		msp = context.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		mgrid = grid;
		Resources res = context.getResources();
		TypedArray ar = res.obtainTypedArray(R.array.skin_drawable);
        final int len = ar.length();
        skin_drawable = new int[len];
        for (int i = 0; i < len; i++) {
        	skin_drawable[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        // skin_name must have at least as many entries as skin_drawable, or the loop below fails
        // at setName.
        skin_name = res.getStringArray(R.array.skin_name);
        
        skinlist.clear();
        // Exactly one item is marked selected when the stored index is in range; none is if it is
        // out of range.
        current_select = msp.getInt("current_skin", Default_Select_Skin);
        
        for(int i =0; i < skin_drawable.length; i++){
        	SkinItem mitem = new SkinItem();
        	mitem.setDrawable(skin_drawable[i]);
        	mitem.setName(skin_name[i]);
        	if(current_select == i){
        		mitem.setSelect(true);
        	}
        	else{
        		mitem.setSelect(false);
        	}
        	// skin0-skin2 default unlock
        	if(i<3){
        		mitem.setLock(msp.getBoolean("skin"+i, false));
        	}
        	else{
        	    mitem.setLock(msp.getBoolean("skin"+i, true));
        	}
        	
        	
        	skinlist.add(mitem);
        }
        
        //get screen width 
        WindowManager windowManager = ((Activity)mcontext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
        outSize = new Point();
        display.getSize(outSize);
	}
	
	/**
	 * Unlocks and/or selects the skin at index, which must be a valid position, and persists the
	 * change; it only ever unlocks, and selecting clears every other item so only one is selected.
	 */
	public void upDate(int index,boolean is_select,boolean is_unlock){
		if(is_unlock && skinlist != null){
			skinlist.get(index).setLock(false);
		}
		if(is_select){
			if(skinlist != null){
				for(int i =0; i< skinlist.size();i++ ){
					skinlist.get(i).setSelect(false);
				}
			}
			skinlist.get(index).setSelect(true);
		}
		if(msp != null){
			SharedPreferences.Editor meditor = msp.edit();
			if(is_select){
				meditor.putInt("current_skin", index);
			}
			if(is_unlock){
				meditor.putBoolean("skin"+index, false);
			}
			// commit writes synchronously, so the values are stored before this returns.
			meditor.commit();
		}
	        	
	}

	@Override
	public int getCount() {
		return skinlist.size();
	}

	@Override
	public Object getItem(int position) {
		return skinlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public boolean getLockStatus(int position){
		boolean lock_status = skinlist.get(position).getLock();
		return lock_status;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.grid_item, parent,false);
            holder = new ViewHolder();
            holder.mskin = (ImageView)convertView.findViewById(R.id.skin_view);
            holder.mstatus = (ImageView)convertView.findViewById(R.id.skin_status);
            holder.mskin_info = (TextView)convertView.findViewById(R.id.skin_info);
            holder.mcover = (ImageView)convertView.findViewById(R.id.skin_cover);
            
            // make skin item the same size
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();  
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;  
            // Ceiling of a third of the screen width scaled by 280/240; for a width of 1080,
            // 1080*280/240 = 1260, (1260+2)/3 = 420 pixels.
            layoutParams.height = (outSize.x * 280 / 240 + 2 )/3 ;
            convertView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
             
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mskin.setImageResource(skinlist.get(position).getDrawable());
        holder.mskin_info.setText(skinlist.get(position).getName());
        // Lock wins over selection: a locked item shows the lock icon and the cover even if it is
        // the selected one.
        if(skinlist.get(position).getLock()){
        	holder.mstatus.setBackgroundResource(R.drawable.lock);
        	holder.mcover.setVisibility(View.VISIBLE);
        }
        else if(skinlist.get(position).getSelect()){
        	holder.mstatus.setBackgroundResource(R.drawable.select);
        	holder.mcover.setVisibility(View.GONE);
        }
        else{
        	holder.mstatus.setBackgroundResource(R.drawable.unselect);
        	holder.mcover.setVisibility(View.GONE);
        }
            
        return convertView;
	}
	
	static class ViewHolder {
		ImageView mskin;
		ImageView mstatus;
		TextView  mskin_info;
		ImageView mcover;

	}
	
}
