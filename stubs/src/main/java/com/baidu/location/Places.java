/*
 * Part of the location SDK stand-in: the small places file that the location client and the
 * reverse geocoder read. System property "stub.places" names the file (default: places.tsv on the
 * class path); each line is name, province, city, district, street, street number, latitude,
 * longitude, separated by tabs.
 */
package com.baidu.location;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Places {
	public static Map<String, BDLocation> read() {
		Map<String, BDLocation> places = new LinkedHashMap<String, BDLocation>();
		String path = System.getProperty("stub.places");
		try (InputStream in = path != null ? new FileInputStream(path)
				: Places.class.getResourceAsStream("/places.tsv")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length < 8 || line.startsWith("#")) {
					continue;
				}
				BDLocation place = new BDLocation();
				place.locType = BDLocation.TypeNetWorkLocation;
				place.province = f[1];
				place.city = f[2];
				place.district = f[3];
				place.street = f[4];
				place.streetNumber = f[5];
				place.latitude = Double.parseDouble(f[6]);
				place.longitude = Double.parseDouble(f[7]);
				places.put(f[0], place);
			}
		} catch (IOException | NullPointerException e) {
			e.printStackTrace();
		}
		return places;
	}
}
