/*
 * Replacement for the map SDK's reverse geocoder (com.baidu.mapapi.search.geocode): it answers,
 * on the main thread, with the nearest place of the places file (com.baidu.location.Places), or
 * RESULT_NOT_FOUND when the file holds none.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		LatLng at = option.mLocation;
		BDLocation nearest = null;
		double best = Double.MAX_VALUE;
		for (BDLocation place : Places.read().values()) {
			double dLat = place.getLatitude() - at.latitude;
			double dLon = place.getLongitude() - at.longitude;
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		if (nearest != null) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.mLocation = new LatLng(nearest.getLatitude(), nearest.getLongitude());
			result.mAddress = nearest.getAddrStr();
			result.mDetail.province = nearest.getProvince();
			result.mDetail.city = nearest.getCity();
			result.mDetail.district = nearest.getDistrict();
			result.mDetail.street = nearest.getStreet();
			result.mDetail.streetNumber = nearest.getStreetNumber();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Releases the geocoder: its listener hears nothing more. */
	public void destroy() {
		mListener = null;
	}
}
