// Stand-in for the UAE PASS document-signing pages (a sign-in service), which can't be had here: a plain
// HTTP server at <uaepass_signing_url> (res/values/settings_courts.xml) that lets
// tarrish/UAEPassSigningHelper and tarrish/SignDocumentHelper run in their web views.
// GET idshub/authorize (redirect_uri, state, response_type=code, ui_locales) answers the consent page:
// "Approve" leads to the redirect_uri with a fresh one-time code and the request's state, "Decline" to the
// redirect_uri with error=access_denied. GET sign (a signing task's page; point an answer's taskURL at it)
// answers a page whose "Sign" leads to sign/done?status=finished and "Cancel" to status=canceled.
// It prints each request. It checks no real client key and makes none.
// Start: java stubs/standin/uaepass/UaePassSigningStandIn.java <port>   (JDK only; the app's setting uses 10082)
package standin.uaepass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class UaePassSigningStandIn {
	private final PrintStream log;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();

	/** Listens on 127.0.0.1:port (0 picks a free port); call start(). */
	public UaePassSigningStandIn(int port, PrintStream log) throws IOException {
		this.log = log;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/idshub/authorize", this::authorize);
		server.createContext("/sign", this::sign);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void authorize(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			log.println("GET authorize " + query);
			String redirect = query.get("redirect_uri");
			if (redirect == null || !"code".equals(query.get("response_type"))) {
				answer(exchange, 400, "text/plain", "authorize needs redirect_uri and response_type=code");
				return;
			}
			String state = "&state=" + URLEncoder.encode(query.getOrDefault("state", ""), "UTF-8");
			String join = redirect.contains("?") ? "&" : "?";
			String approve = redirect + join + "code=" + newCode() + state;
			String decline = redirect + join + "error=access_denied&error_description="
					+ URLEncoder.encode("The user declined to sign", "UTF-8") + state;
			answer(exchange, 200, "text/html; charset=utf-8", page("Sign the document with UAE PASS",
					link(approve, "Approve") + link(decline, "Decline")));
		} finally {
			exchange.close();
		}
	}

	private void sign(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			log.println("GET " + path + " " + parseQuery(exchange.getRequestURI().getRawQuery()));
			if (path.startsWith("/sign/done")) {
				answer(exchange, 200, "text/html; charset=utf-8", page("Signing ended", ""));
				return;
			}
			answer(exchange, 200, "text/html; charset=utf-8", page("Sign the document",
					link("/sign/done?status=finished", "Sign") + link("/sign/done?status=canceled", "Cancel")));
		} finally {
			exchange.close();
		}
	}

	private String newCode() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String link(String href, String text) {
		return "<p><a href=\"" + href.replace("&", "&amp;").replace("\"", "&quot;") + "\">" + text + "</a></p>";
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10082;
		UaePassSigningStandIn standIn = new UaePassSigningStandIn(port, System.out);
		standIn.start();
		System.out.println("UAE PASS signing stand-in on http://127.0.0.1:" + standIn.getPort() + "/idshub/authorize");
	}
}
