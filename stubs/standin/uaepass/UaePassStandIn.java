// Stand-in for UAE PASS (a sign-in service), which can't be had here: a plain HTTP server at <uaepass_url>
// (res/values/settings_shellacct.xml), which <uaepass_signing_url> (res/values/settings_courts.xml) points
// at too, that lets UAEPASSActivity sign in and SignDocumentActivity (UAEPassSigningHelper) take the signing
// consent, both with their token and profile exchange, and SignDocumentHelper run a signing task's page.
// GET idshub/authorize: a sign-in request (with a client_id) redirects to the redirect_uri with a fresh
// one-time code and the request's state; the signing consent (no client_id) answers a page whose "Approve"
// leads to the redirect_uri with a fresh one-time code and the state, "Decline" with error=access_denied.
// POST idshub/token exchanges a code of either (Basic auth of the client id and secret as the app sends
// them, form code / redirect_uri / grant_type) for a bearer token; GET idshub/userinfo answers the profile
// JSON given at start to that token; GET idshub/logout ends the tokens and redirects to its redirect_uri.
// GET sign (a signing task's page; point an answer's taskURL at it) answers a page whose "Sign" leads to
// sign/done?status=finished and "Cancel" to status=canceled. It prints each request. It checks no real
// client key (the app's client id and secret are placeholders) and makes none.
// Start: java stubs/standin/uaepass/UaePassStandIn.java <profile.json> <port>   (JDK only)
package standin.uaepass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UaePassStandIn {
	private final String profileJson;
	private final PrintStream log;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	/** Issued codes and the redirect_uri each was issued for. */
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();

	/** Listens on 127.0.0.1:port (0 picks a free port) and answers userinfo with profileJson; call start(). */
	public UaePassStandIn(String profileJson, int port, PrintStream log) throws IOException {
		this.profileJson = profileJson;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/idshub/authorize", this::authorize);
		server.createContext("/idshub/token", this::token);
		server.createContext("/idshub/userinfo", this::userInfo);
		server.createContext("/idshub/logout", this::logout);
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
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			log.println("GET authorize " + query);
			String redirect = query.get("redirect_uri");
			if (redirect == null || !"code".equals(query.get("response_type"))) {
				answer(exchange, 400, "text/plain", "authorize needs redirect_uri and response_type=code");
				return;
			}
			String code = newValue();
			codes.put(code, redirect);
			String join = redirect.contains("?") ? "&" : "?";
			String state = "&state=" + URLEncoder.encode(query.getOrDefault("state", ""), "UTF-8");
			if (query.get("client_id") != null) {
				redirect(exchange, redirect + join + "code=" + code + state);
				return;
			}
			String decline = redirect + join + "error=access_denied&error_description="
					+ URLEncoder.encode("The user declined to sign", "UTF-8") + state;
			answer(exchange, 200, "text/html; charset=utf-8", page("Sign the document with UAE PASS",
					link(redirect + join + "code=" + code + state, "Approve") + link(decline, "Decline")));
		} finally {
			exchange.close();
		}
	}

	private void token(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			log.println(exchange.getRequestMethod() + " token " + form + " basic-auth=" + (auth != null && auth.startsWith("Basic ")));
			if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Basic ")) {
				answer(exchange, 401, "application/json", "{\"error\":\"invalid_client\"}");
				return;
			}
			String redirect = codes.remove(String.valueOf(form.get("code")));
			if (!"authorization_code".equals(form.get("grant_type")) || redirect == null || !redirect.equals(form.get("redirect_uri"))) {
				answer(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
				return;
			}
			String token = newValue();
			tokens.put(token, true);
			answer(exchange, 200, "application/json", "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
		} finally {
			exchange.close();
		}
	}

	private void userInfo(HttpExchange exchange) throws IOException {
		try {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			log.println("GET userinfo authorization=" + (auth == null ? "none" : auth.split(" ")[0]));
			if (auth == null || !auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7))) {
				answer(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
				return;
			}
			answer(exchange, 200, "application/json; charset=utf-8", profileJson);
		} finally {
			exchange.close();
		}
	}

	private void logout(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			log.println("GET logout " + query);
			tokens.clear();
			String redirect = query.get("redirect_uri");
			if (redirect == null) {
				answer(exchange, 200, "text/plain", "Signed out");
			} else {
				redirect(exchange, redirect);
			}
		} finally {
			exchange.close();
		}
	}

	private void sign(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			log.println("GET " + path + " " + parseForm(exchange.getRequestURI().getRawQuery()));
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

	private String newValue() {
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

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		if (body == null) {
			return form;
		}
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/standin/uaepass/UaePassStandIn.java <profile.json> <port>");
			System.exit(2);
		}
		String profile = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		UaePassStandIn server = new UaePassStandIn(profile, Integer.parseInt(args[1]), System.out);
		server.start();
		System.out.println("UAE PASS stand-in on http://127.0.0.1:" + server.getPort()
				+ "/idshub/{authorize,token,userinfo,logout} and /sign, profile from " + args[0]);
	}
}
