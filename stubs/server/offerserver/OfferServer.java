/*
 * Stand-in for the offer server (www.offers.example/android/*.do, and the offers' files on
 * pp.offers.example, www.offers.example and www.fallback.example), which can't be had here.
 * A small HTTP server on 127.0.0.1 and a free port, started in-process by the tests and the
 * example; start() sets http.proxyHost/http.proxyPort so that the SDK's fixed http:// URLs reach
 * it unchanged. Offers come from offers.json, files from files/; scores are kept per imei in
 * memory, starting at 0. Every request is logged with its host, path and query.
 */
package offerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class OfferServer {

	private static HttpServer server;
	private static Map<String, Integer> scores = new HashMap<String, Integer>();

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", OfferServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		System.out.println("offer server: " + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + (range == null ? "" : " [" + range + "]"));
		if (path.startsWith("/android/")) {
			byte[] json = answer(path.substring(path.lastIndexOf('/') + 1), query(uri.getRawQuery())).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			send(exchange, 200, json, 0, json.length);
			return;
		}
		InputStream in = OfferServer.class.getResourceAsStream("files/" + path.substring(path.lastIndexOf('/') + 1));
		if (in == null) {
			send(exchange, 404, new byte[0], 0, 0);
			return;
		}
		byte[] file = in.readAllBytes();
		in.close();
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", -1);
			int start = Integer.parseInt(bounds[0]);
			int end = bounds[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(bounds[1]), file.length - 1);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
			send(exchange, 206, file, start, end + 1 - start);
		} else {
			send(exchange, 200, file, 0, file.length);
		}
	}

	private static synchronized String answer(String action, Map<String, String> query) {
		String imei = query.get("imei");
		int score = scores.getOrDefault(imei, 0);
		switch (action) {
		case "getOfferAds.do":
			return "{\"flag\":true,\"offerAds\":" + JSONObject.quote(read("offers.json")) + "}";
		case "getAppOfferScore.do":
			return "{\"flag\":true,\"totalScore\":" + score + "}";
		case "addAppOfferScore.do":
			scores.put(imei, score + Integer.parseInt(query.get("score")));
			return "{\"flag\":true}";
		case "spendAppOfferScore.do":
			int spend = Integer.parseInt(query.get("score"));
			if (spend > score) {
				return "{\"flag\":false}";
			}
			scores.put(imei, score - spend);
			return "{\"flag\":true}";
		default:
			return "{\"flag\":true}";
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static String read(String name) {
		try (InputStream in = OfferServer.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, int offset, int length) throws IOException {
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		OutputStream out = exchange.getResponseBody();
		out.write(body, offset, length);
		out.close();
	}
}
