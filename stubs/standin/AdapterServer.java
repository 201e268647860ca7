// Stand-in for the government back ends behind the MobileFirst adapters, which can't be had: a plain
// HTTP server that answers POST <context>/adapters/<Adapter>/<procedure> with the JSON file that the
// person running it put at <folder>/<Adapter>/<procedure>.json, prints each request it receives
// (adapter, procedure, params), and answers 404 where there is no such file. A Java adapter's resource
// path counts as its name (PDFGenerator/data/generateCourtDocument: <folder>/PDFGenerator/data/...).
// Start: java stubs/standin/AdapterServer.java <folder> <port>   (JDK only, no build needed)
package standin;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterServer {
	private static final Pattern ADAPTER_PATH = Pattern.compile(".*/adapters/(.+)/([^/]+)/?");

	private final Path folder;
	private final PrintStream log;
	private final HttpServer server;

	/** Listens on 127.0.0.1:port (0 picks a free port); call start(). */
	public AdapterServer(Path folder, int port, PrintStream log) throws IOException {
		this.folder = folder;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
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

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Matcher m = ADAPTER_PATH.matcher(path);
			if (!m.matches()) {
				log.println(exchange.getRequestMethod() + " " + path + " -> 404 (not an adapter path)");
				answer(exchange, 404, "text/plain", "Not an adapter path: " + path);
				return;
			}
			String adapter = m.group(1);
			String procedure = m.group(2);
			Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
			log.println(exchange.getRequestMethod() + " adapter=" + adapter + " procedure=" + procedure
					+ " params=" + (form.containsKey("params") ? form.get("params") : form));
			if (!"POST".equals(exchange.getRequestMethod())) {
				answer(exchange, 405, "text/plain", "Adapter procedures take POST");
				return;
			}
			Path file = folder.resolve(adapter).resolve(procedure + ".json").normalize();
			if (!file.startsWith(folder.normalize()) || !Files.isRegularFile(file)) {
				log.println("  -> 404 (no file " + file + ")");
				answer(exchange, 404, "text/plain", "No answer for " + adapter + "/" + procedure + ": no file " + file);
				return;
			}
			log.println("  -> 200 " + file);
			answer(exchange, 200, "application/json; charset=utf-8", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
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
			System.err.println("usage: java stubs/standin/AdapterServer.java <folder> <port>");
			System.exit(2);
		}
		Path folder = Paths.get(args[0]).toAbsolutePath();
		AdapterServer server = new AdapterServer(folder, Integer.parseInt(args[1]), System.out);
		server.start();
		System.out.println("Adapter stand-in server on http://127.0.0.1:" + server.getPort()
				+ "/<context>/adapters/<Adapter>/<procedure>, answering from " + folder);
	}
}
