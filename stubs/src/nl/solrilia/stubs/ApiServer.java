// Stand-in for the newsroom's news and weather API server, which can't be had here.
// Serves the app's four actions (and article pictures) from the data files.
package nl.solrilia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter PUBLISH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static HttpServer server;
	private static ExecutorService executor;
	private static volatile File folder;

	public static synchronized void start() {
		if (server == null) {
			start(new File(System.getProperty("solrilia.api.data", "stubs/data")));
		}
	}

	public static synchronized void start(File dataFolder) {
		folder = dataFolder;
		if (server != null) {
			return;
		}
		try {
			// Listens where the hosts file points the app's host names: 127.0.0.1 in stubs/hosts.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.newsapp.example"), 80), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "api-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", ApiServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			if (path.startsWith("/f/") || path.startsWith("/it/")) {
				String name = path.substring(path.indexOf('/', 1) + 1);
				File file = new File(new File(folder, "pictures"), name);
				if (!method.equals("GET") || name.contains("/") || name.startsWith(".") || !file.isFile()) {
					send(exchange, 404, "text/plain", "not found");
				} else {
					send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				}
			} else if (!path.equals("/new_api.php") && !path.equals("/api.php")) {
				send(exchange, 404, "text/plain", "not found");
			} else if (!method.equals("POST")) {
				send(exchange, 405, "text/plain", "POST only");
			} else {
				String answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (answer == null) {
					send(exchange, 400, "text/plain", "bad request");
				} else {
					send(exchange, 200, "application/json; charset=UTF-8", answer);
				}
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	private static String answer(String body) throws Exception {
		JSONObject request;
		String action;
		try {
			request = new JSONObject(body);
			action = request.getString("action");
		} catch (JSONException e) {
			return null;
		}
		switch (action) {
			case "get_regions":
				return escape(read("regions.json"), "advertisement1", "advertisement2").toString();
			case "get_categories":
				return read("categories.json").toString();
			case "get_news_for_regions":
				return news(request.optString("regions", null), request.optString("date", null));
			case "get_weather_forecast":
				return weather(request.optDouble("latitude"), request.optDouble("longitude"));
			default:
				return null;
		}
	}

	private static String news(String regions, String date) throws Exception {
		if (regions == null || date == null) {
			return null;
		}
		LocalDateTime after = null;
		if (!date.equals("first")) {
			try {
				after = LocalDateTime.parse(date.trim(), REQUEST_DATE);
			} catch (RuntimeException e) {
				return null;
			}
		}
		List<String> wanted = Arrays.asList(regions.replace(" ", "").split(","));
		JSONArray articles = escape(read("articles.json"), "title", "intro", "body", "advertisement");
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			boolean shared = false;
			for (String region : article.getString("regions").split(",")) {
				shared |= wanted.contains(region.trim());
			}
			if (shared && (after == null || published(article).isAfter(after))) {
				found.add(article);
			}
		}
		found.sort((a, b) -> published(b).compareTo(published(a)));
		return new JSONArray(found).toString();
	}

	private static LocalDateTime published(JSONObject article) {
		return LocalDateTime.parse(article.optString("publish_at"), PUBLISH_DATE);
	}

	private static String weather(double latitude, double longitude) throws Exception {
		if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
			return null;
		}
		JSONArray places = read("weather.json");
		JSONObject nearest = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			double dLat = place.getDouble("latitude") - latitude, dLon = place.getDouble("longitude") - longitude;
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = place;
			}
		}
		if (nearest == null) {
			return null;
		}
		JSONArray days = nearest.getJSONArray("days"), list = new JSONArray();
		for (int i = 0; i < days.length(); i++) {
			JSONObject day = days.getJSONObject(i);
			day.put("temp", new JSONObject().put("day", day.get("temp")));
			day.put("weather", new JSONArray().put(new JSONObject().put("icon", day.remove("icon"))));
			list.put(day);
		}
		return new JSONObject().put("city", new JSONObject().put("name", nearest.getString("name"))).put("list", list).toString();
	}

	private static JSONArray read(String name) throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8));
	}

	private static JSONArray escape(JSONArray items, String... keys) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			for (String key : keys) {
				item.put(key, item.optString(key).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
						.replace("\"", "&quot;").replace("'", "&#039;"));
			}
		}
		return items;
	}
}
