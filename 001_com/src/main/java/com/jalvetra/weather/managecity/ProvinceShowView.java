/*
 * Builds a vertical province picker: a title, then rows of four province names loaded through
 * ProvinceDataHelper. Construction reads the layout dimensions, adds the title, shows a progress
 * dialog and starts LoadAsyncTask, which fills provinceList in the background. When that finishes,
 * onPostExecute sends a message to mHandler, which cancels the dialog and builds the rows. Each
 * ProvinceItem row shares the outer mCurrentClickedTextView, so only one name across all rows is
 * highlighted at a time, and a click on a different name is reported to the registered
 * OnProvinceChangeListener.
 */
package com.jalvetra.weather.managecity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.List;

public class ProvinceShowView extends LinearLayout {
	private static final String TAG = "com.jalvetra.weather";

	private static final boolean DEBUG = false;

	// 上下文
	private Context mContext;
	// 当前点击TextView
	public TextView mCurrentClickedTextView;
	// load DataDialog
	private ProgressDialog mDialog;
	private List<Province> provinceList;// 省市数据
	private int str_leftmargin;
	private int str_topmargin;
	private int str_padingBottom;
	private int str_paramswidth;
	private int str_paramswidth2;
	private int str_paramsheight;

	public ProvinceShowView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		mContext = _context;
		// The dimensions are read before init runs because addTitle and the click handling use
		// them; the cast to int drops any fraction.
		str_leftmargin = (int)DataUtils.getDimenById(mContext,R.dimen.provinceshowview_params_left_margin);
		str_topmargin = (int)DataUtils.getDimenById(mContext,R.dimen.provinceshowview_params_top_margin);
		str_padingBottom = (int)DataUtils.getDimenById(mContext,R.dimen.provinceshowview_padding_bottom);
		str_paramswidth = (int)DataUtils.getDimenById(mContext,R.dimen.provinceshowview_params_width);
		str_paramswidth2 = (int)DataUtils.getDimenById(mContext,R.dimen.provinceshowview_params_width2);
		str_paramsheight = (int)DataUtils.getDimenById(mContext,R.dimen.provinceshowview_params_height);
		init(_context);
	}

	/**
	 * 添加标题
	 * 
	 * @param _context
	 */
	private void addTitle(Context _context) {
		TextView mTextView = new TextView(_context);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mTextView.setTextColor(getResources().getColor(R.color.city_list_title));
		mTextView.setText(R.string.porvince);
		mTextView.setFocusableInTouchMode(true);
		mTextView.requestFocus();
		LinearLayout.LayoutParams mLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearParams.gravity = Gravity.LEFT;
		mLinearParams.leftMargin = str_leftmargin;
		mLinearParams.topMargin = str_topmargin;
		mLinearParams.bottomMargin = str_topmargin;
		addView(mTextView, mLinearParams);
	}

	/**
	 * 通过省份创建省份item
	 * 
	 * @param cont
	 * @param count
	 * @param list
	 */
	private void createProvinceItems(Context cont, int count, List<Province> list) {
		// Wraps all rows in one vertical container with a background and top and bottom padding,
		// added below the title; count is the row count from getItemTotal, and row i gets
		// provinces 4i to 4i+3.
		LinearLayout layout = new LinearLayout(cont);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.rom_city_show_bg);
		layout.setPadding(0, str_topmargin, 0, str_padingBottom);
		ProvinceItem[] item = new ProvinceItem[count];
		for (int i = 0; i < count; i++) {
			item[i] = new ProvinceItem(cont, getNextFourProvinceName(i, list));
			layout.addView(item[i]);
		}
		LinearLayout.LayoutParams mLinearParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearParams.gravity = Gravity.CENTER;
		addView(layout, mLinearParams);
	}

	/**
	 * 得到所有省市.
	 * 
	 * @param cont
	 * @return List<Province>
	 */
	private List<Province> getAllProvince(Context cont) {
		ProvinceDataHelper dataHelper = new ProvinceDataHelper(cont);
		List<Province> list = dataHelper.getAllProvinceList();
		return list;
	}

	/**
	 * 得到所有item总数
	 * 
	 * @param totalProvince
	 * @return
	 */
	private int getItemTotal(int totalProvince) {
		// Rounds totalProvince/4 up: 34 provinces give 34 % 4 = 2, so 8 + 1 = 9 rows, while 32
		// give exactly 8.
		return totalProvince % 4 == 0 ? totalProvince / 4 : (totalProvince / 4 + 1);
	}

	/**
	 * 四个provinceitem name连续赋值
	 * 
	 * @param start
	 * @param name
	 * @return item provinceArray name
	 */
	private Province[] getNextFourProvinceName(int start, List<Province> name) {
		Province[] provinceArray = new Province[4];
		int j = 0;
		// Turns the row index into a list offset: with 34 provinces, row 8 starts at 32, its end
		// of 36 is capped to 34, and the array holds two provinces followed by two nulls.
		start = start * 4;
		int end = start + 4;
		if (end > name.size()) {
			end = name.size();
		}
		for (int i = start; i < end; i++) {
			provinceArray[j++] = name.get(i);
		}
		return provinceArray;
	}

	private void init(Context _context) {
		setOrientation(LinearLayout.VERTICAL);
		// 添加标题
		addTitle(_context);
		// The dialog stays up until mHandler cancels it once loading has finished.
		mDialog = WeatherUtils.getLoadDataDialog(mContext, mContext.getString(R.string.loading_province_dialog_title));
		mDialog.show();
		LoadAsyncTask loadDataTask = new LoadAsyncTask();
		loadDataTask.execute((Void) null, (Void) null, (Void) null);
	}
	
	private class LoadAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... _params) {
			// Runs on the background thread, so the database query stays off the main thread;
			// provinceList is read only afterwards, in handleMessage.
			provinceList = getAllProvince(mContext);
			return null;
		}

		@Override
		protected void onPostExecute(Void _void) {
			// Instead of building views here, sends a message to mHandler, which is bound to the
			// thread that constructed this view, so the rows are built when that thread handles
			// the message.
			mHandler.obtainMessage().sendToTarget();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.cancel();
			int totalCount = provinceList.size();
			int item = getItemTotal(totalCount);
			createProvinceItems(mContext, item, provinceList);
		}
	};

	// 省份点击监听接口
	public interface OnProvinceChangeListener {
		public void OnProvinceItemClick(String provinceName, String sentences);
	}

	private OnProvinceChangeListener mProvinceChangeListener = null;

	/**
	 * 设置省份点击监听
	 * 
	 * @param _changeListener
	 */
	public void setOnProvinceChangeListener(OnProvinceChangeListener _changeListener) {
		// A null argument is ignored, so once a listener is set this method cannot clear it.
		if (_changeListener != null) {
			mProvinceChangeListener = _changeListener;
		}
	}

	private class ProvinceItem extends LinearLayout {
		/**
		 * Holds the four name slots of one row, taken from the inflated layout in init.
		 */
		private TextView[] textView = new TextView[4];

		public ProvinceItem(Context cont, Province[] provinceName) {
			super(cont);
			init(cont);
			setInfor(provinceName);
		}

		private void setInfor(Province[] provinceName) {
			if (provinceName != null) {
				for (int i = 0; i < provinceName.length && i < provinceName.length; i++) {
					// A null entry marks the end of a short last row, so the loop stops there and
					// later slots keep whatever text the layout gives them.
					if (provinceName[i] == null) {
						return;
					}
					String checkName = getProvinceNameWidthLanguage(provinceName[i]);
					textView[i].setText(checkName.trim());
				}
			}
		}

		/**
		 * 获取省份名称
		 * 
		 * @param _provinceInfo
		 * @return String
		 */
		private String getProvinceNameWidthLanguage(Province _provinceInfo) {
			if (_provinceInfo == null) {
				return null;
			}
			return _provinceInfo.getProvinceName();
		}

		private void init(Context cont) {
			// The context must be an Activity, because its layout inflater is used to inflate the
			// row layout into this view.
			Activity activity = (Activity) cont;
			LinearLayout view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.province_show_list_item, this);
			textView[0] = (TextView) view.findViewById(R.id.province1);
			textView[1] = (TextView) view.findViewById(R.id.province2);
			textView[2] = (TextView) view.findViewById(R.id.province3);
			textView[3] = (TextView) view.findViewById(R.id.province4);
			provinceOnClickedInit();
		}

		/**
		 * item 初始化
		 */
		private void provinceOnClickedInit() {
			for (int i = 0; i < textView.length; i++) {
				TextView view = textView[i];
				view.setOnClickListener(provinceOnClickedListtener);
			}
		}

		/**
		 * 当点击textview
		 * 
		 * @param _clickView
		 */
		private void provinceItemOnClick(TextView _clickView) {
			String mCurrentText = "";
			String mClickedText = "";
			// Compares trimmed texts rather than views: clicking a name that is already
			// highlighted does nothing, and clicking an empty slot while nothing is selected also
			// does nothing, since both texts are empty.
			if (mCurrentClickedTextView != null) {
				mCurrentText = mCurrentClickedTextView.getText().toString().trim();
			}
			if (_clickView != null) {
				mClickedText = _clickView.getText().toString().trim();
			}
			if (!mCurrentText.equals(mClickedText)) {
				// 每次先重置
				resetTextView();
				mCurrentClickedTextView = _clickView;
				String provinceName = _clickView.getText().toString().trim();
				clickedTextView(provinceName, _clickView.getText().toString().trim());
			}
		}

		/**
		 * 重设TextView
		 */
		private void resetTextView() {
			if (mCurrentClickedTextView != null) {
				// Restores the unselected look: black text and no background.
				mCurrentClickedTextView.setTextColor(getResources().getColor(R.color.black));
				mCurrentClickedTextView.setBackgroundDrawable(null);
			}
		}

		/**
		 * 省份点击
		 * 
		 * @param _sentences
		 * @param _text
		 */
		private void clickedTextView(String _sentences, String _text) {
			mCurrentClickedTextView.setBackgroundResource(R.drawable.rom_city_background);
			LinearLayout.LayoutParams params;
			// Picks the width from the text length: a name of two characters or fewer gets
			// str_paramswidth, a longer one str_paramswidth2, and both use str_paramsheight.
			if (_text.length() <= 2) {
				params = new LinearLayout.LayoutParams(str_paramswidth, str_paramsheight);
			} else {
				params = new LinearLayout.LayoutParams(str_paramswidth2, str_paramsheight);
			}
			mCurrentClickedTextView.setLayoutParams(params);
			mCurrentClickedTextView.setTextColor(getResources().getColor(R.color.freeme3_system_blue));
			if (mProvinceChangeListener != null) {
				// Both arguments carry the same trimmed name text.
				mProvinceChangeListener.OnProvinceItemClick(_sentences, _text);
			}
		}

		/**
		 * Item 点击监听
		 */
		View.OnClickListener provinceOnClickedListtener = new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				provinceItemOnClick((TextView) _view);
			}
		};
	}
}
