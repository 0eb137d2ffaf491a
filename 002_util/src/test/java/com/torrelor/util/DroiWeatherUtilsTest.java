/*
 * Runs DroiWeatherUtils against the local WeatherServer, which builds every reply from its data
 * file, so the expected cities, temperatures and briefs come from that data. The server starts
 * once for the class and sets the weather.host and weather.update.url properties to its own
 * address. Some tests go through the server (getWeather, getLocation); others call pure helpers
 * (checkChinaCity, getChangeText, getDressing, getTraffic) directly.
 */
package com.torrelor.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.server.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The plug-in's requests to the weather service and its rules for the reply. */
public class DroiWeatherUtilsTest {
	/**
	 * Static, so one server and one error-report counter serve all tests in the class; counts must
	 * therefore be compared against a value read beforehand.
	 */
	private static WeatherServer server;
	private final DroiWeatherUtils utils = new DroiWeatherUtils();

	@BeforeClass
	public static void startServer() throws Exception {
		server = WeatherServer.startAndConfigure();
	}

	@Test
	public void theWeatherReplyIsReshapedForTheApp() throws Exception {
		// The utility returns JSON text whose "weather" array holds the reshaped city entry, built
		// from the server's results.
		JSONObject weather = new JSONObject(utils.getWeather("BJ0001", "zh-Hans", "c"))
				.getJSONArray("weather").getJSONObject(0);

		assertEquals("北京", weather.getJSONObject("location").getString("city_name"));
		assertEquals("3", weather.getJSONObject("now").getString("temperature"));
		// today is the second day: yesterday comes first
		assertEquals(16, weather.getJSONArray("future").length());
		assertEquals(24, weather.getJSONArray("hours").length());
		// the dressing brief follows the temperature (3 degrees), the traffic brief is mapped
		assertEquals("厚棉衣", weather.getJSONObject("suggestions").getJSONObject("dressing").getString("brief"));
		assertEquals("适宜", weather.getJSONObject("suggestions").getJSONObject("traffic").getString("brief"));
		assertEquals("优", weather.getJSONObject("airs").getString("quality"));
	}

	@Test
	public void anUnknownLocationGivesNoWeather() {
		// The server has no such city and answers 404 with its error body, so the utility gives
		// null.
		assertNull(utils.getWeather("XX9999", "zh-Hans", "c"));
	}

	@Test
	public void aRequestMissingAParameterIsReportedAsAnError() {
		// Read first because other tests may also have sent reports; the empty language must add
		// exactly one.
		int before = server.errorReports();
		assertNull(utils.getWeather("BJ0001", "", "c"));
		assertEquals(before + 1, server.errorReports());
	}

	@Test
	public void aSearchByNameOrByCoordinatesFindsTheCity() throws Exception {
		JSONArray byName = new JSONObject(utils.getLocation("宁波", "zh-Hans", "c")).getJSONArray("results");
		assertEquals(1, byName.length());
		assertEquals("ZJ0002", byName.getJSONObject(0).getString("id"));

		// A query shaped "lat:lon" makes the server pick the nearest city within a degree instead
		// of matching names.
		JSONArray near = new JSONObject(utils.getLocation("23.13:113.33", "zh-Hans", "c")).getJSONArray("results");
		assertEquals("GD0001", near.getJSONObject(0).getString("id"));
	}

	@Test
	public void onlyCitiesOfChinaAreKept() throws Exception {
		// CN and HK entries are kept and US is dropped, so C ends up second; a reply whose only
		// entry has no country gives null.
		String reply = "{\"results\":[{\"id\":\"A\",\"country\":\"CN\"},{\"id\":\"B\",\"country\":\"US\"},"
				+ "{\"id\":\"C\",\"country\":\"HK\"}]}";
		JSONArray kept = new JSONObject(utils.checkChinaCity(reply)).getJSONArray("results");

		assertEquals(2, kept.length());
		assertEquals("C", kept.getJSONObject(1).getString("id"));
		assertNull(utils.checkChinaCity("{\"results\":[{\"id\":\"A\"}]}"));
	}

	@Test
	public void weatherTextsFollowTheLanguage() {
		// Code 5 in zh-Hans gives 多云, code 12 in en gives Hail whatever the given text, and code 9
		// in zh-Hans keeps the given text.
		assertEquals("多云", utils.getChangeText("5", "Partly Cloudy", "zh-Hans"));
		assertEquals("Hail", utils.getChangeText("12", "Ice", "en"));
		assertEquals("Overcast", utils.getChangeText("9", "Overcast", "zh-Hans"));
	}

	@Test
	public void dressingAndTrafficBriefsFollowTheirBands() {
		// Temperature 5 and 6 fall on opposite sides of a band edge (厚棉衣 and 薄棉衣); 24 yields the
		// brief with a leading space. A traffic text with no mapping, such as 拥堵, comes back
		// unchanged.
		assertEquals("薄短袖", utils.getDressing(28));
		assertEquals(" 短袖", utils.getDressing(24));
		assertEquals("薄棉衣", utils.getDressing(6));
		assertEquals("厚棉衣", utils.getDressing(5));
		assertEquals("较适宜", utils.getTraffic("一般"));
		assertEquals("不宜", utils.getTraffic("很差"));
		assertEquals("拥堵", utils.getTraffic("拥堵"));
	}
}
