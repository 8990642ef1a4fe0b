// Stand-in for the AF3 devices server and for Google's Directions web service, for running and testing the app on this machine (the real services can't be had here).
package af3server;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AF3ServerStandIn {
	private static final String AF3 = "/AF3_Devices_Server-war/";
	private static final String DIRECTIONS = "/maps/api/directions/json";
	private static final String JSON = "application/json; charset=utf-8";
	private static final String[] COMPASS = {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"};

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dataFile;
	private final Map<List<String>, List<Map<String, String>>> records = new HashMap<>();

	private AF3ServerStandIn(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "af3-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext(AF3, this::handleAf3);
		server.createContext(DIRECTIONS, this::handleDirections);
		server.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "Not found"));
	}

	public static AF3ServerStandIn start(int port, File dataFile) throws IOException {
		AF3ServerStandIn s = new AF3ServerStandIn(port, dataFile);
		// The dispatcher thread inherits daemon status from the thread that starts the server.
		Thread starter = new Thread(s.server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public List<Map<String, String>> received(String service, String authenticateTicket) {
		synchronized (records) {
			List<Map<String, String>> list = records.getOrDefault(Arrays.asList(service, authenticateTicket), List.of());
			List<Map<String, String>> copy = new ArrayList<>();
			for (Map<String, String> m : list) {
				copy.add(new LinkedHashMap<>(m));
			}
			return copy;
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		File data = new File(args.length > 1 ? args[1] : "stubs/af3server/af3-data.json");
		AF3ServerStandIn s = start(port, data);
		System.out.println("AF3 server stand-in on http://127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	private void handleAf3(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(AF3.length());
		switch (name) {
			case "GetAllMarkers" -> sendData(ex, "Markers");
			case "GetAllFireRegions" -> sendData(ex, "FireEvents");
			case "MonitoringMobile", "ReportFire" -> record(ex, name);
			default -> send(ex, 404, "text/plain; charset=utf-8", "Not found");
		}
	}

	private void sendData(HttpExchange ex, String key) throws IOException {
		JsonObject body = new JsonObject();
		try {
			long time = dataFile.lastModified();
			JsonObject file = JsonParser.parseString(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject data = new JsonObject();
			data.add(key, file.has(key) ? file.getAsJsonArray(key) : new JsonArray());
			body.addProperty("time", String.valueOf(time));
			body.add("data", data);
		} catch (IOException | RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", "Cannot read data file: " + e);
			return;
		}
		send(ex, 200, JSON, body.toString());
	}

	private void record(HttpExchange ex, String service) throws IOException {
		Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			try (InputStream in = ex.getRequestBody()) {
				params.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
		}
		String ticket = params.get("authenticateTicket");
		synchronized (records) {
			records.computeIfAbsent(Arrays.asList(service, ticket), k -> new ArrayList<>()).add(params);
		}
		System.out.println(service + " from " + ticket + ": " + params);
		send(ex, 200, "text/plain; charset=utf-8", "OK");
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return params;
	}

	/**
	 * Answers with one route of one step: a straight line from origin to destination, with its
	 * great-circle length in metres. This differs from Google's Directions service, which follows
	 * roads, usually gives many steps and honours parameters such as mode and waypoints, all of
	 * which are ignored here.
	 */
	private void handleDirections(HttpExchange ex) throws IOException {
		Map<String, String> params;
		LatLng from;
		LatLng to;
		try {
			if (!ex.getRequestURI().getPath().equals(DIRECTIONS)) {
				send(ex, 404, "text/plain; charset=utf-8", "Not found");
				return;
			}
			params = parseForm(ex.getRequestURI().getRawQuery());
			from = parsePoint(params.get("origin"));
			to = parsePoint(params.get("destination"));
		} catch (RuntimeException e) {
			send(ex, 400, JSON, "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}");
			return;
		}
		long metres = Math.round(SphericalUtil.computeDistanceBetween(from, to));
		String text = metres + " m";
		JsonObject step = new JsonObject();
		step.add("distance", distance(metres, text));
		step.add("start_location", location(from));
		step.add("end_location", location(to));
		JsonObject polyline = new JsonObject();
		polyline.addProperty("points", PolyUtil.encode(List.of(from, to)));
		step.add("polyline", polyline);
		step.addProperty("html_instructions", "Head <b>" + compass(from, to) + "</b> for <b>" + text + "</b>");
		JsonArray steps = new JsonArray();
		steps.add(step);
		JsonObject leg = new JsonObject();
		leg.add("distance", distance(metres, text));
		leg.add("start_location", location(from));
		leg.add("end_location", location(to));
		leg.add("steps", steps);
		JsonArray legs = new JsonArray();
		legs.add(leg);
		JsonObject route = new JsonObject();
		route.add("legs", legs);
		JsonArray routes = new JsonArray();
		routes.add(route);
		JsonObject body = new JsonObject();
		body.addProperty("status", "OK");
		body.add("routes", routes);
		send(ex, 200, JSON, body.toString());
	}

	/**
	 * Only a "lat,lng" pair is accepted. Google's Directions service also takes addresses and
	 * place names as origin or destination, but this stub answers those with INVALID_REQUEST.
	 */
	private static LatLng parsePoint(String s) {
		String[] parts = s.split(",");
		if (parts.length != 2) {
			throw new IllegalArgumentException("bad point: " + s);
		}
		double lat = Double.parseDouble(parts[0].trim());
		double lng = Double.parseDouble(parts[1].trim());
		if (!(lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180)) {
			throw new IllegalArgumentException("point out of range: " + s);
		}
		return new LatLng(lat, lng);
	}

	private static JsonObject distance(long metres, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("value", metres);
		o.addProperty("text", text);
		return o;
	}

	private static JsonObject location(LatLng p) {
		JsonObject o = new JsonObject();
		o.addProperty("lat", p.latitude);
		o.addProperty("lng", p.longitude);
		return o;
	}

	private static String compass(LatLng a, LatLng b) {
		double bearing = (SphericalUtil.computeHeading(a, b) + 360) % 360;
		return COMPASS[(int) Math.round(bearing / 45) % 8];
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
