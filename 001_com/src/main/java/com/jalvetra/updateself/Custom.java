package com.jalvetra.updateself;

public class Custom {

    private static final String WIDGET_UPDATE_QUERY_URL = "http://update.example:2520";

    /**
     * Always returns the fixed query endpoint. Nothing here overrides it per build.
     */
    public static String getUpdateQueryUrl() {
        String ret = WIDGET_UPDATE_QUERY_URL;
        return ret;
    }
    
    public static final String UPDATE_DIR_PATH ="/FreemeWeather/UpdateSelf";
    public static final String UPDATE_DIR_NAME ="UpdateSelf";

}
