/*
 * Lists the followed cities from CityDataHelper, showing each row with today's temperature range
 * and icon, read per row as it is drawn. Each change (a new city returned by CityAddActivity, a
 * delete, or a drag) rewrites or rereads the provider and sets WeatherActivity.mOncreate. A new
 * city also saves its page index and starts the weather update service. One edit flag is shared by
 * the edit button, getView and getEditMode.
 */
package com.jalvetra.weather.managecity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.CityIndex;
import com.jalvetra.weather.models.TodayParent;
import com.jalvetra.weather.models.TodayWeather;
import com.jalvetra.weather.ui.WeatherActivity;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The city manager: the followed cities in num order. The add button opens CityAddActivity; in
 * edit mode a city is deleted with its button, and a long press drags it to a new place, whose
 * order is written back to num. The main screen reloads its pages after every change.
 */
public class CityManagement extends Activity implements DragListView.OnDragChangeListener {
	/**
	 * Matched in onActivityResult, so only results from the add screen cause a reload.
	 */
	private static final int REQUEST_ADD_CITY = 1;

	private CityDataHelper mHelper;
	private DragListView mListView;
	private ListAdapter mAdapter;
	private Button mEditButton;
	/**
	 * Flipped by the edit button; getView reads it to show or hide each row's delete button.
	 */
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.city_management);
		mHelper = new CityDataHelper(this);
		mListView = (DragListView) findViewById(R.id.city_management_list);
		mListView.setDragChangeListener(this);
		mAdapter = new ListAdapter(this);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.city_management_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CityManagement.this, CityAddActivity.class),
						REQUEST_ADD_CITY);
			}
		});
		mEditButton = (Button) findViewById(R.id.city_management_edit);
		mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditMode = !mEditMode;
				mEditButton.setText(mEditMode ? R.string.city_management_done
						: R.string.city_management_edit);
				// Forces getView to run again for visible rows, which is where the delete buttons
				// change visibility.
				mAdapter.notifyDataSetChanged();
			}
		});
		// Fills the list once at creation; later reloads follow an add or a delete.
		mAdapter.reload();
	}

	public boolean getEditMode() {
		return mEditMode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: any return from the add screen that carries a city_code extra
		// counts as an added city, and one with no data does nothing.
		if (requestCode == REQUEST_ADD_CITY && data != null && data.hasExtra("city_code")) {
			mAdapter.reload();
			WeatherActivity.mOncreate = true;
			// The new city's weather, fetched as the main screen's update does; update_allcity and
			// get_onecity, set by the search, make it a one-city update of the saved page, which
			// is the new city's, the last one, as the main screen shows it next.
			getSharedPreferences("ViewPagerIndex", Context.MODE_PRIVATE).edit()
					.putInt("index", mAdapter.getCount() - 1).commit();
			// With three cities after the reload, the saved index is 2, the new city's page.
			Intent update = new Intent("com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");
			// The flag defaults to true when the search has saved no value.
			update.putExtra("update_all", getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE)
					.getBoolean("update_allcity", true));
			// Makes the service intent explicit to this app's package, which startService requires
			// for service intents on Android 5.0 and later.
			update.setPackage(getPackageName());
			startService(update);
		}
	}

	/** The dragged order becomes the cities' num, 1 upwards. */
	@Override
	public void onDragChanged() {
		// Rewrites num for every city, not just the moved one, one update per row by its id;
		// dragging C to the top of A, B, C gives C 1, A 2, B 3.
		for (int i = 0; i < mAdapter.mCities.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("num", i + 1);
			getContentResolver().update(Uri.withAppendedPath(WeatherColumns.CITY_URI,
					String.valueOf(mAdapter.mCities.get(i).getId())), values, null, null);
		}
		WeatherActivity.mOncreate = true;
	}

	/**
	 * Deletes by code, then rereads the list so the row vanishes and positions stay in step with
	 * the provider.
	 */
	private void deleteCity(CityIndex city) {
		CityDataHelper.deleteOneCity(getContentResolver(), city.getCode());
		WeatherActivity.mOncreate = true;
		mAdapter.reload();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class ListAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private final List<CityIndex> mCities = new ArrayList<CityIndex>();

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Clears first so repeated reloads don't duplicate rows; a null result from the helper
		 * leaves the list empty.
		 */
		void reload() {
			mCities.clear();
			List<CityIndex> cities = mHelper.getAllCityIndexs(getContentResolver());
			if (cities != null) {
				mCities.addAll(cities);
			}
			notifyDataSetChanged();
		}

		/** Moves the city at from to to, the others keeping their order. */
		public void update(int from, int to) {
			// to indexes the list after the removal; from 0 to 2 in A, B, C removes A, giving B,
			// C, then inserts it at 2, giving B, C, A. An index outside the list throws
			// IndexOutOfBoundsException.
			mCities.add(to, mCities.remove(from));
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCities.size();
		}

		@Override
		public Object getItem(int position) {
			return mCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mCities.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its old contents, so every field below is set again on each
			// call, the delete button's visibility and listener included.
			View view = convertView != null ? convertView
					: mInflater.inflate(R.layout.city_management_item, parent, false);
			final CityIndex city = mCities.get(position);
			((TextView) view.findViewById(R.id.city_item_name)).setText(city.getCity());
			// Queries the provider for today's row each time a row is drawn.
			TodayParent today = DataUtils.readDataOnlyToday(getContentResolver(), city.getCode());
			TodayWeather weather = today != null ? today.getTodayWeather() : null;
			TextView temp = (TextView) view.findViewById(R.id.city_item_temp);
			ImageView icon = (ImageView) view.findViewById(R.id.city_item_icon);
			if (weather != null) {
				temp.setText(WeatherUtils.getTempRange(weather.getTempHign(), weather.getTempLow()));
				icon.setImageResource(WeatherUtils.getCityManagementWeatherIcon(weather.getCode1(),
						weather.getCode2()));
			} else {
				// Clears the icon so a recycled row doesn't keep the previous city's picture.
				temp.setText(R.string.weather_none);
				icon.setImageDrawable(null);
			}
			View delete = view.findViewById(R.id.city_item_delete);
			delete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
			// The listener captures this position's city and is replaced on each bind, so a tap
			// deletes the city now shown.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCity(city);
				}
			});
			return view;
		}
	}
}
