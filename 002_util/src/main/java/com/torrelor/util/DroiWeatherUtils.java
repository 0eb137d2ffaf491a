/*
 * Fetches weather forecasts and location searches from a remote JSON service over HTTP and
 * reshapes them for callers. In getWeather, handleThinkpageWeather builds the request through
 * getThinkPageWeather and getContent and reads the reply via getSoapInputStream. It then copies
 * selected fields into a new status/weather object, rewriting condition text with codeMap (through
 * getChangeText, getChangeDays and getChangeHours) and replacing the dressing and traffic briefs.
 * getLocation takes a separate path that keeps only results whose country is CN, TW, HK or MO. The
 * static URLs and codeMap are filled when the class loads and shared by all instances, and any
 * exception in getWeather triggers a best-effort alarm request.
 */
package com.torrelor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气工具类 查看天气
 */
public class DroiWeatherUtils {
    /**
     * Both service URLs end with the query parameter whose value is appended later, so callers
     * only add the encoded city text; at() may swap the host once while the class loads.
     */
    private static String WEATHER_THINKPAGE_SERVICES_URL = at("http://droi.thinkpage.cn/v/droi/all.json?key=YOUR_API_KEY&scope=all&start=-1&location=");
    private static String WEATHER_LOCATION_URL = at("http://droi.thinkpage.cn/v3/location/search.json?key=YOUR_API_KEY&limit=20&offset=0&q=");

    /**
     * Filled once in the static block below and only read afterwards, so all instances share the
     * same mapping.
     */
    private static Map<String, String> codeMap = new HashMap<String, String>();//天气情况替换编码Map

    /**
     * Map 初始化天气编码
     */
    static {
        // 多云(白天/晚上)
        codeMap.put("5", "多云");
        codeMap.put("6", "多云");
        codeMap.put("7", "多云");
        codeMap.put("8", "多云");
        // 冰雹(天气)
        codeMap.put("12", "冰雹");
        //暴雨(天气)
        codeMap.put("18", "暴雨");
        //沙尘暴(天气)
        codeMap.put("29", "沙尘暴");
        //风暴(天气)
        codeMap.put("35", "风暴");
    }

    //天气预警URL地址
    private static String WEATHER_ALARM_URL = at("http://weather.example/YWeather/services/WeatherWebService/weatherAlarm?errorCode=");

    /**
     * 系统属性 weather.host（"主机:端口"）把服务地址指向另一台主机；未设置时地址不变
     */
    private static String at(String url) {
        // at() is called only from the static field initialisers, so the property is read at class
        // load and a later change does not affect the stored URLs.
        String host = System.getProperty("weather.host");
        return host == null ? url : url.replaceFirst("//[^/]+/", "//" + host + "/");
    }

