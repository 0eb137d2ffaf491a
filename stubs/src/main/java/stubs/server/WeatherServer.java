/*
 * Replacement of the weather web service that the plug-in (002_util DroiWeatherUtils) calls, and
 * of the plug-in update server (WeatherDexUpdateUtil), on 127.0.0.1. Every reply is computed from
 * the data file weather-data.tsv (stubs/weather-server), dated from the day of the request:
 *   /v/droi/all.json?location=ID         the city's weather: now, daily from yesterday on,
 *                                        24 hours from this hour, suggestion, alarms, air, sun, moon
 *   /v3/location/search.json?q=NAME      cities whose name holds NAME; q=LAT:LON the nearest city
 *                                        within a degree
 *   /YWeather/services/WeatherWebService/weatherAlarm?errorCode=N   error report, counted
 *   /update/query?version=N              the plug-in version it serves, with its url when newer
 *   /update/plugin                       the plug-in file it serves
 * An unknown location gets the service's error reply (HTTP 404).
 * Run alone: java -cp stubs.jar stubs.server.WeatherServer [port]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WeatherServer {
	private static final String[] SUGGESTIONS = { "dressing", "flu", "sunscreen", "airing", "makeup",
			"car_washing", "traffic", "travel" };
	private static final String[] AIR = { "aqi", "pm25", "pm10", "so2", "no2", "co", "o3", "quality" };
	private static final String[] NOW = { "text", "code", "temperature", "feels_like", "humidity",
			"pressure", "visibility", "wind_direction", "wind_speed", "wind_scale" };

	private final Map<String, Map<String, List<String[]>>> mCities = new LinkedHashMap<>();
	private final HttpServer mServer;
	private final AtomicInteger mErrorReports = new AtomicInteger();
	private volatile int mPluginVersion = 0;
	private volatile Path mPlugin;

	public WeatherServer(int port) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				WeatherServer.class.getResourceAsStream("/weather-data.tsv"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#") || line.isEmpty()) {
					continue;
				}
				String[] f = line.split("\t");
				mCities.computeIfAbsent(f[1], k -> new LinkedHashMap<>())
						.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			}
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/v/droi/all.json", ex -> reply(ex, weather(query(ex).get("location"))));
		mServer.createContext("/v3/location/search.json", ex -> reply(ex, search(query(ex).get("q"))));
		mServer.createContext("/YWeather/services/WeatherWebService/weatherAlarm", ex -> {
			mErrorReports.incrementAndGet();
			reply(ex, "OK");
		});
		mServer.createContext("/update/query", ex -> {
			String url = "http://" + host() + "/update/plugin";
			int asked = Integer.parseInt(query(ex).getOrDefault("version", "0"));
			reply(ex, "{\"version\":" + mPluginVersion
					+ (mPlugin != null && mPluginVersion > asked ? ",\"url\":\"" + url + "\"" : "") + "}");
		});
		mServer.createContext("/update/plugin", ex -> {
			byte[] body = mPlugin == null ? null : Files.readAllBytes(mPlugin);
			send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
		});
		mServer.start();
	}

	/** Starts the server on a free port and points the app's settings at it. */
	public static WeatherServer startAndConfigure() throws IOException {
		WeatherServer server = new WeatherServer(0);
		System.setProperty("weather.host", server.host());
		System.setProperty("weather.update.url", "http://" + server.host() + "/update");
		return server;
	}

	public String host() {
		return "127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** The plug-in file that the update server offers, and its version. */
	public void servePlugin(Path file, int version) {
		mPlugin = file;
		mPluginVersion = version;
	}

	public int errorReports() {
		return mErrorReports.get();
	}


	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange ex, String json) throws IOException {
		if (json == null) {
			send(ex, 404, "{\"status\":\"The location can not be found.\",\"status_code\":\"AP010010\"}"
					.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String str(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String obj(String[] keys, String[] row, int from) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < keys.length; i++) {
			sb.append(i == 0 ? "" : ",").append(str(keys[i])).append(':').append(str(row[from + i]));
		}
		return sb.append('}').toString();
	}

	private String location(String[] city) {
		// Every city is given the Asia/Shanghai time zone at +08:00, whichever city it is, where a
		// live service reports each place's own zone.
		return "{\"id\":" + str(city[1]) + ",\"name\":" + str(city[2]) + ",\"country\":" + str(city[3])
				+ ",\"path\":" + str(city[4]) + ",\"timezone\":\"Asia/Shanghai\",\"timezone_offset\":\"+08:00\"}";
	}

	/** The cities whose name holds the text, or for "lat:lon" the nearest city. */
	String search(String q) {
		List<String> found = new ArrayList<>();
		if (q != null && q.matches("-?[0-9.]+:-?[0-9.]+")) {
			String[] at = q.split(":");
			double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
			String[] nearest = null;
			double best = Double.MAX_VALUE;
			for (Map<String, List<String[]>> c : mCities.values()) {
				String[] city = c.get("city").get(0);
				double d = Math.pow(Double.parseDouble(city[5]) - lat, 2)
						+ Math.pow(Double.parseDouble(city[6]) - lon, 2);
				if (d < best) {
					best = d;
					nearest = city;
				}
			}
			// A point farther than a degree from every city matches none.
			if (nearest != null && best <= 1.0) {
				found.add(location(nearest));
			}
		} else if (q != null && !q.trim().isEmpty()) {
			for (Map<String, List<String[]>> c : mCities.values()) {
				String[] city = c.get("city").get(0);
				if (city[2].contains(q.trim())) {
					found.add(location(city));
				}
			}
		}
		return "{\"results\":[" + String.join(",", found) + "]}";
	}

	/** The weather of the city, or null for an unknown one. */
	String weather(String id) {
		Map<String, List<String[]>> c = id == null ? null : mCities.get(id);
		if (c == null) {
			return null;
		}
		OffsetDateTime now = OffsetDateTime.now().truncatedTo(ChronoUnit.HOURS);
		LocalDate today = now.toLocalDate();
		List<String[]> days = c.get("day");
		StringBuilder daily = new StringBuilder();
		StringBuilder sun = new StringBuilder();
		StringBuilder moon = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			String[] d = days.get(i % days.size());
			String date = today.plusDays(i - 1).toString();
			// Each day's wind is fixed at north, scale 2, and the 16 days repeat the file's day
			// rows in turn from yesterday on, where a live forecast gives each day its own values.
			daily.append(i == 0 ? "" : ",").append("{\"date\":").append(str(date))
					.append(",\"text_day\":").append(str(d[2])).append(",\"code_day\":").append(str(d[3]))
					.append(",\"text_night\":").append(str(d[4])).append(",\"code_night\":").append(str(d[5]))
					.append(",\"high\":").append(str(d[6])).append(",\"low\":").append(str(d[7]))
					.append(",\"wind_direction\":\"北\",\"wind_scale\":\"2\"}");
			if (i < 3) {
				String[] s = c.get("sun").get(0);
				sun.append(i == 0 ? "" : ",").append("{\"date\":").append(str(date))
						.append(",\"sunrise\":").append(str(s[2])).append(",\"sunset\":").append(str(s[3])).append('}');
				double age = ((today.plusDays(i - 1).toEpochDay() - LocalDate.of(2000, 1, 6).toEpochDay())
						% 29.53 + 29.53) % 29.53;
				moon.append(i == 0 ? "" : ",").append("{\"date\":").append(str(date))
						.append(",\"fraction\":").append(str(String.format("%.2f", (1 - Math.cos(2 * Math.PI * age / 29.53)) / 2)))
						.append(",\"phase\":").append(str(String.format("%.2f", age / 29.53)))
						.append(",\"phase_name\":").append(str(age < 1.8 || age > 27.7 ? "新月" : age < 14.8 && age > 12.8 ? "满月" : age < 14.8 ? "上弦月" : "下弦月")).append('}');
			}
		}
		// 24 hours from this hour: the temperature follows the day's high and low over the day.
		StringBuilder hourly = new StringBuilder();
		for (int h = 0; h < 24; h++) {
			LocalDateTime t = now.toLocalDateTime().plusHours(h);
			String[] d = days.get((int) (ChronoUnit.DAYS.between(today, t.toLocalDate()) + 1) % days.size());
			int high = Integer.parseInt(d[6]), low = Integer.parseInt(d[7]);
			double warmth = (1 - Math.cos(2 * Math.PI * ((t.getHour() + 21) % 24) / 24.0)) / 2;
			boolean day = t.getHour() >= 6 && t.getHour() < 18;
			// Humidity 60, north wind and speed 10 are fixed for every hour. The temperature is
			// not a forecast but a cosine between the day's low and high: lowest at hour 3 and
			// highest at hour 15, so a low of 10 and a high of 20 give 15 at 9 o'clock.
			hourly.append(h == 0 ? "" : ",").append("{\"time\":")
					.append(str(t.atOffset(now.getOffset()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)))
					.append(",\"text\":").append(str(day ? d[2] : d[4])).append(",\"code\":").append(str(day ? d[3] : d[5]))
					.append(",\"temperature\":").append(str(String.valueOf(Math.round(low + (high - low) * warmth))))
					.append(",\"humidity\":\"60\",\"wind_direction\":\"北\",\"wind_speed\":\"10\"}");
		}
		StringBuilder suggestion = new StringBuilder("{");
		String[] s = c.get("suggestion").get(0);
		for (int i = 0; i < SUGGESTIONS.length; i++) {
			suggestion.append(i == 0 ? "" : ",").append(str(SUGGESTIONS[i])).append(":{\"brief\":")
					.append(str(s[2 + i])).append(",\"details\":\"\"}");
		}
		StringBuilder alarms = new StringBuilder();
		for (String[] a : c.getOrDefault("alarm", new ArrayList<>())) {
			// Each alarm's pub_date is the hour of the request, not a time taken from the data
			// file.
			alarms.append(alarms.length() == 0 ? "" : ",").append("{\"title\":").append(str(a[2]))
					.append(",\"type\":").append(str(a[3])).append(",\"level\":").append(str(a[4]))
					.append(",\"status\":").append(str(a[5])).append(",\"description\":").append(str(a[6]))
					.append(",\"pub_date\":").append(str(now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))).append('}');
		}
		String air = c.containsKey("air") ? "{\"city\":" + obj(AIR, c.get("air").get(0), 2) + ",\"stations\":null}" : "null";
		// last_update is likewise the current hour at each request, not a time kept with the data.
		return "{\"results\":[{\"location\":" + location(c.get("city").get(0))
				+ ",\"now\":" + obj(NOW, c.get("now").get(0), 2)
				+ ",\"daily\":[" + daily + "],\"hourly\":[" + hourly + "],\"suggestion\":" + suggestion
				+ "},\"alarms\":[" + alarms + "],\"air\":" + air + ",\"sun\":[" + sun + "],\"moon\":[" + moon
				+ "],\"last_update\":" + str(now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)) + "}]}";
	}

	public static void main(String[] args) throws Exception {
		WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("weather server on " + server.host());
	}
}
