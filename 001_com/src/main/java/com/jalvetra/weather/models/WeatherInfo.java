/*
 * Turns a weather service JSON reply into a WeatherInfo that holds current conditions, a list of
 * days and a list of hours. It also stores and reloads that object through a ContentResolver, and
 * parses a city search reply into CityBean entries. parseJsonWeatherInfo drives the parse: it
 * requires status "OK", reads only the first element of "weather", and hands sub-objects to helper
 * parsers that fill TodayWeather or CommonDaysWeather objects. A helper that returns false makes
 * the whole parse return null. readFromDatabase keeps a stored record only when diffNowDate and
 * deltaDay place its date zero to four days back.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.text.TextUtils;
import android.util.Log;

import com.jalvetra.weather.managecity.CityBean;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总天气对象，包括当前天气、未来五天天气和24小时天气。
 */
public class WeatherInfo {
    /**
     * Holds current conditions merged with today's forecast. parseJsonWeatherInfo sets it only
     * when the "future" array is non-empty; readFromDatabase also sets it. saveToDatabase skips it
     * when null.
     */
    private TodayParent todayParent;
    /**
     * Its day list follows the JSON array order: yesterday, then today, then later days. It stays
     * null when "future" is an empty array.
     */
    private FiveDaysParent fiveDaysParent;
    /**
     * Set by the JSON parser only when "hours" has at least one element. readFromDatabase never
     * fills it, so a reloaded object has no hourly part.
     */
    private HoursParent hoursParent;

    /**
     * Only readFromDatabase turns this on, when the stored today record is dated today (diff 0).
     * parseJsonWeatherInfo leaves it false.
     */
    private boolean haveTodayDetail = false;
    
    public FiveDaysParent getFiveDaysParent() {
        return fiveDaysParent;
    }

    public void setFiveDaysParent(FiveDaysParent fiveDaysParent) {
        this.fiveDaysParent = fiveDaysParent;
    }

    public HoursParent getHoursParent() {
        return hoursParent;
    }

    public void setHoursParent(HoursParent hoursParent) {
        this.hoursParent = hoursParent;
    }

    public boolean isHaveTodayDetail() {
        return haveTodayDetail;
    }

    public void setHaveTodayDetail(boolean haveTodayDetail) {
        this.haveTodayDetail = haveTodayDetail;
    }

    public TodayParent getTodayParent() {
        return todayParent;
    }

    public void setTodayParent(TodayParent todayParent) {
        this.todayParent = todayParent;
    }

    /**
     * Passes straight through to parseJsonWeatherInfo, so the result is null whenever that parse
     * rejects the reply or throws.
     */
    public static WeatherInfo stringToWeatherInfo(String result, String code) {
        WeatherInfo weatherInfo = null;
        weatherInfo = parseJsonWeatherInfo(result, code);
        return weatherInfo;
    }

    /**
     * 解析天气接口返回的json数据
     *
     * @param json 接口返回的json字符串
     * @param code 城市ID
     * 
     * status : 请求结果描述，"OK" 为成功
     * result : 请求结果代码
     * 
     * weather[0]:
     * location: {city_name, last_update}
     * now: {text, code, temperature, feels_like, humidity, wind_scale}
     * geog: {sun: {sunrise, sunset}}
     * suggestions: {dressing, traffic, car_washing, makeup, flu, sunscreen, travel, airing}
     * airs: {pm25, quality, aqi, pm10, co, so2, no2, o3}
     * future: [{date, high, low, code_day, text_day, code_night, text_night}]
     * hours: [{time, text, code, temperature}]
     *
     * @return 解析失败时返回 null
     */
    public static WeatherInfo parseJsonWeatherInfo(String json, String code) {
        // Built before any checks and returned as is on the path where "now", "geog" or
        // "suggestions" is empty. In that case a caller gets a non-null object whose three parents
        // are all null.
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = "";
            int successCode = -1;
            // A missing status stays "" and fails the "OK" test below. A missing result keeps
            // successCode at -1; that value is only copied into the five-day and hourly parents,
            // never checked.
            if (jsonObject.has("status") && !jsonObject.isNull("status")) {
                status = jsonObject.getString("status");
            }
            if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                successCode = jsonObject.getInt("result");
            }
            
            Log.i("devlog weather", "parseJsonWeatherInfo desc = " + status + ",successCode = " + successCode);

            // 若未获取可用天气状况描述，说明weather数据无效，return。
            if (!"OK".equals(status)) {
                return null;
            }