    /**
     * 获取城市天气预报信息
     *
     * @param cityinfo 城市信息
     * @return java.lang.String
     */
    public String getWeather(String cityinfo,String language,String unit) {
        // The empty default lets a failure fall through to the isEmpty check below and come back
        // as null.
        String info = "";
        try {
            // Any exception from fetching or from JSON handling, such as a missing key in the
            // reply, lands in the catch below.
            info = handleThinkpageWeather(cityinfo,language,unit);// 拼接返回数据
        } catch (Exception e) {
            e.printStackTrace();
            //若网络失败,则提示异常告警信息
            try {
                // Sends the error code to the alarm URL; the returned stream is not read but
                // closed, and a failure here is only printed.
                int errorCode = Code.THINK_PAGE_URL_ERROR.getCode();
                // The code number is appended directly after the errorCode= parameter already at
                // the end of the alarm URL.
                StringBuilder errorURL = new StringBuilder(WEATHER_ALARM_URL);
                errorURL.append(errorCode);
                InputStream alarm = getSoapInputStream(errorURL.toString());
                if (alarm != null) {
                    alarm.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // An empty reply and a failed call are both reported to the caller as null, never as an
        // empty string.
        if (isEmpty(info)) {
            info = null;
        }
        return info;
    }

    /**
     * 获取心知天气天气预报
     *
     * @param cityname 城市名称
     * @return 返回相应数据
     * @throws Exception
     */
    private String getThinkPageWeather(String cityname,String language,String unit) throws Exception {
        // The forecast URL already holds the fixed query settings, so only location, language and
        // unit vary per call.
        return getContent(WEATHER_THINKPAGE_SERVICES_URL, cityname, language, unit);
    }

    /**
     * 调用天气查询接口
     *
     * @param url      接口链接
     * @param cityinfo 城市信息
     * @return 返回天气数据
     */
    private String getContent(String url, String cityinfo,String language,String unit) throws Exception {
        String message;
        // If any of the three parameters is empty, no request is made and the PARAM_NULL message
        // is returned. cityinfo is URL-encoded as UTF-8, as in getLocation.
        if (!isEmpty(cityinfo) && !isEmpty(language) && !isEmpty(unit)) {
            // 500 is only the builder's initial capacity, and longer replies grow it.
            StringBuilder sb = new StringBuilder(500);
            StringBuilder tableURL = new StringBuilder(url);
            // Encoding keeps spaces, Chinese characters and reserved characters such as & from
            // breaking the query; language and unit are appended raw, so they must already be
            // URL-safe values such as en or c.
            tableURL = tableURL.append(URLEncoder.encode(cityinfo, "utf-8"));
            tableURL.append("&language=").append(language);
            tableURL.append("&unit=").append(unit);
            InputStream is = getSoapInputStream(tableURL.toString());// 调用天气接口
            if (is != null) {// 流转换为字符串
                // The reply is UTF-8, and the stream is closed even when a read fails.
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                try {
                    String line;
                    // readLine strips line terminators, so the lines are joined with nothing
                    // between them, which leaves JSON content intact because its whitespace is
                    // insignificant.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    is.close();
                }
                message = sb.toString();
            } else {
                // getSoapInputStream returns null after a connection failure, so null here means
                // the request failed, which differs from the PARAM_NULL message for missing
                // arguments.
                message = null;
            }
        } else {
            message = Code.PARAM_NULL.getMessage();
        }
        return message;
    }

    /**
     * 根据城市名获取城市信息
     *
     * @param cityinfo 城市名字或者经纬度(这儿不建议使用经纬度，混淆IP类型和经纬度类型)
     * @param language 语言：
     *                 <p/>
     *                 en: 英文
     *                 <p/>
     *                 zh-Hans: 简体中文
     *                 <p/>
     *                 zh-Hant: 繁体中文
     * @param unit     单位：
     *                 <p/>
     *                 c: 摄氏度
     *                 <p/>
     *                 f: 华氏度
     * @return 过滤后的城市信息JSON字符串
     */
    public String getLocation(String cityinfo,String language,String unit) {
        // Stays null on every failure path: a null city, a connection failure, a read error or a
        // reply that checkChinaCity cannot parse.
        String output = null;
        try {
            StringBuilder sb = new StringBuilder(500);
            StringBuilder locationURL = new StringBuilder(WEATHER_LOCATION_URL);
            // Unlike getContent, this method makes no empty check, so an empty name is sent as an
            // empty q parameter and a null name throws inside the try.
            locationURL.append(URLEncoder.encode(cityinfo, "utf-8"));
            InputStream is = getSoapInputStream(locationURL.toString());// 调用天气接口
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    is.close();
                }
                // Returns from inside the try, so the null output is returned only when the stream
                // is null or an exception was caught.
                return checkChinaCity(sb.toString());// 只保留中国区域的数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 过滤城市列表，只保留中国区域（CN、TW、HK、MO）的城市
     *
     * @param citys
     * @return 过滤后的城市信息JSON字符串
     */
    public String checkChinaCity(String citys) {
        // Any JSON error, including a reply without a results array or an entry missing country or
        // id, is printed and turns the whole result into null rather than skipping that entry.
        String output = null;
        JSONObject nowWObject;
        try {
            // The parsed object is reused, so every field of the reply other than results passes
            // through unchanged.
            nowWObject = new JSONObject(citys);
            JSONArray nowArray = nowWObject.getJSONArray("results");
            JSONArray newArray = new JSONArray();// 接受过滤城市信息
            for (int i = 0; i < nowArray.length(); i++) {
                JSONObject city = nowArray.getJSONObject(i);
                String country = city.getString("country");
                String city_id = city.getString("id");
                // Country codes are compared exactly and case-sensitively; for example, results
                // with countries CN, JP and HK keep the first and third entries in their original
                // order.
                if (country.equals("CN")
                        || country.equals("TW")
                        || country.equals("HK")
                        || country.equals("MO")) {
                    newArray.put(city);
                }
            }
            // If nothing matches, results becomes an empty array and the rest of the object keeps
            // its shape.
            nowWObject.put("results", newArray);
            output = nowWObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 拼接天气信息
     *
     * @param cityinfo 城市信息
     * @return 拼接完成的天气信息
     * @throws Exception
     */
    private String handleThinkpageWeather(String cityinfo, String language, String unit) throws Exception {
        // On success the output has status OK and a weather array with exactly one element;
        // failures show up as exceptions or a null return instead.
        JSONObject result = new JSONObject();
        result.put("status", "OK");
        JSONArray weather = new JSONArray();
        JSONObject realweather = new JSONObject();
        JSONObject nowJsonObject;
        // An empty reply returns null at once and skips all the reshaping below.
        String info = getThinkPageWeather(cityinfo, language, unit);// 获取天气数据
        if (isEmpty(info)) {
            info = null;
        } else {
            JSONObject nowWObject = new JSONObject(info);
            JSONArray nowArray = nowWObject.getJSONArray("results");
            // Only the first result is used, so a reply listing several locations yields weather
            // for the first one alone, and an empty results array throws.
            JSONObject nowObject = nowArray.getJSONObject(0);
            JSONObject location = nowObject.getJSONObject("location");
            JSONObject locationJsonObject = new JSONObject();
            locationJsonObject.put("city_id", location.get("id"));
            locationJsonObject.put("last_update", nowObject
                    .getString("last_update"));
            locationJsonObject.put("city_name", location.get("name"));
            // The path field of the location is what callers receive as country.
            locationJsonObject.put("country", location.get("path"));
            realweather.put("location", locationJsonObject);
            // ts is the constant 1 and does not depend on the reply.
            realweather.put("ts", 1);
            JSONObject nowStr = nowObject.getJSONObject("now");
            nowJsonObject = new JSONObject();
            // The original code is kept beside the rewritten text, so callers can still map the
            // condition themselves.
            nowJsonObject.put("text",getChangeText(nowStr.get("code"), nowStr.get("text"), language));
            nowJsonObject.put("code", nowStr.get("code"));
            nowJsonObject.put("temperature", nowStr.get("temperature"));
            // The value is cast to String, and a missing key throws; an empty string falls back to
            // the temperature, so feels_like "" with temperature 20 gives feels_like 20.
            String feellike = (String) nowStr.get("feels_like");//体感温度为空时用当前温度替代
            if (isEmpty(feellike)) {
                nowJsonObject.put("feels_like", nowStr.get("temperature"));
            } else {
                nowJsonObject.put("feels_like", nowStr.get("feels_like"));
            }
            nowJsonObject.put("humidity", nowStr.get("humidity"));
            nowJsonObject.put("pressure", nowStr.get("pressure"));
            nowJsonObject.put("visibility", nowStr.get("visibility"));
            nowJsonObject.put("wind_scale", nowStr.get("wind_scale"));
            nowJsonObject.put("wind_direction", nowStr.get("wind_direction"));
            nowJsonObject.put("wind_speed", nowStr.get("wind_speed"));
            realweather.put("now", nowJsonObject);
            JSONArray futures = nowObject.getJSONArray("daily");
            // The daily and hourly arrays are rewritten in place, and the same array objects are
            // stored in the result.
            futures = getChangeDays(futures, language);
            realweather.put("future", futures);
            JSONArray hours = nowObject.getJSONArray("hourly");
            hours = getChangeHours(hours, language);
            realweather.put("hours", hours);
            JSONObject suggestions = nowObject.getJSONObject("suggestion");
            JSONObject suggestionJsonObject = new JSONObject();
            // The dressing brief comes from the current temperature, not from the service's own
            // brief; getInt accepts a number or a numeric string and throws otherwise.
            suggestionJsonObject.put("dressing", getDressingJsonObject(suggestions.getJSONObject("dressing"),nowStr.getInt("temperature")));
            suggestionJsonObject.put("flu", suggestions.get("flu"));
            suggestionJsonObject.put("sunscreen", suggestions.get("sunscreen"));
            suggestionJsonObject.put("airing", suggestions.get("airing"));
            suggestionJsonObject.put("makeup", suggestions.get("makeup"));
            suggestionJsonObject.put("car_washing", suggestions.get("car_washing"));
            // Only dressing and traffic are rewritten here, and the other suggestion entries are
            // copied as received.
            suggestionJsonObject.put("traffic", getTrafficJsonObject(suggestions.getJSONObject("traffic")));
            suggestionJsonObject.put("travel", suggestions.get("travel"));
            realweather.put("suggestions", suggestionJsonObject);
            JSONArray alarms = nowObject.getJSONArray("alarms");
            realweather.put("alarms", alarms);
            String air = nowObject.getString("air");
            // Air data is reduced to its city entry, and a value reading null yields an empty
            // string instead.
            if ("null".equals(air)) {
                realweather.put("airs", "");
            } else {
                JSONObject airs = nowObject.getJSONObject("air");
                realweather.put("airs", airs.get("city"));
            }
            JSONObject geog = new JSONObject();//日出日落、月出月落表
            // Index 1 needs at least two entries in both the sun and moon arrays, and a shorter
            // array throws, which fails the whole forecast.
            JSONArray suns = nowObject.getJSONArray("sun");
            JSONObject sun = suns.getJSONObject(1);//取第二项数据
            geog.put("sun",sun);
            JSONArray moons = nowObject.getJSONArray("moon");
            JSONObject moon = moons.getJSONObject(1);//取第二项数据
            geog.put("moon",moon);
            realweather.put("geog",geog);
            // Putting at index 0 of a fresh array makes it a single-element array.
            weather.put(0, realweather);
            result.put("weather", weather);
            info = result.toString();
        }
        return info;
    }

    /**
     * 获得自己需要的天气数据，转化气候描述
     *
     * @param code 天气编号
     * @param text 原始天气描述
     * @return java.lang.String
     */
    public Object getChangeText(Object code, Object text, String language) {
        // containsKey uses equals, so the code must arrive as a String; an Integer 12 is not
        // found, and the text is returned unchanged.
        if (codeMap.containsKey(code)) {//控制中文，英文的显示
            // For en only code 12 is rewritten, and other mapped codes keep the service's English
            // text; for example, code "7" with zh-Hans takes the map's text, while with en it
            // stays as received. A null language throws.
            if(language.equals("en")){
                if("12".equals(code)){ text = "Hail";}// “冰雹” 的英文是 “Hail”
            }else{
                text = codeMap.get(code);//替换成适合描述的天气气候
            }
        }
        return text;
    }

    /**
     * 灵活中英文转化天气编号（中文或者英文）/
     * *修改JSONArray个对象 “daily” 组成的JSONArray
     *
     * @param futures JSONArray对象
     * @param language 语言 各取中英文描述
     * @return org.json.JSONArray
     */
    public JSONArray getChangeDays(JSONArray futures,String language){
        JSONObject jsonObject;
        try{
            for(int i = 0 ;i < futures.length(); i++){
                jsonObject = futures.getJSONObject(i);
                // The non-English branch matches codes through getChangeText, which needs string
                // codes, while the English branch uses getInt, which accepts numbers and numeric
                // strings alike.
                if(!language.equals("en")){
                    jsonObject.put("text_day", getChangeText(jsonObject.get("code_day"), jsonObject.get("text_day"),language));
                    jsonObject.put("text_night", getChangeText(jsonObject.get("code_night"), jsonObject.get("text_night"),language));
                }else{
                    if(jsonObject.getInt("code_day") == 12){ jsonObject.put("text_day", "Hail");}// “冰雹” 的英文是 “Hail”
                    if(jsonObject.getInt("code_night") == 12){ jsonObject.put("text_night", "Hail");}// “冰雹” 的英文是 “Hail”
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return futures;
    }

    /**
     * 灵活中英文转化天气编号（中文或者英文）
     * 修改JSONArray个对象 “hourly” 组成的JSONArray
     *
     * @param hours 需替换数据的JSONArray
     * @param language 语言 各取中英文描述
     * @return org.json.JSONArray
     */
    public JSONArray getChangeHours(JSONArray hours,String language){
        JSONObject jsonObject;
        try{
            for(int i = 0; i < hours.length(); i++){
                jsonObject = hours.getJSONObject(i);
                if(!language.equals("en")){
                    jsonObject.put("text", getChangeText(jsonObject.get("code"), jsonObject.get("text"), language));
                }else{
                    if(jsonObject.getInt("code") == 12){ jsonObject.put("text", "Hail");}// “冰雹” 的英文是 “Hail”
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return hours;
    }

    /**
     * 构建调用天气接口，用于取得天气信息
     *
     * @param soapRequest
     * @return java.io.InputStream
     */
    private InputStream getSoapInputStream(String soapRequest) {
        InputStream is = null;
        try {
            URL url = new URL(soapRequest);
            URLConnection conn = url.openConnection();
            // For HTTP connections, getInputStream throws on error statuses, so such replies also
            // end up as a null stream.
            conn.connect();
            is = conn.getInputStream();
        } catch (IOException e) {
            // Only IOException is caught; MalformedURLException is a subclass of it, so a
            // malformed URL also yields null.
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 判断对象拥有的字符串是否为空字符串或者null
     *
     * @param o
     * @return boolean
     */
    private boolean isEmpty(Object o) {
        // toString lets any object count as empty when its text is empty, so a JSON null, whose
        // text is null, is not treated as empty.
        return o == null || "".equals(o.toString());
    }


    /**
     * 替换穿衣指数JSONObject对象中的brief值
     *
     * @param object 穿衣指数对象
     * @param temperature 当前温度，用于确定穿衣指数
     * @return org.json.JSONObject
     */
    public JSONObject getDressingJsonObject(JSONObject object,int temperature){
        try {
            // The object is modified in place and the same instance is returned, so the suggestion
            // object from the parsed reply changes too.
            object.put("brief", getDressing(temperature));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 根据温度提供穿衣建议
     *
     * @param temperature 当前温度，便于提供穿衣参考
     * @return java.lang.String
     */
    public String getDressing(int temperature){
        String dressing;
        // Each band includes its lower bound and excludes its upper one; for example, 28 gives the
        // first band, 27 the second and 6 the seventh, and anything below 6, negatives included,
        // falls to the last branch.
        if(temperature >= 28 ){
            dressing = "薄短袖";
        }else if(temperature >=24 && temperature < 28){
            dressing = " 短袖";
        }else if(temperature >=21 && temperature < 24){
            dressing = "薄长袖";
        }else if(temperature >=18 && temperature < 21){
            dressing = "单衣";
        }else if(temperature >= 15 && temperature < 18){
            dressing = "外套";
        }else if(temperature >= 11 && temperature < 15){
            dressing = "厚外套";
        }else if(temperature >= 6 && temperature < 11){
            dressing = "薄棉衣";
        }else{
            dressing = "厚棉衣";
        }
        return dressing;
    }

    /**
     * 替换交通指数JSONObject对象中的brief值
     *
     * @param object 交通指数对象
     * @return org.json.JSONObject
     */
    public JSONObject getTrafficJsonObject(JSONObject object){
        try {
            // A missing brief throws here, which leaves the object unchanged apart from the
            // printed trace.
            String trafficBrief = object.getString("brief");
            object.put("brief", getTraffic(trafficBrief));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 将brief数据转化成相应的出行建议值
     *
     * @param brief 交通信息
     * @return java.lang.String
     */
    public String getTraffic(String brief){
        String traffic;
        // Five known briefs map to three values, and any other text is passed through unchanged.
        if(brief.equals("良好")){
            traffic = "适宜";
        }else if(brief.equals("较好") || brief.equals("一般")){
            traffic = "较适宜";
        }else if(brief.equals("较差") || brief.equals("很差")){
            traffic = "不宜";
        }else{
            traffic = brief;
        }
        return traffic;
    }

}
