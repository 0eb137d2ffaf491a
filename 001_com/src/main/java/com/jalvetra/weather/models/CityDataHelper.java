/*
 * Reads and writes the saved-city list and its per-city weather through the content resolver,
 * keyed mostly by the code_real column. City rows are read in ascending num order into CityIndex
 * objects, and getAllCityWeatherInfo joins each row with its daily and hourly weather into
 * MainViewCityInfo for the main view. The display and location columns act as 0/1 flags, and
 * "time" holds milliseconds stored as a string. queryCity alone bypasses the resolver and opens
 * weather.db read-only.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.managecity.CityBean;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper extends com.jalvetra.weather.managecity.DataHelper {
    ContentResolver resolver = null;

    public CityDataHelper(Context context) {
        super(context);
        // Taken once from the parent's mContext and used by the methods that take no resolver
        // argument.
        resolver = mContext.getContentResolver();
    }

    /**
     * Returns null, not an empty list, when there are no city rows. Each entry keeps the num
     * order, maps display == 1 to current city and location == 1 to local city, and runs separate
     * queries for that city's daily and hourly weather. The day-time flag is computed separately
     * for each entry.
     */
    public List<MainViewCityInfo> getAllCityWeatherInfo() {
        List<CityIndex> indexs = getAllCityIndexs(resolver);
        List<MainViewCityInfo> infos = null;
        if (indexs != null && indexs.size() > 0) {
            infos = new ArrayList<MainViewCityInfo>();
            int size = indexs.size();
            for (int i = 0; i < size; i++) {
                CityIndex index = indexs.get(i);
                MainViewCityInfo info = new MainViewCityInfo();
                info.setId(index.getId());
                info.setCode(index.getCode());
                info.setUpdateTime(index.getTime());
                info.setCityName(index.getCity());
                info.setCurrentCity(index.getDisplay() == 1 ? true : false);
                info.setLocalCity(index.getmLocation() == 1 ? true : false);
                info.setDayTime(WeatherUtils.isDaytime());
                info.setWeatherInfoList(getOneCityWeatherInfo(resolver,
                        index.getCode()));
                info.setHoursWeatherInfoList(getOneCityHoursWeatherInfo(resolver, index.getCode()));
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Returns every city row in NUM ASC order, or null when the cursor is null or empty, so
     * callers must check for null rather than for size 0.
     */
    public List<CityIndex> getAllCityIndexs(ContentResolver resolver) {
        List<CityIndex> indexs = null;
        Cursor cursor = null;
        cursor = resolver.query(WeatherColumns.CITY_URI,
                WeatherColumns.CITY_INDEX_QUERY, null, null,
                "NUM ASC");
        if (cursor != null && cursor.getCount() > 0) {
            indexs = new ArrayList<CityIndex>();
            CityIndex index;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                index = new CityIndex();
                index.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                index.setCode(cursor.getString(cursor
                        .getColumnIndex("code_real")));
                index.setCity(cursor.getString(cursor.getColumnIndex("city")));
                index.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                index.setDisplay(cursor.getInt(cursor
                        .getColumnIndex("display")));
                index.setmLocation(cursor.getInt(cursor
                        .getColumnIndex("location")));
                // A null or non-numeric time string makes parseLong throw; the catch stores 0
                // instead, so one bad row does not drop the rest.
                try {
                    long time = Long.parseLong(cursor.getString(cursor
                            .getColumnIndex("time")));
                    index.setTime(time);
                } catch (Exception e) {
                    e.printStackTrace();
                    index.setTime(0);
                }
                indexs.add(index);
                cursor.moveToNext();
            }
            closeCursor(cursor);
        } else {
            closeCursor(cursor);
            indexs = null;
        }
        return indexs;
    }

    /**
     * Returns a one-entry list holding the row at the saved pager position ("index" in
     * "ViewPagerIndex", default 0), counted in num order, or the last row when the position is
     * past it; null when there are no cities.
     */
    public List<CityIndex> getOneCityIndexs(ContentResolver resolver) {
        // The saved pager position picks which row is returned; it is read on every call, so a
        // change to the preference shows on the next call.
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences("ViewPagerIndex",
                        Context.MODE_PRIVATE);
        int pageIndex = sharedPreferences.getInt("index", 0);
        List<CityIndex> indexs = null;
        Cursor cursor = null;
        cursor = resolver.query(WeatherColumns.CITY_URI,
                WeatherColumns.CITY_INDEX_QUERY, null, null,
                "NUM ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // A saved page past the last city, as after a delete, stops at the last city.
            for(int i=0;i<pageIndex && i<cursor.getCount()-1;i++){
                cursor.moveToNext();
            }
            indexs = new ArrayList<CityIndex>();
            CityIndex index;
            index = new CityIndex();
            index.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            index.setCode(cursor.getString(cursor
                    .getColumnIndex("code_real")));
            index.setCity(cursor.getString(cursor.getColumnIndex("city")));
            index.setNum(cursor.getInt(cursor.getColumnIndex("num")));
            index.setDisplay(cursor.getInt(cursor
                    .getColumnIndex("display")));
            index.setmLocation(cursor.getInt(cursor
                    .getColumnIndex("location")));
            try {
                long time = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("time")));
                index.setTime(time);
            } catch (Exception e) {
                e.printStackTrace();
                index.setTime(0);
            }
            indexs.add(index);
            closeCursor(cursor);
        } else {
            closeCursor(cursor);
            indexs = null;
        }
        return indexs;
    }

    /**
     * Merges the two stored forecasts into one list. Returns null when no five-day data exists,
     * even if today's data does.
     */
    public List<CommonDaysWeather> getOneCityWeatherInfo(ContentResolver resolver, String code) {
        List<CommonDaysWeather> list = null;
        TodayWeather tw = TodayWeather.readTodayWeatherFromDatabase(resolver, code);
        FiveDaysWeather fdw = FiveDaysWeather.readFiveDaysWeatherFromDatabase(resolver,
                code);
        if (fdw != null) {
            list = new ArrayList<CommonDaysWeather>();
            boolean flag = false;
            if (tw != null) {
                // Size is checked first because entry 1 is read next.
                if (fdw.getWeathers().size() > 1) {
                    // When today's date equals five-day entry 1, today's record replaces that
                    // entry. Example: five-day [d0, d1, d2, d3] with today dated d1 gives [d0,
                    // today, d2, d3]; any other date, or no today data, gives the five-day list
                    // unchanged.
                    if (tw.getWeatherDate().equals(fdw.getWeathers().get(1).getWeatherDate())) {
                        flag = true;
                    }
                }
            }
            if (flag) {
                list.add(fdw.getWeathers().get(0));
                list.add(tw);
                int fdwSize = fdw.getWeathers().size();
                for (int i = 2; i < fdwSize; i++) {
                    list.add(fdw.getWeathers().get(i));
                }
            } else {
                int fdwSize = fdw.getWeathers().size();
                for (int i = 0; i < fdwSize; i++) {
                    list.add(fdw.getWeathers().get(i));
                }
            }
        }
        return list;
    }

    /**
     * Copies the stored hourly entries into a new list, or returns null when no hourly data exists
     * for the code.
     */
    public List<CommonDaysWeather> getOneCityHoursWeatherInfo(ContentResolver resolver, String code) {
        HoursWeather hws = HoursWeather.readHoursWeatherFromDatabase(resolver, code);
        if (hws != null) {
            List<CommonDaysWeather> list = new ArrayList<CommonDaysWeather>();
            int hwsSize = hws.getWeathers().size();
            for (int i = 0; i < hwsSize; i++) {
                list.add(hws.getWeathers().get(i));
            }
            return list;
        }
        return null;
    }

    /**
     * Removes the city row first, then its today, five-day and one-day weather rows. Concatenating
     * with "" turns a null code into the string "null" rather than a null argument.
     */
    public static void deleteOneCity(ContentResolver resolver, String code) {
        resolver.delete(WeatherColumns.CITY_URI,
                "code_real=?", new String[]{code + ""});
        deleteOneCityWeatherInfo(resolver, code);
    }

    /**
     * Inserts the values as given; nothing here sets num, display or location.
     */
    public void insertOneCity(ContentValues values) {
        resolver.insert(WeatherColumns.CITY_URI, values);
    }

    public static void deleteOneCityWeatherInfo(ContentResolver resolver,
                                                String code) {
        resolver.delete(WeatherColumns.TODAY_URI,
                "code_real=?", new String[]{code + ""});
        resolver.delete(WeatherColumns.FIVEDAY_URI,
                "code_real=?", new String[]{code + ""});
        resolver.delete(WeatherColumns.ONEDAY_URI,
                "code_real=?", new String[]{code + ""});
    }

    /**
     * Sorts by num ascending and reads the last row, so nums 1, 2 and 5 give 5; returns 0 when the
     * table is empty.
     */
    public int getMaxNumOfCityInfo() {
        int num = 0;
        Cursor mCursor = resolver.query(WeatherColumns.CITY_URI, null,
                null, null, "num ASC");
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToPosition(mCursor.getCount() - 1);
            num = mCursor.getInt(mCursor.getColumnIndexOrThrow("num"));
            closeCursor(mCursor);
        } else {
            closeCursor(mCursor);
        }
        return num;
    }

    /**
     * Code of the first row with display = 1, or "" when no row has it.
     */
    public String whichDisplayNow() {
        String code = "";
        Cursor mCursor = null;
        mCursor = resolver.query(WeatherColumns.CITY_URI, new String[]{"code_real"},
                "display" + "=?", new String[]{"1"}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            code = mCursor.getString(0);
            closeCursor(mCursor);
        } else {
            closeCursor(mCursor);
        }
        return code;
    }

    /**
     * Clears display on the first row that has display = 1, addressed by its _id. Any further rows
     * with display = 1 keep it, and with no such row nothing is written.
     */
    public void ModifyDisplayCity(ContentResolver resolver) {
        int cityid;
        ContentValues mContentValues = new ContentValues();
        Cursor mCursor = null;
        mCursor = resolver.query(WeatherColumns.CITY_URI,
                null, "display" + "=?", new String[]{"1"}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            cityid = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
            mContentValues.put("display", 0);
            resolver.update(Uri
                            .withAppendedPath(WeatherColumns.CITY_URI, cityid + ""),
                    mContentValues, null, null);
        }
        closeCursor(mCursor);
    }

    /**
     * Same as ModifyDisplayCity for the location flag: only the first row with location = 1 is
     * reset to 0.
     */
    public void ModifyLocationCity(ContentResolver resolver) {
        int cityid;
        ContentValues mContentValues = new ContentValues();
        Cursor mCursor = null;
        mCursor = resolver.query(WeatherColumns.CITY_URI,
                null, "location" + "=?", new String[]{"1"}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            cityid = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
            mContentValues.put("location", 0);
            resolver.update(Uri
                            .withAppendedPath(WeatherColumns.CITY_URI, cityid + ""),
                    mContentValues, null, null);
        }
        closeCursor(mCursor);
    }

    /**
     * Always updates the row whose _id is 1, whichever city that row holds.
     */
    public void updateCity(ContentValues values) {
        resolver.update(ContentUris.withAppendedId(WeatherColumns.CITY_URI, 1),
                values, null, null);

    }

    /**
     * Looks up the first row by code_real and updates it through its _id; when the code is not
     * found, nothing is written.
     */
    public void updateDisplayCity(ContentValues values, String code) {
        Cursor mCursor = null;
        int cityid;
        mCursor = resolver.query(WeatherColumns.CITY_URI, null, "code_real=?",
                new String[]{code + ""}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            cityid = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
            resolver.update(ContentUris.withAppendedId(
                    WeatherColumns.CITY_URI, cityid), values, null, null);
            closeCursor(mCursor);
        } else {
            DataUtils.closeCursor(mCursor);
        }
    }

    /**
     * Checks the today-weather table, not the city table: 0 when that table has a row for the
     * code, -1 otherwise.
     */
    public static int CheckExistWithCode(ContentResolver resolver, String code) {
        Cursor mCursor = null;
        int flag = -1;
        mCursor = resolver.query(WeatherColumns.TODAY_URI, null,
                "code_real=?", new String[]{code + ""}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            flag = 0;
            DataUtils.closeCursor(mCursor);
        } else {
            DataUtils.closeCursor(mCursor);
        }
        return flag;
    }

    /**
     * Matches by exact city name in the city table, not by code.
     */
    public boolean cityIsExist(ContentResolver resolver, String cityName) {
        boolean isExist = false;
        Cursor mCursor = null;
        mCursor = resolver.query(WeatherColumns.CITY_URI,
                null, "city" + "=?", new String[]{cityName + ""}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            isExist = true;
            DataUtils.closeCursor(mCursor);
        } else {
            DataUtils.closeCursor(mCursor);
        }
        return isExist;
    }

    /**
     * Writes the current time in milliseconds as a string, the form that getAllCityIndexs and
     * getUpdateTime parse back. It updates only the first row for the code, and does nothing when
     * the code has no row.
     */
    public static void saveUpdateTime(ContentResolver resolver, String code) {
        Cursor mCursor = null;
        long time = System.currentTimeMillis();
        mCursor = resolver.query(WeatherColumns.CITY_URI,
                null, "code_real" + "=?", new String[]{code + ""},
                null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            int cityid = mCursor.getInt(mCursor
                    .getColumnIndexOrThrow("_id"));
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("time", String.valueOf(time));
            resolver.update(ContentUris.withAppendedId(
                    WeatherColumns.CITY_URI, cityid), mContentValues, null,
                    null);
            DataUtils.closeCursor(mCursor);
        } else {
            DataUtils.closeCursor(mCursor);
        }
    }

    /**
     * -1 when no city row has this code; otherwise the first match's time parsed from its string,
     * or 0 when no time was ever saved.
     */
    public static long getUpdateTime(ContentResolver resolver, String code) {
        Cursor mCursor = null;
        long time = -1;
        mCursor = resolver.query(WeatherColumns.CITY_URI,
                null, "code_real" + "=?", new String[]{code + ""},
                null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            try {
                time = Long.parseLong(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("time")));
            } catch (NumberFormatException e) {
                time = 0;
            }
            DataUtils.closeCursor(mCursor);
        } else {
            DataUtils.closeCursor(mCursor);
        }
        return time;
    }

    /**
     * Code of the first city row with this exact name, or "" when none matches.
     */
    public static String getCodeWithCityName(ContentResolver resolver,
                                             String cityName) {
        String code = "";
        Cursor mCursor = null;
        mCursor = resolver.query(WeatherColumns.CITY_URI,
                null, "city=?", new String[]{cityName}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            code = mCursor.getString(mCursor.getColumnIndexOrThrow("code_real"));
            DataUtils.closeCursor(mCursor);
        } else {
            DataUtils.closeCursor(mCursor);
        }
        return code;
    }

    /**
     * Returns -1, not 0, when the table has no rows, so three cities give 3 and none gives -1.
     */
    public int getCityCount(ContentResolver resolver) {
        int citySum = -1;
        Cursor cursor = null;

        cursor = resolver.query(WeatherColumns.CITY_URI,
                WeatherColumns.CITY_INDEX_QUERY, null, null,
                "NUM ASC");
        if (cursor != null && cursor.getCount() > 0) {
            citySum = cursor.getCount();
            cursor.close();
        } else {
            cursor.close();
        }
        return citySum;
    }

    /**
     * Takes the first row flagged location = 1 by num order and reads its "code" column, which
     * differs from the code_real column used elsewhere in this class; returns "" when no row is
     * flagged.
     */
    public String getLoactionCityCode(ContentResolver resolver) {
        String code = "";
        Cursor cursor = null;

        cursor = resolver.query(WeatherColumns.CITY_URI,
                WeatherColumns.CITY_INDEX_QUERY, "location" + "=?",
                new String[]{"1"}, "NUM ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
            cursor.close();
        } else {
            cursor.close();
        }
        return code;
    }

    /**
     * Reads a single row from the cityinfo table of weather.db, opened read-only, and returns null
     * when the code is absent or the query throws. The city column becomes the bean's name and
     * province becomes its country, while the id is the code passed in.
     */
    public CityBean queryCity(String code) {
        CityBean mCityBean = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH + "weather.db", null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor mCursor = null;
        try {
            String sql = "select * from " + "cityinfo"
                    + " where code_real = ?";
            mCursor = db.rawQuery(sql, new String[]{code + ""});
        } catch (Exception e) {
            // A failed query still closes the database before returning null.
            DataUtils.closeCursor(mCursor);
            db.close();
            return mCityBean;
        }
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            String country = null;

            mCityBean = new CityBean();
            mCityBean.setCityID(code);

            country = mCursor.getString(mCursor.getColumnIndexOrThrow("city"));
            mCityBean.setCityName(country);

            country = mCursor.getString(mCursor
                    .getColumnIndexOrThrow("province"));
            mCityBean.setCityCountry(country);

            mCursor.close();
        } else {
            mCursor.close();
        }
        db.close();
        return mCityBean;
    }

    /**
     * Stores warn_icon and warn_info on the first today-weather row for the code, addressed by
     * that row's _id. With no today row nothing is saved, so a warning is only kept once today's
     * weather exists for the city.
     */
    public void saveWarnInfoToDatabase(ContentResolver resolver, String code,
                                       String icon, String info) {
        Cursor mCursor = null;
        mCursor = resolver.query(WeatherColumns.TODAY_URI, null,
                "code_real" + "=?", new String[]{code + ""}, null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            int cityid = mCursor.getInt(mCursor
                    .getColumnIndexOrThrow("_id"));
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("warn_icon", icon);
            mContentValues.put("warn_info", info);
            resolver.update(ContentUris.withAppendedId(
                    WeatherColumns.TODAY_URI, cityid), mContentValues, null, null);
            mCursor.close();
        } else {
            mCursor.close();
        }

    }


}
