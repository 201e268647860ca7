// Stand-in for the payment gateway page (a billing service) that PaymentHandlerActivity posts to at
// <payment_gateway_url>: it logs the form it received and answers with a page that leads to the
// cancel outcome ("mrak-payment-cancelled"), i.e. unpaid. Only a test's own call to setPaid(true)
// makes it lead to the completed page instead. Usable as its own small server (main/start) or as a
// handler another stand-in server mounts at /adapters/PaymentGateway/.
package standin.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentGatewayStandIn implements HttpHandler {
    public static final String POST_PATH = "/adapters/PaymentGateway/data/postdata";
    public static final String CANCELLED_PAGE = "/adapters/PaymentGateway/mrak-payment-cancelled.html";
    public static final String COMPLETED_PAGE = "/adapters/PaymentGateway/mrak-payment-completed.html";

    private static volatile boolean paid = false;
    private static volatile Map<String, String> lastForm = Collections.emptyMap();

    /** For tests only: whether the next payments are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The form fields of the last post (encparams, email, specs), as received. */
    public static Map<String, String> lastForm() {
        return lastForm;
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adapters/PaymentGateway/", new PaymentGatewayStandIn());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10081;
        start(port);
        System.out.println("Payment gateway stand-in on http://127.0.0.1:" + port + POST_PATH + " (answers unpaid)");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page;
        int status = 200;
        if (path.endsWith("/data/postdata") && "POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            lastForm = Collections.unmodifiableMap(form);
            System.out.println("[gateway stand-in] POST " + path + " fields " + describe(form) + (paid ? " -> paid" : " -> unpaid"));
            String next = paid ? COMPLETED_PAGE : CANCELLED_PAGE;
            if (form.get("encparams") == null || form.get("encparams").isEmpty()) next = CANCELLED_PAGE;
            page = "<html><head><meta http-equiv=\"refresh\" content=\"1;url=" + next + "\"></head><body>"
                    + "<p>Payment gateway stand-in: " + (next.equals(COMPLETED_PAGE) ? "payment completed" : "payment not completed") + ".</p>"
                    + "<a id=\"next\" href=\"" + next + "\">Continue</a></body></html>";
        } else if (path.endsWith("mrak-payment-cancelled.html") || path.endsWith("mrak-payment-completed.html")) {
            page = "<html><body><p>" + (path.contains("completed") ? "Payment completed" : "Payment cancelled") + "</p></body></html>";
        } else {
            status = 404;
            page = "<html><body>Not found</body></html>";
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String describe(Map<String, String> form) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(e.getKey()).append(": ").append(e.getValue().length()).append(" chars");
        }
        return sb.append("}").toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
