package com.jalvetra.updateself;

public class Custom {

    private static final String WIDGET_UPDATE_QUERY_URL = "http://update.example:2520";

    /**
     * The query endpoint; the system property weather.update.url points it at another server.
     */
    public static String getUpdateQueryUrl() {
        String ret = System.getProperty("weather.update.url", WIDGET_UPDATE_QUERY_URL);
        return ret;
    }
    
    public static final String UPDATE_DIR_PATH ="/FreemeWeather/UpdateSelf";
    public static final String UPDATE_DIR_NAME ="UpdateSelf";

}
