/*
 * Lets the user add a city, either by typing a name that is searched through a helper class loaded
 * by reflection, or by tapping a province so that its cities show in a grid. When a network is
 * present, each edit of the search box starts a background task that calls getLocation on that
 * helper and parses the reply into a list shared by the text watcher and a handler. When the task
 * finishes, it signals the handler, which shows the list on the UI thread. Tapping a result stores
 * the city through CityDataHelper unless one of that name exists, returns its code as the activity
 * result, sets update flags in shared preferences and finishes.
 */
package com.jalvetra.weather.managecity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.WeatherInfo;
import com.jalvetra.weather.ui.WeatherActivity;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Implements the province listener so that the ProvinceShowView in the layout reports taps to
 * OnProvinceItemClick; the item-click interface only records cityID.
 */
public class CityAddActivity extends Activity implements AdapterView.OnItemClickListener,
        ProvinceShowView.OnProvinceChangeListener {
    private static final String TAG = "CityAddActivity";
    private static final boolean DEBUG = false;
    /**
     * Result code handed to setResult when a tapped search result has been stored.
     */
    private static final int CITYSHOW_RESULT_CODE = 1;
    private TextView mNoSearchResultTextView;
    private boolean isSearchContentEmpty = false;
    private ProvinceDataHelper dataHelper;
    private CityDataHelper cityDataHelper;
    private ListView resultList;
    private TextView noResultText;
    private TextView noNetworkText;
    private LinearLayout showLinearLayout;
    private EditText searchEdit;
    /**
     * Id from the last onItemClick this activity received; it stays 0 until then and is broadcast
     * in onStop.
     */
    private long cityID;
    private ImageView cancelView = null;
    private boolean isPressCancel = false;
    /**
     * Province last tapped, passed to each CityShowAdapter built afterwards.
     */
    private String currentProvince = null;
    /**
     * Set by initClass and read by the search task, which looks up getLocation on it by
     * reflection.
     */
    private Class DroiWeatherUtils = null;
    private Object weatherUtilsInstance;
    /**
     * Set to this at the very start of onCreate, because the watcher, the handler and the network
     * checks read it.
     */
    private Context mContext;
    /**
     * Column names and view ids pair by index: "city" goes with city_TextView and "provice" with
     * provice_TextView.
     */
    String[] columns;
    int[] layoutid;
    


     /**
      * Returns how far the first child reaches past the view's own height, never below 0. For
      * example, a child of 1200 px in an 800 px view gives 400, and a 600 px child gives 0; a null
      * or empty view also gives 0.
      */
     private int getScrollRange(ScrollView scrollView) {
        int scrollRange = 0;
        if (scrollView != null) {
            int childCount = scrollView.getChildCount();
            if (childCount > 0) {
                scrollRange = Math.max(0, scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
            }
        }
        return scrollRange;
    }

     /**
      * Leaves the grid untouched when the city list is null or empty or no title is given, so the
      * previous province's cities stay shown.
      */
     private void setCityShowViewContent(CityShowView showView, List<City> childData, String position) {
        if (childData != null && childData.size() > 0 && null != position) {
            CityShowAdapter adapter = new CityShowAdapter(this, childData);
            adapter.setmCurrentProvince(currentProvince);
            showView.setAdapter(adapter);
            showView.setTitle(position);
            showView.setVisibility(View.VISIBLE);
        }
    }

    private void setNoSearchResultVisibility(List<City> cityList) {
        // Shows the text only for a null or empty list while isSearchContentEmpty is false; any
        // other case makes it INVISIBLE, keeping its space in the layout.
        mNoSearchResultTextView.setVisibility((null == cityList || cityList.size() == 0) && !isSearchContentEmpty ? View.VISIBLE
                : View.INVISIBLE);
    }

    
    // Limits the search text to 20 bytes in GB18030 encoding
    private InputFilter inputFilter = new InputFilter() {
        
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            int destCnt;
            int sourceCnt;
            try {
                destCnt=dest.toString().getBytes("GB18030").length;
                sourceCnt=source.toString().getBytes("GB18030").length;
                // Bytes are counted in GB18030, where ASCII takes 1 byte and common Chinese
                // characters take 2, so ten Chinese characters fill the 20-byte limit. The whole
                // current text is counted, including any range being replaced. An insert that
                // would go over is dropped entirely, not cut short. A deletion passes as it is.
                if(destCnt+sourceCnt>20){
                    source="";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If GB18030 is not supported, every insert is dropped, so nothing can be typed.
                source="";
            }
            return source;
        }
    };

    

     /**
      * Runs once from onCreate. It creates both data helpers, looks up the views, and attaches the
      * length filter, the cancel button, the province listener and the search watcher.
      */
     private void setupViews() {
        dataHelper = new ProvinceDataHelper(this);
        cityDataHelper = new CityDataHelper(this);
        showLinearLayout = (LinearLayout) findViewById(R.id.linear_cancel_layer);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setFilters(new InputFilter[] {
                inputFilter
        });
        resultList = (ListView) findViewById(R.id.serrch_city_list);
        noResultText = (TextView) findViewById(R.id.no_search_result);
        noNetworkText = (TextView) findViewById(R.id.no_network_tv);
        cancelView = (ImageView) findViewById(R.id.btnFinishSearch);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") fires afterTextChanged with empty text, which already hides the
                // cancel button and the result text; the calls below also hide the result list.
                isPressCancel = true;
                searchEdit.setText("");
                searchEdit.clearFocus();
                resultList.setVisibility(View.GONE);
                noResultText.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
            }
        });
        ((ProvinceShowView) findViewById(R.id.province_show)).setOnProvinceChangeListener(this);
        columns = new String[] {
                "city", "provice"
        };
        layoutid = new int[] {
                R.id.city_TextView, R.id.provice_TextView,
        };

        searchEdit.addTextChangedListener(new TextWatcher() {
            Handler mHandler;
            List<CityBean> searchCityList = null;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchString = s.toString();
                if (searchString.contains(" ")) {
                    // The text is encoded before being sent, for example "New York" becomes
                    // "New%20York"; the check on the original Editable below is unaffected.
                    searchString = searchString.replaceAll(" ", "%20");
                }
                if (TextUtils.isEmpty(s)) {
                    noResultText.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                } else
                    cancelView.setVisibility(View.VISIBLE);
                // Without a network no task runs, so the list last shown stays and only the
                // no-network text appears.
                if (DataUtils.haveNetwork(mContext)) {
                
                    // The task starts before mHandler is rebuilt below, but onPostExecute runs on
                    // the UI thread only after afterTextChanged returns, so it finds the new
                    // handler.
                    LoadAsyncTask task = new LoadAsyncTask();
                    // Arguments are the encoded text, the language held in
                    // WeatherActivity.WEATHER_LANGUAGE and "c"; doInBackground passes them to
                    // getLocation in that order.
                    task.execute(searchString, WeatherActivity.WEATHER_LANGUAGE, "c");
                    noNetworkText.setVisibility(View.GONE);
                } else {
                    noNetworkText.setVisibility(View.VISIBLE);
                }

                // The handler is rebuilt on each edit. A finished task posts to whichever handler
                // is current, and the list shown is whatever searchCityList holds at that moment,
                // read once, as a search task may replace or clear it meanwhile; a tap reads the
                // list that is shown.
                mHandler = new Handler() {
                   public void handleMessage(Message msg) {
                            final List<CityBean> shownCityList = searchCityList;
                            if (shownCityList == null || shownCityList.size() == 0) {
                                // Empty text, after cancel, is no search and shows no result text.
                                if (DataUtils.haveNetwork(mContext) && searchEdit.length() > 0) {
                                    noResultText.setVisibility(View.VISIBLE);
                                } else {
                                    noResultText.setVisibility(View.GONE);
                                }
                                resultList.setAdapter(null);
                            } else {
                                noResultText.setVisibility(View.GONE);
                                resultList.setVisibility(View.VISIBLE);
                                // A new adapter is built for each reply; rows come from
                                // CityListAdapter and show each city's path.
                                CityListAdapter mAdapter = new CityListAdapter(mContext, R.layout.citylistviewitem,
                                        shownCityList);
                                resultList.setAdapter(mAdapter);
                            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes shownCityList, the same list given to the
                                    // adapter, so the row tapped and the data read match.
                                    String ID = shownCityList.get(position)
                                            .getCityID();
                                    String CityName = shownCityList.get(position)
                                            .getCityName();
                                    String cityCountry = shownCityList.get(position)
                                            .getCityCountry();
                                    CityDataHelper helper = new CityDataHelper(CityAddActivity.this);
                                    // Duplicates are judged by city name alone; an existing name
                                    // only shows a toast, and the activity stays open.
                                    if(helper.cityIsExist(getContentResolver(), CityName)){
                                        Toast.makeText(CityAddActivity.this, R.string.exist_same_city, Toast.LENGTH_SHORT).show();
                                    }else {
                                        // The existing rows are updated first, then the new city
                                        // is inserted with display set to 1.
                                        helper.ModifyDisplayCity(getContentResolver());
                                        ContentValues cv = new ContentValues();
                                        cv.put("city", CityName);
                                        cv.put("province", cityCountry);
                                        // code holds the int hash of the ID string, and code_real
                                        // keeps the string itself.
                                        cv.put("code", ID.hashCode());
                                        cv.put("code_real", ID);
                                        // The new city is numbered one above the current highest,
                                        // for example 4 when the highest is 3.
                                        int num = helper.getMaxNumOfCityInfo() + 1;
                                        cv.put("num", num);
                                        cv.put("display", 1);
                                        cv.put("time", 0);
                                        cv.put("location", 0);
                                        helper.insertOneCity(cv);
                                        Intent intent = new Intent(CityAddActivity.this,
                                                CityManagement.class);
                                        intent.putExtra("city_code", ID);
                                        // The caller receives result code 1 and the city's ID
                                        // under "city_code".
                                        CityAddActivity.this.setResult(CITYSHOW_RESULT_CODE,
                                                intent);
                                        // finish() only schedules the close, so the preference
                                        // writes and the flag below still run in this call.
                                        CityAddActivity.this.finish();
                                        // Three separate edits, each written with a synchronous
                                        // commit: update_allcity and get_onecity are set true and
                                        // get_LocationCity false.
                                        getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit().putBoolean("update_allcity", true).commit();
                                        getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit().putBoolean("get_onecity", true).commit();
                                        getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit().putBoolean("get_LocationCity", false).commit();
                                        // Sets the static flag read elsewhere by WeatherActivity.
                                        WeatherActivity.mOncreate=true;
                                    }
                                }
                            });
                        }
                    }

                };
                 
            }

            // Inner class of the watcher, so it writes the same searchCityList and signals the
            // same mHandler. Earlier tasks are not cancelled, so whichever finishes last sets the
            // list last.
            class LoadAsyncTask extends AsyncTask<String, String, String> {

                @Override
                protected String doInBackground(String... params) {
                    // Stays null when the reflective call throws, which leads to the list being
                    // cleared below.
                    String temp = null;
                    try {
                        Log.v("renjing", "libProviderClazz111" + (DroiWeatherUtils == null));
                        // DroiWeatherUtils and weatherUtilsInstance are set by initClass. Any
                        // failure here, including a null class, is caught and leaves temp null.
                        Method method = DroiWeatherUtils.getDeclaredMethod(
                                "getLocation",
                                String.class, String.class, String.class);
                        method.setAccessible(true);
                        // params come from execute in afterTextChanged: the encoded text, the
                        // language and "c". The reply is a string that WeatherInfo.getCitybySearch
                        // parses.
                        temp = (String) method.invoke(weatherUtilsInstance, params[0], params[1],
                                params[2]);
                    } catch (Exception e) {
                        Log.v("renjing", "exception" + e.toString());
                        e.printStackTrace();
                    }
                    Log.v("renjing", "cityJson==" + temp);
                    // searchCityList is replaced by every reply. A null, empty or failed reply
                    // clears it, so the previous search's cities are not shown again.
                    if (temp != null && !"".equals(temp)) {
                        searchCityList = WeatherInfo.getCitybySearch(temp);
                    } else {
                        searchCityList = null;
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(String result) {
                    // Sends an empty message; the handler ignores its contents and reads
                    // searchCityList instead.
                    mHandler.obtainMessage().sendToTarget();
                }
            }
        });
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setupViews, because the listeners it installs use mContext.
        mContext=this;
        setContentView(R.layout.city_add);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.mytinit_color));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        setTitle(R.string.city_add_title);
        setupViews();
        // Runs after setupViews in the same call, so the helper is loaded before any edit can
        // start a search.
        initClass(mContext);
    }
    private void initClass(Context context){
    	// The helper class comes from DataHelper; if it is null, the constructor lookup below
    	// throws inside the try and is logged.
    	DroiWeatherUtils = DataHelper.getWeatherUtilsClass(context);
		try {
			// Uses the public no-argument constructor. If this fails, weatherUtilsInstance stays
			// null.
			weatherUtilsInstance = DroiWeatherUtils.getConstructor(null).newInstance(null);
		} catch (Exception e) {
			Log.v("renjing","exception,query,initClass=="+e.toString());
			e.printStackTrace();
		}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the activity; control then falls to default and on to the
                // superclass.
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A province of the list was tapped: its cities show in the grid below it.
     */
    @Override
    public void OnProvinceItemClick(String provinceName, String sentences) {
        // Stored before the grid is filled, because setCityShowViewContent passes it to the new
        // adapter.
        currentProvince = provinceName;
        setCityShowViewContent((CityShowView) findViewById(R.id.city_show),
                dataHelper.getOneProvinceAllCity(provinceName), provinceName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the row id of the tapped item; onStop sends it.
        cityID = id;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A broadcast with action "cityID" is sent on every stop, even when nothing was tapped;
        // the long id is narrowed to int, keeping its low 32 bits.
        Intent intent = new Intent("cityID");
        Bundle bundle = new Bundle();
        bundle.putInt("cityId", (int) cityID);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from onResume, so the keyboard is requested on every return to this screen, not only
     * the first.
     */
    private void autoShowKeyboard(){
        // The 150 ms delay is there to request the soft keyboard shortly after resume. The request
        // runs on the UI thread.
        searchEdit.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)searchEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 150);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        autoShowKeyboard();
    }
 /**
  * Shows each search result as a single line, the city's path, using the row layout given to the
  * constructor.
  */
 class CityListAdapter extends ArrayAdapter<CityBean> {
        private int mResource;
        private Context mContext;

        public CityListAdapter(Context context, int resource, List<CityBean> city) {
            super(context, resource, city);
            mResource = resource;
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityBean city = getItem(position);
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Each call inflates a new row from mResource rather than reusing convertView.
            View view = mInflater.inflate(mResource, null);
            TextView tvCityName = (TextView) view.findViewById(R.id.provice_TextView);

            // The path goes in provice_TextView; city_TextView in the row layout is left unset.
            tvCityName.setText(city.getCityPath());
            return view;
        }

    }
}
