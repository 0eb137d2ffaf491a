/*
 * Serializes a LocationInfo into the JSON string that the service hands to listeners, with short
 * keys for the address parts.
 */
package com.obtezo.security.service.location;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {
	/**
	 * These constants hold the same strings that createJsonString passes as literals, so changing
	 * one side alone changes the keys clients read.
	 */
	public static final String addresKey     = "addr";
	public static final String longitudeKey  = "longitude";
	public static final String latitudeKey   = "latitude";
	public static final String msgKey  		 = "msg";
	public static final String provinceKey   = "prov";
	public static final String cityKey  	 = "city";
	public static final String districtKey   = "dist";
	public static final String streetKey     = "st";
	public static final String streetNumberKey     = "stNb";
	
	public static String createJsonString(LocationInfo mInfo){
		JSONObject jsonObject = new JSONObject();
		
		try {
			
			// org.json drops a key whose value is null, so fields left unset by the error path may
			// be missing from the output.
			jsonObject.put("addr", mInfo.getAddressStr());
			jsonObject.put("latitude", mInfo.getLatitude());
			jsonObject.put("longitude", mInfo.getLongitude());
			jsonObject.put("msg", mInfo.getMsg());
			
			jsonObject.put("prov", mInfo.getProvince());
			jsonObject.put("city", mInfo.getCity());
			jsonObject.put("dist", mInfo.getDistrict());
			jsonObject.put("st", mInfo.getStreet());
			jsonObject.put("stNb", mInfo.getStreetNumber());
			
		} catch (JSONException e) {
			// When a put throws, the keys added before it remain, and that partial JSON is still
			// returned.
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
}
