/*
 * Fetches city searches and weather reports from a remote JSON service and reshapes the weather
 * reply. The constructor stores the city name, city info, language and unit; a null language or
 * unit keeps "en" or "c". getCityJSON sends cityName to the location search URL, and
 * getWeatherJSON sends cityInfo to the weather URL and reduces the reply in
 * handleThinkpageWeather. Both build their request in getContent, which appends the query
 * parameters and reads the body through getSoapInputStream. Each getter makes a new request,
 * stores the result in its field and returns it, so failures come back as null.
 */
package com.jalvetra.weather.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DroiWeatherUtils {

    private static String WEATHER_THINKPAGE_SERVICES_URL =
        "http://droi.thinkpage.cn/v/droi/all.json?key=YOUR_API_KEY&scope=all&start=-1&location=";

    private static String WEATHER_LOCATION_URL =
        "https://droi.thinkpage.cn/v3/location/search.json?key=YOUR_API_KEY&limit=20&offset=0&q=";

    private String cityName;
    private String cityInfo;
    private String language = "en";
    private String unit = "c";
    private String cityJSON;
    private String weatherJSON;

    public DroiWeatherUtils(String cityname, String cityinfo, String language, String unit) {
        this.cityName = cityname;
        this.cityInfo = cityinfo;

        if (language != null) {
            this.language = language;
        }
        if (unit != null) {
            this.unit = unit;
        }
    }

    /**
     * Opens a connection to the URL and returns its response stream; a malformed URL or an I/O
     * failure prints the stack trace and returns null instead of throwing.
     */
    private InputStream getSoapInputStream(String url) {

        InputStream is = null;

        try {
            URL targetUrl = new URL(url);
            URLConnection conn = targetUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Both base URLs end in an open parameter ("location=" or "q="), so the encoded city text
     * becomes that parameter's value. For example, "New York", "en" and "c" give
     * "...location=New+York&language=en&unit=c". An empty city leaves the parameter blank, and an
     * empty language or unit is left out.
     */
    private String getContent(String api, String cityinfo, String language, String unit) {

        StringBuilder sb = new StringBuilder();
        try {
            // The city text is URL-encoded as UTF-8, so spaces, Chinese names and reserved
            // characters stay one query value.
            if (!isEmpty(cityinfo)) {
                api += URLEncoder.encode(cityinfo, "UTF-8");
            }
            if (!isEmpty(language)) {
                api += "&language=" + language;
            }
            if (!isEmpty(unit)) {
                api += "&unit=" + unit;
            }

            InputStream is = getSoapInputStream(api);
            if (is == null)
                return null;

            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);

            // The stream is closed even when a read fails partway.
            try {
                String line;
                // Lines are joined without separators, which is harmless for a JSON body but drops
                // any line breaks.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                is.close();
            }

        } catch (Exception e) {
            // A failed request or read gives null, as a missing stream does, not partial text.
            e.printStackTrace();
            return null;
        }

        return sb.toString();
    }

    private String getThinkPageWeather(String cityname, String language, String unit) {
        return getContent(WEATHER_THINKPAGE_SERVICES_URL, cityname, language, unit);
    }

    private String getThinkpageCitys(String cityname, String language, String unit) {
        return getContent(WEATHER_LOCATION_URL, cityname, language, unit);
    }

    /**
     * Returns {"status":"OK","weather":[{...}]}, where the single entry holds city_id,
     * last_update, city_name, a "now" object with ten copied fields, the "daily" array as "future"
     * and a "geog" object with sun and moon. Only the first element of "results" is read. A null
     * or empty reply gives null, and so does any missing key, because the JSON exception is
     * caught.
     */
    private String handleThinkpageWeather(String cityinfo, String language, String unit) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "OK");
            JSONArray weather = new JSONArray();
            JSONObject realweather = new JSONObject();
            JSONObject nowJsonObject = new JSONObject();

            String info = getThinkPageWeather(cityinfo, language, unit);

            if (!isEmpty(info)) {

                JSONObject nowWObject = new JSONObject(info);
                JSONArray nowArray = nowWObject.getJSONArray("results");
                JSONObject nowObject = nowArray.getJSONObject(0);
                JSONObject location = nowObject.getJSONObject("location");

                realweather.put("city_id", location.get("id"));
                realweather.put("last_update", nowObject.getString("last_update"));
                realweather.put("city_name", location.get("name"));

                JSONObject nowStr = nowObject.getJSONObject("now");
                nowJsonObject.put("text", nowStr.get("text"));
                nowJsonObject.put("code", nowStr.get("code"));
                nowJsonObject.put("temperature", nowStr.get("temperature"));
                nowJsonObject.put("feels_like", nowStr.get("feels_like"));
                nowJsonObject.put("humidity", nowStr.get("humidity"));
                nowJsonObject.put("pressure", nowStr.get("pressure"));
                nowJsonObject.put("visibility", nowStr.get("visibility"));
                nowJsonObject.put("wind_scale", nowStr.get("wind_scale"));
                nowJsonObject.put("wind_direction", nowStr.get("wind_direction"));
                nowJsonObject.put("wind_speed", nowStr.get("wind_speed"));

                realweather.put("now", nowJsonObject);

                JSONArray futures = nowObject.getJSONArray("daily");
                realweather.put("future", futures);

                JSONObject geog = new JSONObject();
                JSONArray suns = nowObject.getJSONArray("sun");
                // Index 1 picks the second entry of each of the sun and moon arrays. An array with
                // fewer than two entries throws, and the method returns null.
                JSONObject sun = suns.getJSONObject(1);
                geog.put("sun", sun);

                JSONArray moons = nowObject.getJSONArray("moon");
                JSONObject moon = moons.getJSONObject(1);
                geog.put("moon", moon);

                realweather.put("geog", geog);
                weather.put(0, realweather);
                result.put("weather", weather);
            }
            else {
                return null;
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getWeather(String cityinfo, String language, String unit) {
        return handleThinkpageWeather(cityinfo, language, unit);
    }

    /**
     * Treats null and any object whose text form is "" as empty, so a whitespace-only string still
     * counts as present.
     */
    public boolean isEmpty(Object o) {
        return o == null || "".equals(o.toString());
    }

    /**
     * Searches by cityName, not cityInfo, and returns the raw service reply, or null if the
     * request failed.
     */
    public String getCityJSON() {
        cityJSON = getThinkpageCitys(cityName, language, unit);
        return cityJSON;
    }

    /**
     * Returns the reshaped weather JSON for cityInfo, or null when the request or parsing fails.
     */
    public String getWeatherJSON() {
        weatherJSON = getWeather(cityInfo, language, unit);
        return weatherJSON;
    }
}
