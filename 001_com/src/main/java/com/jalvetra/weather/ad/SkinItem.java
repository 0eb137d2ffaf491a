/*
 * Plain holder for one skin entry: its drawable resource id, display name, and selected and locked
 * flags, filled by SkinAdaptor's constructor and changed by its upDate.
 */
package com.jalvetra.weather.ad;

class SkinItem {
	private int skin_drawable_id;
    private String skin_item_name;
    private boolean is_select;
    /**
     * True makes SkinAdaptor draw the lock icon and cover.
     */
    private boolean is_lock;
    
    public void setDrawable(int drawable_id)
	{
    	skin_drawable_id = drawable_id;
	}
    
	public int getDrawable()
	{
  	return skin_drawable_id;
	}
	
	public void setName(String name)
	{
		skin_item_name = name;
	}
	
	public String getName()
	{
		return skin_item_name;
	}
	
	public void setSelect(boolean select)
	{
		is_select = select;
	}
	
	public boolean getSelect()
	{
		return is_select;
	}
	
	public void setLock(boolean lock)
	{
		is_lock = lock;
	}
	
	public boolean getLock()
	{
		return is_lock;
	}

}
