/*
 * Plain holder for auto-update settings: an on/off flag, a range start and end as hour and minus
 * pairs, and an updateGap value. Setters store values unchecked, and nothing here compares or
 * converts them.
 */
package com.jalvetra.weather.models;

public class AutoUpdateModel {
    private int updateRangeStartHour;
    private int updateRangeStartMinus;
    private int updateRangeEndHour;
    private int updateRangeEndMinus;
    /**
     * Stored as given; nothing in this class fixes its unit or range.
     */
    private int updateGap;
    private boolean isAutoUpdate;
    public boolean isAutoUpdate() {
        return isAutoUpdate;
    }
    public void setAutoUpdate(boolean isAutoUpdate) {
        this.isAutoUpdate = isAutoUpdate;
    }

    /**
     * Leaves every int at 0 and isAutoUpdate false, so an unset model describes a 00:00 to 00:00
     * range with updates off.
     */
    public AutoUpdateModel() {
    }
    public int getUpdateRangeStartHour() {
        return updateRangeStartHour;
    }
    public void setUpdateRangeStartHour(int updateRangeStartHour) {
        this.updateRangeStartHour = updateRangeStartHour;
    }
    public int getUpdateRangeStartMinus() {
        return updateRangeStartMinus;
    }
    public void setUpdateRangeStartMinus(int updateRangeStartMinus) {
        this.updateRangeStartMinus = updateRangeStartMinus;
    }
    public int getUpdateRangeEndHour() {
        return updateRangeEndHour;
    }
    public void setUpdateRangeEndHour(int updateRangeEndHour) {
        this.updateRangeEndHour = updateRangeEndHour;
    }
    public int getUpdateRangeEndMinus() {
        return updateRangeEndMinus;
    }
    public void setUpdateRangeEndMinus(int updateRangeEndMinus) {
        this.updateRangeEndMinus = updateRangeEndMinus;
    }
    public int getUpdateGap() {
        return updateGap;
    }
    public void setUpdateGap(int updateGap) {
        this.updateGap = updateGap;
    }


}
