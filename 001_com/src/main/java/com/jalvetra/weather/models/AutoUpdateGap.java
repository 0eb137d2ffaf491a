/*
 * Holds a daily window as start and end pairs of an hour and a startMinus/endMinus value. It
 * checks whether the start comes first and renders each end as a zero-padded "HH:MM" string. Both
 * checks read only through the getters, and the setters store values with no range check.
 */
package com.jalvetra.weather.models;

public class AutoUpdateGap {
    int startHour;
    int startMinus;
    int endHour;
    int endMinus;
    public int getStartHour() {
        return startHour;
    }
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }
    public int getStartMinus() {
        return startMinus;
    }
    public void setStartMinus(int startMinus) {
        this.startMinus = startMinus;
    }
    public int getEndHour() {
        return endHour;
    }
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
    public int getEndMinus() {
        return endMinus;
    }
    public void setEndMinus(int endMinus) {
        this.endMinus = endMinus;
    }
    /**
     * Hours decide unless they are equal; with equal hours, startMinus <= endMinus counts as in
     * order, so 8:30 to 8:30 gives true and 9:00 to 8:59 gives false.
     */
    public boolean isStartTimeBeforeEndTime(){
        boolean flag = true;
        flag = getStartHour() < getEndHour() ? true : false;
        // same hour: the minutes decide
        if (getStartHour() == getEndHour()) {
         flag = getStartMinus() <= getEndMinus();
        }
        return flag;
    }
    /**
     * Pads only values 0 to 9: 7 gives "07", 12 gives "12", -3 gives "-3".
     */
    private String formatTimeString(int time){
        String result ;
        if (time>= 0 && time <= 9) {
           result = "0" +time;
        }else{
         result =  String.valueOf(time);
        }
        return result;
    }
    public String getStartUpdatTime(){
        return formatTimeString(getStartHour())+":"+formatTimeString(getStartMinus());
    }
    public String getEndUpdateTime(){
        return formatTimeString(getEndHour())+":"+formatTimeString(getEndMinus());
    }
    /**
     * True when both ends render the same "HH:MM" string, which for these ints means all four
     * values match pairwise.
     */
    public boolean isSameWidthStartTimeAndEndTime(){
       return getStartUpdatTime().equals(getEndUpdateTime());
    }
}