            String cityname = null;
            String releasetime = null;
            TodayParent today = new TodayParent();
            FiveDaysWeather fiveDaysWeather = null;
            HoursWeather hoursWeather = null;
            // Only element 0 of "weather" is read and any later elements are ignored. A non-object
            // first element fails the cast and the catch turns the result into null.
            if (jsonObject.has("weather") && !jsonObject.isNull("weather")
            		&& jsonObject.length() != 0) {
                // The lookups for "location", "now", "geog", "suggestions" and "alarms" use
                // throwing getters. A reply lacking any one of them ends in the catch below and
                // yields null.
                JSONArray weatherJsonArray = jsonObject.getJSONArray("weather");
                JSONObject weatherJsonObject = (JSONObject) weatherJsonArray.get(0);
                
                // 获取城市名和发布时间  
	            JSONObject cityJsonObject = weatherJsonObject.getJSONObject("location");
	            // city_name and last_update are optional here. However, a missing city_name later
	            // sends the parse to the else branch that returns null, while a missing
	            // last_update only leaves the release date unset.
	            if (cityJsonObject.has("city_name") && !cityJsonObject.isNull("city_name")) {
	                cityname = cityJsonObject.getString("city_name");
	            }
	            if (cityJsonObject.has("last_update") && !cityJsonObject.isNull("last_update")) {
	                releasetime = cityJsonObject.getString("last_update");
	            }
	            
                JSONObject nowJsonObject = weatherJsonObject.getJSONObject("now");
                JSONObject geogJsonObject = weatherJsonObject.getJSONObject("geog"); //获取日出日落信息
                JSONObject liveJsonObject = weatherJsonObject.getJSONObject("suggestions"); //获取生活指数信息
                JSONArray warnJsonArray = weatherJsonObject.getJSONArray("alarms"); //获取天气预警信息
                JSONObject warnJSONObject = null;
                // Only the final element of "alarms" is kept. For example, with three alarms,
                // index 2 is used. An empty array leaves warnJSONObject null, and then no warning
                // field is written.
                if (warnJsonArray != null && warnJsonArray.length() != 0) {
                	warnJSONObject = warnJsonArray.getJSONObject(warnJsonArray.length()-1); //取最后一条预警信息
                }
                
                // One TodayWeather collects current conditions, air data and today's forecast. The
                // same instance is also added to the day list, so the today parent and the
                // five-day parent share it.
                TodayWeather todayWeather = new TodayWeather();
                
                // 若未获取可用数据，跳过解析。
                if (nowJsonObject.length() == 0 
                		|| geogJsonObject.length() == 0
                		|| liveJsonObject.length() == 0) {
                	// do nothing
                } else {
                    // 设置城市ID、城市名和发布时间
                	
                	todayWeather.setCode(code);
                    // Both the city ID and, when present, the city name go on todayWeather before
                    // any field parsing. This way the later save calls can key the record even
                    // when optional parts are absent.
                    if (cityname != null) {
                        todayWeather.setCity(cityname);
                        if (releasetime != null) {
                            todayWeather.setReleaseDate(releasetime);
                        }
	                    
	                    if (!parseTodayWeatherInfo(nowJsonObject, geogJsonObject, liveJsonObject, todayWeather, warnJSONObject)) {
                            return null;
                        }
	    	            
                        // The today parent always stores result 0. The five-day and hourly parents
                        // store successCode read from the reply.
                        today.setDesc(status);
                        today.setResult(0);
	    	            
                        // 获取AQI相关信息
                        if (weatherJsonObject.has("airs") && !weatherJsonObject.isNull("airs")
                        		&& weatherJsonObject.getString("airs").length() != 0) {
                            // getString on an object returns its JSON text, so an empty "{}" still
                            // passes the length test above. This inner length check is what skips
                            // an empty airs object. Air data is optional; without it the air
                            // fields are simply not written.
                            JSONObject airsJsonObject = weatherJsonObject.getJSONObject("airs");
                            if (airsJsonObject.length() != 0) {
	                            parseAirsInfo(todayWeather, airsJsonObject);
                            }
	                    }
	                    
	    	            // The parent and the day list are created before "future" is checked. The
	    	            // parent is attached to weatherInfo only when the array is non-empty.
	    	            FiveDaysParent parent = new FiveDaysParent();
	    	            fiveDaysWeather = new FiveDaysWeather();
	                    if (todayWeather != null) {
	                        if (weatherJsonObject.has("future") && !weatherJsonObject.isNull("future")
	                        		&& weatherJsonObject.length() != 0) {
		    	            	// A missing "future" key returns null through the else branch
		    	            	// below. An empty array instead skips the day list and the today
		    	            	// attachment but still goes on to parse hours.
		    	            	JSONArray futureJsonArray = weatherJsonObject.getJSONArray("future");
		    	                int fivejsonSize = futureJsonArray.length();
		    	                if (fivejsonSize != 0) {
		    	                    	
		    	                    // Index 0 is taken as yesterday, with weatherDiff 0. An empty
		    	                    // object there is skipped rather than rejected, and the list
		    	                    // then starts with today.
		    	                    if(((JSONObject)futureJsonArray.get(0)).length() != 0){
		    	                    	Log.v("devtag", "fivejsonSize="+fivejsonSize);
		    	                    	CommonDaysWeather commonDaysWeather = new CommonDaysWeather();
		    		                    commonDaysWeather.setWeatherDiff(0);
		    	                    	if (!parseYesterdayWeatherInfo(commonDaysWeather, (JSONObject) futureJsonArray.get(0), cityname, code)) {
		    		                        return null;
		    		                    }
		    		                    fiveDaysWeather.weathers.add(commonDaysWeather); //昨天
		    	                    }
		    	                    // Index 1 is read without a size check. A one-element array
		    	                    // makes get(1) throw, and the outer catch returns null. An
		    	                    // empty object at index 1 leaves todayWeather with only its
		    	                    // current-conditions data.
		    	                    if(((JSONObject)futureJsonArray.get(1)).length() != 0){
		    	                    	if (!parseTodayWeatherInfo(todayWeather, (JSONObject) futureJsonArray.get(1))) {
		    			                    return null;
		    			                }
		    	                    }
		    	                    // The today parent is attached only here, inside the non-empty
		    	                    // "future" branch. A reply with an empty "future" therefore
		    	                    // ends with todayParent null even though current conditions
		    	                    // were parsed.
		    	                    today.setTodayWeather(todayWeather);
		    	                    weatherInfo.setTodayParent(today);
		    			    	    // The list gets the very instance held by the today parent,
		    			    	    // not a copy. Changes to one are seen through both.
		    			    	    fiveDaysWeather.weathers.add(todayWeather);
		    	                    	
			                        // The remaining entries start at index 2 and receive
			                        // weatherDiff i+9, so index 2 gets 11, index 3 gets 12 and
			                        // index 4 gets 13. Empty objects are skipped. Any entry that
			                        // fails validation rejects the entire reply, not just that
			                        // day.
			                        for (int i=2; i<fivejsonSize; i++) {
			                            JSONObject dayjsonObject = (JSONObject) futureJsonArray.get(i);
			                            if (dayjsonObject.length() != 0) {
			                            	CommonDaysWeather commonDaysWeather = new CommonDaysWeather();
			                            	commonDaysWeather.setWeatherDiff(i+9);
			                            	if (!parseFiveWeatherInfo(commonDaysWeather, dayjsonObject, cityname, code)) {
			                                    return null;
			                                }
			                                fiveDaysWeather.weathers.add(commonDaysWeather);
			                            }
			                        }
		    	                    
				    		    	// The status text and successCode go on the five-day parent
				    		    	// only after every day has parsed. An early return leaves
				    		    	// weatherInfo without a five-day parent.
				    		    	parent.setDesc(status);
				    		    	parent.setResult(successCode);
	                                parent.setFiveDaysWeather(fiveDaysWeather);
	                                weatherInfo.setFiveDaysParent(parent);
		    	                }
		    		            
		    	                // Hours are parsed whether or not the future array held entries.
		    	                // They are still skipped entirely when an earlier step returned
		    	                // null.
		    	                HoursParent hoursparent = new HoursParent();
		    	                hoursWeather = new HoursWeather();
		    		            if (weatherJsonObject.has("hours") && !weatherJsonObject.isNull("hours")
		                        		&& weatherJsonObject.length() != 0) {
		                            JSONArray hoursJsonArray = weatherJsonObject.getJSONArray("hours");
		                            int hoursjsonSize = hoursJsonArray.length();
		                            if (hoursjsonSize != 0) {
		                                // Each non-empty hour object becomes a CommonDaysWeather
		                                // with weatherDiff 0, kept in JSON order. One hour that
		                                // fails parseHoursWeatherInfo rejects the whole reply.
		                                for (int i=0; i<hoursjsonSize; i++) {
		                                    JSONObject hourJsonObject = (JSONObject) hoursJsonArray.get(i);
		                                    if (hourJsonObject.length() != 0) {
		                                    	CommonDaysWeather commonDaysWeather = new CommonDaysWeather();
		                                    	commonDaysWeather.setWeatherDiff(0);
		                                    	if (!parseHoursWeatherInfo(commonDaysWeather, hourJsonObject, cityname, code)) {
		                                            return null;
		                                        }
		                                        hoursWeather.weathers.add(commonDaysWeather);
		                                    }
		                                }
		                                // The hourly parent is filled and attached only after the
		                                // loop finishes. An array made only of empty objects still
		                                // produces a parent, with an empty hour list.
		                                hoursparent.setDesc(status);
		                                hoursparent.setResult(successCode);
		                                hoursparent.setHoursWeather(hoursWeather);
		                                weatherInfo.setHoursParent(hoursparent);
		                            }
			                    }
		                    } else {
		                    	return null;
	                        }
	                    } else {
	                        return null;
	                    }
	                } else {
	                    return null;
	                }
                }
            } else {
            	return null;
            }
        } catch (Exception e) {
        	// Any exception lands here and discards the partly filled object: malformed JSON, a
        	// missing required object, a wrong element type or an index past the end of "future".
        	weatherInfo = null;
            e.printStackTrace();
        }
        return weatherInfo;
    }
    
    /**
     * 分发AQI相关信息
     *
     * @param todayWeather
     * @param pmJsonObject 包含AQI相关信息的json子串
     */
    public static void parseAirsInfo(TodayWeather todayWeather, JSONObject pmJsonObject) {
        // Each of the eight values is always written unless a getter throws. A value that is
        // missing, JSON null or empty becomes "". getString returns numbers as text, so an aqi of
        // 35 is stored as "35". If a getter throws, the catch stops the run and later fields stay
        // unwritten.
        String temp;
        try {
        	// PM2.5
        	 if (pmJsonObject.has("pm25") && !pmJsonObject.isNull("pm25")) {
                 temp = pmJsonObject.getString("pm25");
                 if (TextUtils.isEmpty(temp)){
                     todayWeather.setmPm25Hour("");
                 } else{
                     todayWeather.setmPm25Hour(temp);
                 }
             } else {
                 todayWeather.setmPm25Hour("");
             }
        	// Air Quality Description
            if (pmJsonObject.has("quality") && !pmJsonObject.isNull("quality")) {
                temp = pmJsonObject.getString("quality");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmQuality("");
                } else {
                    todayWeather.setmQuality(temp);
                }
            } else {
                todayWeather.setmQuality("");
            }
            // AQI
            if (pmJsonObject.has("aqi") && !pmJsonObject.isNull("aqi")) {
                temp = pmJsonObject.getString("aqi");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmAqi("");
                } else {
                    todayWeather.setmAqi(temp);
                }
            } else {
                todayWeather.setmAqi("");
            }
            // PM10
            if (pmJsonObject.has("pm10") && !pmJsonObject.isNull("pm10")) {
                temp = pmJsonObject.getString("pm10");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmPm10("");
                } else {
                    todayWeather.setmPm10(temp);
                }
            } else {
                todayWeather.setmPm10("");
            }
            // CO
            if (pmJsonObject.has("co") && !pmJsonObject.isNull("co")) {
                temp = pmJsonObject.getString("co");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmCo("");
                } else {
                    todayWeather.setmCo(temp);
                }
            } else {
                todayWeather.setmCo("");
            }
            
            // SO2
            if (pmJsonObject.has("so2") && !pmJsonObject.isNull("so2")) {
                temp = pmJsonObject.getString("so2");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmSo2("");
                } else {
                    todayWeather.setmSo2(temp);
                }
            } else {
                todayWeather.setmSo2("");
            }
            // NO2
            if (pmJsonObject.has("no2") && !pmJsonObject.isNull("no2")) {
                temp = pmJsonObject.getString("no2");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmNo2("");
                } else {
                    todayWeather.setmNo2(temp);
                }
            } else {
                todayWeather.setmNo2("");
            }
            
         // O3
            if (pmJsonObject.has("o3") && !pmJsonObject.isNull("o3")) {
                temp = pmJsonObject.getString("o3");
                if (TextUtils.isEmpty(temp)) {
                    todayWeather.setmO3("");
                } else {
                    todayWeather.setmO3(temp);
                }
            } else {
                todayWeather.setmO3("");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * 分发未来几天天气状况
     *
     * @param daysWeather jsonObject中解析获取的天气的属性值保存在该对象中
     * @param dayjsonObject json子串
     * @param cityname
     * @return
     */
    public static boolean parseFiveWeatherInfo(CommonDaysWeather daysWeather, JSONObject dayjsonObject, String cityname, String code) {
        // Checks one forecast day in a fixed order. The date is optional and becomes "" when
        // absent. high and low must be present and parse as ints. code_day and code_night must not
        // be "99". text_night, then text_day, must not be "未知" or "Unknown". The first failed rule
        // returns false, and daysWeather keeps whatever fields were set before it.
        String temp;
        //设置城市ID
        daysWeather.setCode(code);
        //设置具体的城市名
        if (cityname != null) {
            daysWeather.setCity(cityname);
        }
        
        try {
        	
        	// weatherDate
            if (dayjsonObject.has("date") && !dayjsonObject.isNull("date")) {
            	temp = dayjsonObject.getString("date");
                if (TextUtils.isEmpty(temp)) {
                	daysWeather.setWeatherDate("");
                }else {
                	daysWeather.setWeatherDate(temp);
                }
            }else {
            	daysWeather.setWeatherDate("");
            }
            
            // highTemperature
        	if (dayjsonObject.has("high") && !dayjsonObject.isNull("high")) {
            	temp = dayjsonObject.getString("high");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                // Integer.parseInt accepts signed whole numbers such as "-5" but throws on text
                // like "12.5".
                daysWeather.setTempHign(Integer.parseInt(temp));
            }else {
            	return false;
            }
        	
        	// lowTemperature
            if (dayjsonObject.has("low") && !dayjsonObject.isNull("low")) {
            	temp = dayjsonObject.getString("low");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                daysWeather.setTempLow(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            // dayCode
            if (dayjsonObject.has("code_day") && !dayjsonObject.isNull("code_day")) {
            	temp = dayjsonObject.getString("code_day");
                if (temp.equals("99")) {
                	return false;
                }
                // code1 receives the day code and code2 the night code. Icons are derived only
                // after both are stored, in the block below.
                daysWeather.setCode1(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            if (dayjsonObject.has("code_night") && !dayjsonObject.isNull("code_night")) {
            	temp = dayjsonObject.getString("code_night");
                if (temp.equals("99")) {
                	return false;
                }
                daysWeather.setCode2(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            // A code of -1 maps straight to icon -1 without calling WeatherUtils.getIcon. Every
            // other code, which is already known not to be "99", goes through getIcon.
            int code1 = daysWeather.getCode1();
            int code2 = daysWeather.getCode2();
            //设置天气图标对象
            if (code1 != -1) {
            	daysWeather.setIcon1(WeatherUtils.getIcon(daysWeather.getCode1()));
            	// These debug log lines print the day code and the icon resolved for it. They have
            	// no effect on the result.
            	Log.v("devtag", "getCode1"+daysWeather.getCode1());
            	Log.v("devtag", "getIcon1"+daysWeather.getIcon1());
            }else {
            	daysWeather.setIcon1(-1);
            }
            if (code2 != -1) {
            	daysWeather.setIcon2(WeatherUtils.getIcon(daysWeather.getCode2()));
            }else {
            	daysWeather.setIcon2(-1);
            }
            
            // nightWeatherDecription
            if (dayjsonObject.has("text_night") && !dayjsonObject.isNull("text_night")) {
            	temp = dayjsonObject.getString("text_night");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	daysWeather.setNightWeatherDescription(temp);
                }
            }else {
            	return false;
            }
            
            // dayWeatherDecription
            if (dayjsonObject.has("text_day") && !dayjsonObject.isNull("text_day")) {
            	temp = dayjsonObject.getString("text_day");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	daysWeather.setWeatherDescription(temp);
                }
            }else {
            	return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 分发昨日天气状况
     *
     * @param daysWeather jsonObject中解析获取的天气的属性值保存在该对象中
     * @param dayjsonObject json子串
     * @param cityname
     * @return
     */
    public static boolean parseYesterdayWeatherInfo(CommonDaysWeather daysWeather, JSONObject dayjsonObject, String cityname, String code) {
        // Applies the same rules as parseFiveWeatherInfo, but checks the two texts before the
        // temperatures and codes. When an entry breaks several rules, the fields set before the
        // return therefore differ. The caller discards the entry on false either way.
        String temp;
        //设置城市ID
        daysWeather.setCode(code);
        //设置具体的城市名
        if (cityname != null) {
            daysWeather.setCity(cityname);
        }
        try {
        	// weatherDate
            if (dayjsonObject.has("date") && !dayjsonObject.isNull("date")) {
            	temp = dayjsonObject.getString("date");
                if (TextUtils.isEmpty(temp)) {
                	daysWeather.setWeatherDate("");
                }else {
                	daysWeather.setWeatherDate(temp);
                }
            }else {
            	daysWeather.setWeatherDate("");
            }
            
         // dayWeatherDecription
            if (dayjsonObject.has("text_day") && !dayjsonObject.isNull("text_day")) {
            	temp = dayjsonObject.getString("text_day");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	daysWeather.setWeatherDescription(temp);
                }
            }else {
            	return false;
            }
            
         // nightWeatherDecription
            if (dayjsonObject.has("text_night") && !dayjsonObject.isNull("text_night")) {
            	temp = dayjsonObject.getString("text_night");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	daysWeather.setNightWeatherDescription(temp);
                }
            }else {
            	return false;
            }
            
            // highTemperature
        	if (dayjsonObject.has("high") && !dayjsonObject.isNull("high")) {
            	temp = dayjsonObject.getString("high");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                daysWeather.setTempHign(Integer.parseInt(temp));
            }else {
            	return false;
            }
        	
        	// lowTemperature
            if (dayjsonObject.has("low") && !dayjsonObject.isNull("low")) {
            	temp = dayjsonObject.getString("low");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                daysWeather.setTempLow(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            // dayCode
            if (dayjsonObject.has("code_day") && !dayjsonObject.isNull("code_day")) {
            	temp = dayjsonObject.getString("code_day");
                if (temp.equals("99")) {
                	return false;
                }
                daysWeather.setCode1(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            if (dayjsonObject.has("code_night") && !dayjsonObject.isNull("code_night")) {
            	temp = dayjsonObject.getString("code_night");
                if (temp.equals("99")) {
                	return false;
                }
                daysWeather.setCode2(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            // The icon mapping matches the forecast-day parser: -1 gives icon -1, and any other
            // code goes through WeatherUtils.getIcon.
            int code1 = daysWeather.getCode1();
            int code2 = daysWeather.getCode2();
            //设置天气图标对象
            if (code1 != -1) {
            	daysWeather.setIcon1(WeatherUtils.getIcon(daysWeather.getCode1()));
            	
            }else {
            	daysWeather.setIcon1(-1);
            }
            if (code2 != -1) {
            	daysWeather.setIcon2(WeatherUtils.getIcon(daysWeather.getCode2()));
            }else {
            	daysWeather.setIcon2(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 分发逐小时天气状况
     *
     * @param daysWeather jsonObject中解析获取的天气的属性值保存在该对象中
     * @param dayjsonObject json子串
     * @param cityname
     * @return
     */
    public static boolean parseHoursWeatherInfo(CommonDaysWeather daysWeather, JSONObject dayjsonObject, String cityname, String code) {
        // Checks one hour entry. text is required and must not be "未知" or "Unknown". time is
        // optional and becomes "". temperature must parse as an int, so "-3" becomes -3. code is
        // required and must not be "99". Only the raw code is stored; no icon is mapped for hours.
        String temp;
        //设置城市ID
        daysWeather.setCode(code);
        //设置具体的城市名
        if (cityname != null) {
            daysWeather.setCity(cityname);
        }
        try {
        	
        	// mHoursText
            if (dayjsonObject.has("text") && !dayjsonObject.isNull("text")) {
            	temp = dayjsonObject.getString("text");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	daysWeather.setmHoursText(temp);
                }
            }else {
            	return false;
            }
            
            // mHoursTime
            if (dayjsonObject.has("time") && !dayjsonObject.isNull("time")) {
            	temp = dayjsonObject.getString("time");
                if (TextUtils.isEmpty(temp)) {
                	daysWeather.setmHoursTime("");
                }else {
                	daysWeather.setmHoursTime(temp);
                }
            }else {
            	daysWeather.setmHoursTime("");
            }
            
            // mHoursTemperature
        	if (dayjsonObject.has("temperature") && !dayjsonObject.isNull("temperature")) {
            	temp = dayjsonObject.getString("temperature");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                daysWeather.setmHoursTemperature(Integer.parseInt(temp));
            }else {
            	return false;
            }
        	
            // mHoursCode
            if (dayjsonObject.has("code") && !dayjsonObject.isNull("code")) {
            	temp = dayjsonObject.getString("code");
                if (temp.equals("99")) {
                	return false;
                }
                daysWeather.setmHoursCode(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 分发今日天气预报
     *
     * @param todayWeather json子串中解析获取的天气的属性值保存在该对象中
     * @param dayjsonObject json子串
     * @return
     */
    public static boolean parseTodayWeatherInfo(TodayWeather todayWeather, JSONObject dayjsonObject) {
        // Merges today's forecast entry into a TodayWeather that already holds current conditions.
        // code1 from "now" is replaced by code_day, and the "now" description is replaced by
        // text_day. It runs only after the five-argument overload.
        String temp;
        try {
        	
        	// weatherDate
        	if (dayjsonObject.has("date") && !dayjsonObject.isNull("date")) {
            	temp = dayjsonObject.getString("date");
                if (TextUtils.isEmpty(temp)) {
                	todayWeather.setWeatherDate("");
                }else {
                	todayWeather.setWeatherDate(temp);
                	// weatherDiff becomes 1 only when a non-empty date arrives. With a missing or
                	// empty date, the field keeps its earlier value.
                	todayWeather.setWeatherDiff(1);
                }
            }else {
            	todayWeather.setWeatherDate("");
            }
        	
            // highTemperature
        	if (dayjsonObject.has("high") && !dayjsonObject.isNull("high")) {
            	temp = dayjsonObject.getString("high");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                todayWeather.setTempHign(Integer.parseInt(temp));
            }else {
            	return false;
            }
        	
        	// lowTemperature
            if (dayjsonObject.has("low") && !dayjsonObject.isNull("low")) {
            	temp = dayjsonObject.getString("low");
                if (TextUtils.isEmpty(temp)) {
                	return false;
                }
                todayWeather.setTempLow(Integer.parseInt(temp));
            }else {
            	return false;
            }

            //天气图标（code_day）
            if (dayjsonObject.has("code_day") && !dayjsonObject.isNull("code_day")) {
            	temp = dayjsonObject.getString("code_day");
                if (temp.equals("99")) {
                	return false;
                }
                todayWeather.setCode1(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            //天气图标（code_night）
            if (dayjsonObject.has("code_night") && !dayjsonObject.isNull("code_night")) {
            	temp = dayjsonObject.getString("code_night");
                if (temp.equals("99")) {
                	return false;
                }
                todayWeather.setCode2(Integer.parseInt(temp));
            }else {
            	return false;
            }
            
            //天气预报描述（text_day）
            if (dayjsonObject.has("text_day") && !dayjsonObject.isNull("text_day")) {
            	temp = dayjsonObject.getString("text_day");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	todayWeather.setWeatherDescription(temp);
                }
            }else {
            	return false;
            }
            
            //天气预报描述（text_night）
            if (dayjsonObject.has("text_night") && !dayjsonObject.isNull("text_night")) {
            	temp = dayjsonObject.getString("text_night");
                if (temp.equals("未知") || temp.equals("Unknown")) {
                	return false;
                } else {
                	todayWeather.setNightWeatherDescription(temp);
                }
            }else {
            	return false;
            }
            
            // The icons are recomputed from the forecast codes. Icon1 therefore follows code_day
            // rather than the current-conditions code read earlier.
            int code1 = todayWeather.getCode1();
            int code2 = todayWeather.getCode2();
            //设置天气图标对象
            if (code1 != -1) {
                todayWeather.setIcon1(WeatherUtils.getIcon(todayWeather.getCode1()));
            }else {
                todayWeather.setIcon1(-1);
            }
            if (code2 != -1) {
                todayWeather.setIcon2(WeatherUtils.getIcon(todayWeather.getCode2()));
            }else {
                todayWeather.setIcon2(-1);
            }
        } catch (Exception e) { }
        return true;
    }

    /**
     * 分发当日天气状况、日出日落、生活指数等信息
     *
     * @param nowJsonObject json子串
     * @param sunmoonJsonObj
     * @param liveJsonObject
     * @param todayWeather json子串中解析获取的天气的属性值保存在该对象中
     * @param warnJSONObject
     * @return
     */
    public static boolean parseTodayWeatherInfo(JSONObject nowJsonObject, JSONObject sunmoonJsonObj, JSONObject liveJsonObject, TodayWeather todayWeather, JSONObject warnJSONObject) {
        // Fills current conditions. text, code, temperature, feels_like, humidity and wind_scale
        // are required. Sunrise and sunset are optional and fall back to "na". The last alarm is
        // optional. All eight suggestion briefs are required. Checks run in that order and the
        // first failure returns false.
        try {
        	String temp;
        	JSONObject suggestionJsonObject;
	        // Weather Decription
	         if (nowJsonObject.has("text") && !nowJsonObject.isNull("text")) {
	        	temp = nowJsonObject.getString("text");
	            if (temp.equals("未知") || temp.equals("Unknown")) {
	            	return false;
	            } else {
	            	todayWeather.setWeatherDescription(temp);
	            }
	         }else {
	        	return false;
	         }
	         
	         // Weather Icon
	         if (nowJsonObject.has("code") && !nowJsonObject.isNull("code")) {
	        	// The current code is only stored in code1 here. No icon is set at this point; the
	        	// icon comes later from the forecast overload.
	        	temp = nowJsonObject.getString("code");
	            if (temp.equals("99")) {
	            	return false;
	            }
	            todayWeather.setCode1(Integer.parseInt(temp));
	         } else {
	        	return false;
	         }
	         
	         // Current Temperature
	         if (nowJsonObject.has("temperature") && !nowJsonObject.isNull("temperature")) {
	        	temp = nowJsonObject.getString("temperature");
	            if (TextUtils.isEmpty(temp)) {
	            	return false;
	            }
	            // The current temperature must be a whole number and is stored as an int.
	            // feels_like, humidity and wind_scale are kept as strings and only checked for
	            // non-emptiness.
	            todayWeather.setCurTemp(Integer.parseInt(temp));
	         } else {
	        	return false;
	         }
	         
	         //FEEL LIKE
	         if (nowJsonObject.has("feels_like") && !nowJsonObject.isNull("feels_like")) {
	        	temp = nowJsonObject.getString("feels_like");
	            if (TextUtils.isEmpty(temp)) {
	            	return false;
	            }
	            todayWeather.setmFeelsLike(temp);
	         } else {
	        	return false;
	         }
	         
	         // Current Humidity
	         if (nowJsonObject.has("humidity") && !nowJsonObject.isNull("humidity")) {
	        	temp = nowJsonObject.getString("humidity");
	            if (TextUtils.isEmpty(temp)) {
	            	return false;
	            }else {
	            	todayWeather.setCurHumidity(temp);
	            }
	         } else {
	        	return false;
	         }
	         
	         
	         //WIND Scale
	         if (nowJsonObject.has("wind_scale") && !nowJsonObject.isNull("wind_scale")) {
	        	temp = nowJsonObject.getString("wind_scale");
	            if (TextUtils.isEmpty(temp)) {
	            	return false;
	            }
	            todayWeather.setmWindScale(temp);
	         } else {
	        	return false;
	         }
	         
	      // SUNRISE & SUNSET
	         if (sunmoonJsonObj.has("sun") && !sunmoonJsonObj.isNull("sun")) {
	             JSONObject sunJsonObgect = sunmoonJsonObj.getJSONObject("sun");
			     if (sunJsonObgect.has("sunrise") && !sunJsonObgect.isNull("sunrise")) {
			        	temp = sunJsonObgect.getString("sunrise");
			            if (TextUtils.isEmpty(temp)) {
			                todayWeather.setmSunRise("na");
			            } else {
			            	todayWeather.setmSunRise(temp);
			            }
			         } else {
			            todayWeather.setmSunRise("na");
			         }
			     if (sunJsonObgect.has("sunset") && !sunJsonObgect.isNull("sunset")) {
				        	temp = sunJsonObgect.getString("sunset");
				            if (TextUtils.isEmpty(temp)) {
				                todayWeather.setmSunSet("na");
				            } else {
				            	todayWeather.setmSunSet(temp);
				            }
				         } else {
				            todayWeather.setmSunSet("na");
				         }
	         }
	         
	         // WARNING: the last alarm, when there is one
	         if (warnJSONObject != null) {
	             // optString returns "" for a key that is absent, so an alarm with only some keys
	             // still writes all six warning fields.
	             todayWeather.setmWarnTitle(warnJSONObject.optString("title"));
	             todayWeather.setmWarnType(warnJSONObject.optString("type"));
	             todayWeather.setmWarnLevel(warnJSONObject.optString("level"));
	             todayWeather.setmWarnStatus(warnJSONObject.optString("status"));
	             todayWeather.setmWarnDescription(warnJSONObject.optString("description"));
	             todayWeather.setmWarnPubdate(warnJSONObject.optString("pub_date"));
	         }
	         
	         // mLiveDressing
	         suggestionJsonObject = liveJsonObject.getJSONObject("dressing");
		        
		        // A brief that is empty or equal to "暂缺" rejects the reply. The seven indexes
		        // below follow the same rule, so all eight must carry a usable brief for current
		        // conditions to be accepted.
		        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
		        	temp = suggestionJsonObject.getString("brief");
		            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
		            	return false;
		            }
		            todayWeather.setmLiveDressing(temp);
		         }else {
		        	return false;
		         }
		        
		     // mLiveTraffic
		         suggestionJsonObject = liveJsonObject.getJSONObject("traffic");
			        
			        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
			        	temp = suggestionJsonObject.getString("brief");
			            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
			            	return false;
			            }
			            todayWeather.setmLiveTraffic(temp);
			         }else {
			        	return false;
			         }
			        
			     // mLiveCarWashing
			         suggestionJsonObject = liveJsonObject.getJSONObject("car_washing");
				        
				        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
				        	temp = suggestionJsonObject.getString("brief");
				            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
				            	return false;
				            }
				            todayWeather.setmLiveCarWashing(temp);
				         }else {
				        	return false;
				         }
				        
				     // mLiveMakeup
				         suggestionJsonObject = liveJsonObject.getJSONObject("makeup");
					        
					        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
					        	temp = suggestionJsonObject.getString("brief");
					            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
					            	return false;
					            }
					            todayWeather.setmLiveMakeup(temp);
					         }else {
					        	return false;
					         }
					        
					     // mLiveFlu
					         suggestionJsonObject = liveJsonObject.getJSONObject("flu");
						        
						        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
						        	temp = suggestionJsonObject.getString("brief");
						            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
						            	return false;
						            }
						            todayWeather.setmLiveFlu(temp);
						         }else {
						        	return false;
						         }
						        
						     // mLiveSunscreen
						         suggestionJsonObject = liveJsonObject.getJSONObject("sunscreen");
							        
							        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
							        	temp = suggestionJsonObject.getString("brief");
							            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
							            	return false;
							            }
							            todayWeather.setmLiveSunscreen(temp);
							         }else {
							        	return false;
							         }
							        
							     // mLiveTravel
							         suggestionJsonObject = liveJsonObject.getJSONObject("travel");
								        
								        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
								        	temp = suggestionJsonObject.getString("brief");
								            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
								            	return false;
								            }
								            todayWeather.setmLiveTravel(temp);
								         }else {
								        	return false;
								         }
								        
								     // mLiveAiring
								         suggestionJsonObject = liveJsonObject.getJSONObject("airing");
									        
									        if (suggestionJsonObject.has("brief") && !suggestionJsonObject.isNull("brief")) {
									        	temp = suggestionJsonObject.getString("brief");
									            if (TextUtils.isEmpty(temp)||temp.equals("暂缺")) {
									            	return false;
									            }
									            todayWeather.setmLiveAiring(temp);
									         }else {
									        	return false;
									         }
	         
        } catch (Exception e) {
            // A value that does not parse, or a missing index object, rejects the reply too.
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 数据库保存
     *
     * @param resolver
     * @param weatherInfo 总天气对象
     */
    public static void saveToDatabase(ContentResolver resolver, WeatherInfo weatherInfo) {
        // Each non-null part is written through the resolver: today, then the five days, then the
        // hours. For today, the update time is also written into the city index. The argument
        // itself must not be null, since its fields are read directly.
        if (weatherInfo.todayParent != null) {
            // 插入当前天气
        	TodayWeather.saveTodayWeatherToDatabase(resolver, weatherInfo.todayParent.getTodayWeather());
        	TodayWeather.saveUpdateTimeToCityIndex(resolver, weatherInfo.todayParent.getTodayWeather());
        }
        if (weatherInfo.fiveDaysParent != null) {
            // 插入未来五天天气
            FiveDaysWeather.saveFiveDaysWeatherToDatabase(resolver, weatherInfo.fiveDaysParent.getFiveDaysWeather());
        }
        if (weatherInfo.hoursParent != null) {
            // 插入24小时天气
        	HoursWeather.saveHoursWeatherToDatabase(resolver, weatherInfo.hoursParent.getHoursWeather());
        }
    }

    /**
     * Reloads only the today and five-day parts for a city code. The record is kept when its
     * stored date is 0 to 4 days before now; otherwise the method returns null.
     */
    public static WeatherInfo readFromDatabase(ContentResolver resolver, String code) {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.todayParent = TodayParent.readTodayParentFromDatabase(resolver, code);
        if (weatherInfo.todayParent != null) {
        	// For example, a record dated two days ago gives diff 2. The five-day parent is then
        	// loaded, but haveTodayDetail stays false.
        	int diff = diffNowDate(weatherInfo.todayParent.getTodayWeather().getWeatherDate());
        	if (diff > -1 && diff < 5) {
        		if (diff == 0) {
        			weatherInfo.setHaveTodayDetail(true);
        		}
        		weatherInfo.fiveDaysParent = FiveDaysParent.readFiveDaysParentFromDatabase(resolver, code);
        	} else {
        		// A date five or more days old, an unparsable date (-1) or any other negative
        		// difference all discard the whole object, five-day data included.
        		weatherInfo = null;
        	}
        } else {
            weatherInfo = null;
        }
        return weatherInfo;
    }

    /**
     * Returns whatever TodayParent.readTodayParentFromDatabase yields, null included. It applies
     * no date check, unlike readFromDatabase.
     */
    public static TodayParent readTodayFromDatabase(ContentResolver resolver, String code) {
        TodayParent todayParent = TodayParent.readTodayParentFromDatabase(resolver, code);
        if (todayParent ==null) {
        		todayParent = null;
        }
        return todayParent;
    }
    
    /**
     * 获取当前日期和天气日期的天数差
     *
     * @param preDate 天气日期，按 "-" 分隔的月和日
     * @return time diff : 0 当天，解析失败返回 -1
     */
    
    public static int diffNowDate(String preDate) {
    	// Expects a date in "month-day" form, for example "3-10", which gives month 3 and day 10.
    	// An empty string returns -1 at once. A string without "-", or with non-numeric parts,
    	// throws inside the try and also yields -1.
    	int diff = -1;
    	if (!TextUtils.isEmpty(preDate)) {
    		String[] preDates = preDate.split("-");
    		try {
    			diff = deltaDay(Integer.parseInt(preDates[0]), Integer.parseInt(preDates[1]));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return diff;
    }
    
    /**
     * Measures whole days from midnight of the given month and day in the current year up to now.
     * For example, at 15:00 on 3/10, "3-9" gives 39 hours, which is 1 day, and "3-10" gives 0.
     * Java division truncates toward zero, so "3-11" (-9 hours) also gives 0. Calendar is lenient,
     * so day 31 in a 30-day month rolls into the next month.
     */
    public static int deltaDay(int weatherMonth, int weatherDay) {
    	Calendar now = Calendar.getInstance();
    	now.setTimeInMillis(System.currentTimeMillis());
    	Calendar old = Calendar.getInstance();
    	old.setTimeInMillis(System.currentTimeMillis());
    	old.set(Calendar.MONTH, weatherMonth-1);
    	old.set(Calendar.DAY_OF_MONTH, weatherDay);
    	old.set(Calendar.HOUR_OF_DAY, 0);
    	old.set(Calendar.MINUTE, 0);
    	old.set(Calendar.SECOND, 0);
    	// The milliseconds of old still come from the current time. The leftover is under one
    	// second and cannot shift the whole-day result.
    	return (int) ((now.getTimeInMillis()-old.getTimeInMillis())/1000/3600/24);

    }
    /**
     * A null input returns null. Otherwise the result is always a list: empty when "results" is
     * missing, or holding only the entries added before a JSONException interrupted the loop.
     */
    public static List<CityBean> getCitybySearch(String json) {
        List<CityBean> listCity = null;
        if(json == null){
        	return null;
        }
        listCity = new ArrayList<CityBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("results") && !jsonObject.isNull("results")
             	  && jsonObject.length() != 0) {
            	JSONArray cityListJsonArray = jsonObject.getJSONArray("results");
            	 for ( int i = 0; i < cityListJsonArray.length(); i ++){
            		 JSONObject cityjsonObject = (JSONObject) cityListJsonArray.get(i);
            		 CityBean cityBean = new CityBean();
            		 // Each array element becomes one CityBean in array order. The bean is added
            		 // even when all four of its fields came back as "".
            		 parseCityInfo(cityBean, cityjsonObject);
            		 listCity.add(cityBean);
            	 }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listCity;
    }

    /**
     * Fills the city ID, name, country and path. Each one that is missing, JSON null or empty
     * becomes "". A numeric id is returned by getString as text. A JSONException stops the run,
     * and fields not yet reached stay unset.
     */
    public static void parseCityInfo(CityBean cityBean, JSONObject cityJson) {
        String temp;
        try {
        	//cityID
        	if (cityJson.has("id") && !cityJson.isNull("id")) {
            	temp = cityJson.getString("id");
                if (TextUtils.isEmpty(temp)) {
                	cityBean.setCityID("");
                }else {
                	cityBean.setCityID(temp);
                }
            }else {
            	cityBean.setCityID("");
            }
        	
        	//CityName
        	if (cityJson.has("name") && !cityJson.isNull("name")) {
            	temp = cityJson.getString("name");
                if (TextUtils.isEmpty(temp)) {
                	cityBean.setCityName("");
                }else {
                	cityBean.setCityName(temp);
                }
            }else {
            	cityBean.setCityName("");
            }
        	
        	//cityCountry
        	if (cityJson.has("country") && !cityJson.isNull("country")) {
            	temp = cityJson.getString("country");
                if (TextUtils.isEmpty(temp)) {
                	cityBean.setCityCountry("");
                }else {
                	cityBean.setCityCountry(temp);
                }
            }else {
            	cityBean.setCityCountry("");
            }
        	
        	//path
        	if (cityJson.has("path") && !cityJson.isNull("path")) {
            	temp = cityJson.getString("path");
                if (TextUtils.isEmpty(temp)) {
                	cityBean.setCityPath("");
                }else {
                	cityBean.setCityPath(temp);
                }
            }else {
            	cityBean.setCityPath("");
            }
        	
        
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
