/*
 * Checks WeatherInfo.parseJsonWeatherInfo against a reply fetched through the plug-in from the
 * server replacement for one city code. The reply is fetched anew before each test. Tests edit the
 * JSON in place and parse its string form, expecting null wherever the whole reply is rejected.
 */
package com.jalvetra.weather.models;

import com.jalvetra.weather.Host;
import com.torrelor.util.DroiWeatherUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules by which a weather reply of the plug-in is taken or rejected. */
@RunWith(RobolectricTestRunner.class)
public class WeatherInfoTest {
	private JSONObject reply;

	@Before
	public void fetch() throws Exception {
		Host.server();
		reply = new JSONObject(new DroiWeatherUtils().getWeather("GD0001", "zh-Hans", "c"));
	}

	private JSONObject weather() throws Exception {
		// The city's block is the first entry of the weather array. It is returned as a live
		// object, so edits made through it change reply itself.
		return reply.getJSONArray("weather").getJSONObject(0);
	}

	private WeatherInfo parse() {
		return WeatherInfo.parseJsonWeatherInfo(reply.toString(), "GD0001");
	}

	@Test
	public void aServedReplyGivesTodayTheDaysTheHoursAndTheAlarm() {
		WeatherInfo info = parse();
		TodayWeather today = info.getTodayParent().getTodayWeather();

		assertEquals(22, today.getCurTemp());
		assertEquals("阵雨", today.getWeatherDescription());
		assertEquals("台风", today.getmWarnType());
		assertEquals("蓝色", today.getmWarnLevel());
		// The server gives 16 days and 24 hours for this city.
		assertEquals(16, info.getFiveDaysParent().getFiveDaysWeather().getWeathers().size());
		assertEquals(24, info.getHoursParent().getHoursWeather().getWeathers().size());
	}

	@Test
	public void aReplyThatIsNotOkIsRejected() throws Exception {
		reply.put("status", "ERROR");
		assertNull(parse());
	}

	@Test
	public void anUnknownCodeOrTextAnywhereRejectsTheWholeReply() throws Exception {
		weather().getJSONArray("future").getJSONObject(3).put("code_day", "99");
		assertNull(parse());

		// The reply is fetched again between cases, so each edit is tested on its own.
		fetch();
		weather().getJSONObject("now").put("text", "未知");
		assertNull(parse());

		fetch();
		weather().getJSONArray("hours").getJSONObject(5).remove("temperature");
		assertNull(parse());
	}

	@Test
	public void withoutTheDaysNothingIsTakenAndWithoutHoursTheRestIs() throws Exception {
		weather().put("hours", new JSONArray());
		// An empty hours array still parses, but leaves the hours part null. Removing future
		// afterwards rejects the whole reply.
		assertNull(parse().getHoursParent());

		weather().remove("future");
		assertNull(parse());
	}
}
