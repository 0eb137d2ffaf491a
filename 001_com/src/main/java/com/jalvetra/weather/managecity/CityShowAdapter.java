/*
 * Shows a list of cities as rows of up to four short names, rows of up to two medium names, or
 * rows of one long name, and adds a tapped city to the saved-city table. The constructor first
 * groups the cities by name length in compositorList, which fills cityLenthCount. It then turns
 * those counts into per-group row totals (sort1, sort2, sort3) in getTotalColum. getView relies on
 * those counts and the sorted mCityList to find which city each slot shows. A click on a name goes
 * to backWithResult, which inserts the city through CityDataHelper and finishes the hosting
 * activity with a result.
 */
package com.jalvetra.weather.managecity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CityDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CityShowAdapter extends BaseAdapter {

	private static final String TAG = "com.jalvetra.weather";
	private static final boolean DEBUG = false;
	private String mCurrentProvince;
	private TextView mSelectedTextView;
	private String mSelectedCityName;
	private CityDataHelper mDataHelper;

	/**
	 * Sizes of the short (up to 4 chars), medium (5 to 8) and long (over 8) groups, with spaces
	 * ignored, as counted by compositorList.
	 */
	private int[] cityLenthCount = new int[3];
	private int cityListposition = 0;
	private LayoutInflater mInflater;

	/**
	 * Rows used by each group: short names fill 4 per row, medium 2 per row, long 1 per row.
	 */
	private int sort1, sort2, sort3;

	private int mCityCount = 0;
	private int mCityRows = 0;
	private CityAddActivity mContext;
	private static final int CITYSHOW_RESULT_CODE = 1;

	/**
	 * Cities reordered so all short names come first, then medium, then long, each group in input
	 * order.
	 */
	private List<City> mCityList;

	/**
	 * The context must be a CityAddActivity, because it is cast to one here and later used to
	 * finish with a result.
	 */
	public CityShowAdapter(Context context, List<City> data) {
		mDataHelper = new CityDataHelper(context);
		this.mCityCount = data.size();
		mCityRows = getCityRows(data);
		this.mContext = (CityAddActivity) context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * compositorList must run before getTotalColum, since it fills cityLenthCount, which
	 * getTotalColum reads.
	 */
	private int getCityRows(List<City> data) {

		mCityList = compositorList(data);

		return getTotalColum(mCityList, cityLenthCount);

	}

	public int getCount() {
		return mCityRows;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ceiling division: 10 cities at 4 per row gives 10/4 + 1 = 3.
	 */
	private int getCityShowNumColums(int cityCount, int count) {

		int cityColums;
		if (cityCount % count == 0) {
			cityColums = cityCount / count;
		} else {
			cityColums = cityCount / count + 1;
		}
		return cityColums;
	}

	/**
	 * Writes the value under key "pos" in the private "data" preferences, and commit blocks until
	 * it is stored.
	 */
	private void savePosition(int pos) {
		SharedPreferences prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pos", pos);
		editor.commit();
	}

	/**
	 * Returns 0 without reading preferences when the argument is 0; otherwise returns the stored
	 * "pos".
	 */
	private int getPos(int cityShowColum) {
		int pos = 0;
		if (cityShowColum != 0) {
			pos = getPosition();
		}
		return pos;
	}

	private int getPosition() {
		SharedPreferences prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		int pos = prefs.getInt("pos", 0);
		return pos;
	}

	private View initConverView() {

		View convertView = mInflater.inflate(R.layout.city_show_list_item, null);

		mHolder = new ViewHolder();
		mHolder.text[0] = (TextView) convertView.findViewById(R.id.text1);
		mHolder.text[1] = (TextView) convertView.findViewById(R.id.text2);
		mHolder.text[2] = (TextView) convertView.findViewById(R.id.text3);
		mHolder.text[3] = (TextView) convertView.findViewById(R.id.text4);
		mHolder.textViewLayout[0] = (LinearLayout) convertView.findViewById(R.id.textview_layout1);
		mHolder.textViewLayout[1] = (LinearLayout) convertView.findViewById(R.id.textview_layout2);
		mHolder.textViewLayout[2] = (LinearLayout) convertView.findViewById(R.id.textview_layout3);
		mHolder.textViewLayout[3] = (LinearLayout) convertView.findViewById(R.id.textview_layout4);
		convertView.setTag(mHolder);
		convertView.setFocusable(false);

		return convertView;
	}

	/**
	 * Shared with setHolder, which writes through this field as well as through its holder
	 * argument; getView points it at the current row's holder first.
	 */
	ViewHolder mHolder = null;

	/**
	 * Each call stores cityListposition in preferences, so every row bind does a synchronous
	 * preference write.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = initConverView();
		}
		mHolder = (ViewHolder) convertView.getTag();

		setHolder(position, mHolder);

		savePosition(cityListposition);

		return convertView;
	}

	private void setHolder(int position, ViewHolder holder) {

		// A recycled row may hold another kind's names and hidden slots, so every slot starts empty
		// and shown.
		for (int i = 0; i < 4; i++) {
			holder.text[i].setText("");
			holder.textViewLayout[i].setVisibility(View.VISIBLE);
		}

		// Short group: rows 0 to sort1-1. With 10 short names, sort1 is 3, rows 0 and 1 are full,
		// and row 2 shows 10 - 2*4 = 2 names (indexes 8 and 9).
		if (sort1 > 0 && position < sort1) {
			if (position == (sort1 - 1)) {
				mHolder = getHolder((cityLenthCount[0] - (sort1 - 1) * 4), position, holder, 1);
			} else {
				mHolder = getHolder(4, position, holder, 2);
			}
		}

		// Medium group: names go in slots 0 and 2 from index cityLenthCount[0] + (position -
		// sort1) * 2. The last row holds 1 or 2 names, for example 3 medium names give sort2 = 2,
		// and the last row gets 3 - 2 = 1.
		if (sort2 > 0 && position >= sort1 && position < sort1 + sort2) {

			if (position == (sort1 + sort2 - 1)) {

				mHolder = getHolder((cityLenthCount[1] - (sort2 - 1) * 2), position, holder, 3);

			} else {
				mHolder = getHolder(2, position, holder, 4);

			}

		}

		// Long group: one name per row in slot 0. Its index skips the rows of the first two groups
		// and counts into the list past all short and medium names.
		if (sort3 > 0 && position >= (sort1 + sort2) && position < mCityRows) {

			mHolder.text[0].setText(mCityList.get(
					position - sort1 - sort2 + cityLenthCount[0] + cityLenthCount[1]).getCityName());
			mHolder.textViewLayout[1].setVisibility(View.GONE);
			mHolder.textViewLayout[2].setVisibility(View.GONE);
			mHolder.textViewLayout[3].setVisibility(View.GONE);
		}

		// Every slot gets the listener, including empty ones; the listener ignores clicks on empty
		// text.
		for (int i = 0; i < 4; i++) {
			mHolder.text[i].setOnClickListener(cityItemListener);

		}

	}

	/**
	 * The list argument is not read; only the counts matter. Example: counts {10, 3, 2} give 3 + 2
	 * + 2 = 7 rows.
	 */
	private int getTotalColum(List<City> list, int[] cityLenthCount) {

		sort1 = (cityLenthCount[0] % 4 == 0) ? cityLenthCount[0] / 4 : cityLenthCount[0] / 4 + 1;
		sort2 = (cityLenthCount[1] % 2 == 0) ? cityLenthCount[1] / 2 : cityLenthCount[1] / 2 + 1;
		sort3 = cityLenthCount[2];
		return sort1 + sort2 + sort3;
	}

	/**
	 * num selects the layout: 1 is a partial short row that fills colum slots, 2 is a full short
	 * row, 3 is the last medium row (colum 1 or 2), and 4 is a full medium row. Medium rows hide
	 * layouts 1 and 3 so the two names sit in slots 0 and 2.
	 */
	private ViewHolder getHolder(int colum, int position, ViewHolder holder, int num) {

		if (num == 1) {

			for (int i = 0; i < colum; i++) {
				holder.text[i].setText(mCityList.get(position * 4 + i).getCityName());
			}
		}

		if (num == 2) {

			for (int i = 0; i < 4; i++) {
				holder.text[i].setText(mCityList.get(position * 4 + i).getCityName());
			}
		}

		if (num == 3) {

			if (colum == 1) {
				holder.text[0].setText(mCityList.get(cityLenthCount[0] + (position - sort1)
						* 2).getCityName());
				holder.textViewLayout[1].setVisibility(View.GONE);
				holder.textViewLayout[2].setVisibility(View.GONE);
				holder.textViewLayout[3].setVisibility(View.GONE);
			} else {

				holder.text[0].setText(mCityList.get(cityLenthCount[0] + (position - sort1)
						* 2).getCityName());

				holder.textViewLayout[1].setVisibility(View.GONE);

				holder.text[2].setText(mCityList.get(cityLenthCount[0] + (position - sort1)
						* 2 + 1).getCityName());
				holder.textViewLayout[3].setVisibility(View.GONE);

			}
		}

		if (num == 4) {

			holder.text[0].setText(mCityList.get(cityLenthCount[0] + (position - sort1)
					* 2).getCityName());

			holder.textViewLayout[1].setVisibility(View.GONE);

			holder.text[2].setText(mCityList.get(cityLenthCount[0] + (position - sort1)
					* 2 + 1).getCityName());
			holder.textViewLayout[3].setVisibility(View.GONE);
		}

		return holder;
	}

	/**
	 * Makes three passes over the input, one per length band, and appends to the end of each band.
	 * Names that are null match no band and are dropped. An empty or null input gives an empty
	 * list and leaves the counts at 0.
	 */
	private List<City> compositorList(List<City> list) {

		List<City> mlist = new ArrayList<City>();

		int count1 = 0, count2 = 0, count3 = 0;
		if (list != null && list.size() > 0) {

			int size = list.size();
			for (int i = 0; i < size; i++) {

				if (isStrLenthLessThanNumber(list.get(i).getCityName(), 4)) {
					mlist.add(count1, list.get(i));
					count1++;
					cityLenthCount[0] = count1;
				}

			}

			size = list.size();
			for (int j = 0; j < size; j++) {
				if (isStrLenthMoreNumber(list.get(j).getCityName(), 4)
						&& isStrLenthLessThanNumber(list.get(j).getCityName(), 8)) {
					mlist.add(count1 + count2, list.get(j));
					count2++;
					cityLenthCount[1] = count2;
				}
			}
			size = list.size();
			for (int k = 0; k < size; k++) {

				if (isStrLenthMoreNumber(list.get(k).getCityName(), 8)) {
					mlist.add(count1 + count2 + count3, list.get(k));
					count3++;
					cityLenthCount[2] = count3;
				}
			}

		}

		return mlist;
	}

	/**
	 * Counts characters after removing spaces, so "New York" has length 7. A null name gives
	 * false.
	 */
	private boolean isStrLenthMoreNumber(String city, int num) {

		boolean flag = false;

		if (city != null) {

			int length = city.replace(" ", "").length();

			if (length > num) {
				flag = true;
			}

		}

		return flag;
	}

	/**
	 * Uses the same space-free length with an inclusive bound: exactly 4 counts as short and
	 * exactly 8 as medium. A null name gives false.
	 */
	private boolean isStrLenthLessThanNumber(String city, int num) {

		boolean flag = false;

		if (city != null) {

			int length = city.replace(" ", "").length();

			if (length <= num) {
				flag = true;
			}

		}

		return flag;
	}

	/**
	 * Casts the clicked view's text to String. A click on an empty slot, or on the name equal to
	 * mSelectedCityName, does nothing.
	 */
	private View.OnClickListener cityItemListener = new View.OnClickListener() {
		public void onClick(View view) {

			TextView textView = (TextView) view;

			if (textView != null && view instanceof TextView) {
				String cityName = (String) ((TextView) view).getText();

				if (cityName != null && !TextUtils.isEmpty(cityName)) {
					// it is not selected city
					if (!cityName.equals(mSelectedCityName)) {
						backWithResult(mContext, cityName);
					}
				}

			}
		}
	};

	/**
	 * Holds the four text slots of a row and their wrapping layouts; hiding a layout hides its
	 * slot.
	 */
	private static class ViewHolder {

		TextView[] text = new TextView[4];

		LinearLayout[] textViewLayout = new LinearLayout[4];

	}

	private String cityCode = "";
	private static final String CITYCODE = "city_code";

	/**
	 * Shows a toast and stays on the screen if the city is already saved or no code is found.
	 * Otherwise it clears the display flag on existing cities, inserts the new city as displayed
	 * with num one above the current maximum, then returns its code under "city_code" with result
	 * code 1 and finishes.
	 */
	private void backWithResult(final Context context, final String cityName) {

		ProvinceDataHelper dataHelper = new ProvinceDataHelper(context);

		// if city already exists, prompt "city is exist" .
		if (mDataHelper.cityIsExist(context.getContentResolver(), cityName)) {
			Toast.makeText(context, R.string.exist_same_city, Toast.LENGTH_SHORT).show();
		} else {
			// If city new , reset display city to false first,then insert the
			// city to database.
			cityCode = dataHelper.getCityCodeWithOneCityName(cityName);
			if (cityCode == "") {
				Toast.makeText(context, R.string.not_found_of_database, Toast.LENGTH_SHORT)
						.show();
			} else {
				mDataHelper.ModifyDisplayCity(context.getContentResolver());

				// The "code" column gets the String hashCode of the real code, while "code_real"
				// keeps the text itself.
				ContentValues values = new ContentValues();
				// column :city
				values.put("city", cityName);
				// column :province
				values.put("province", mCurrentProvince);
				// column :code
				values.put("code", cityCode.hashCode());
				// column :code_real
				values.put("code_real", cityCode);
				// column :num
				values.put("num", mDataHelper.getMaxNumOfCityInfo() + 1);
				// column :display
				values.put("display", 1);

				// column :time
				values.put("time", 0);

				mDataHelper.insertOneCity(values);

				Intent intent = new Intent(context, CityManagement.class);
				intent.putExtra(CITYCODE, cityCode);
				((Activity) context).setResult(CITYSHOW_RESULT_CODE, intent);
				((Activity) context).finish();
			}
		}
	}

	/**
	 * Province written into the "province" column of inserted cities; if it is never set, null is
	 * stored.
	 */
	public void setmCurrentProvince(String mCurrentProvince) {
		this.mCurrentProvince = mCurrentProvince;
	}

}
