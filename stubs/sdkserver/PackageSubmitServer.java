package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the SDK server that SDKUtil.Init reports to, which can't be had here. It answers
 * GET /package_submit.php?n=PACKAGE with 200 and records the package name, 400 when n is missing,
 * and 404 for any other path. Run: java -cp target/classes sdkserver.PackageSubmitServer PORT
 */
public class PackageSubmitServer {
    public final List<String> packages = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the given port; 0 picks a free one. */
    public PackageSubmitServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 404;
        if ("/package_submit.php".equals(exchange.getRequestURI().getPath())) {
            String name = parameter(exchange.getRequestURI().getRawQuery(), "n");
            code = name == null || !"GET".equals(exchange.getRequestMethod()) ? 400 : 200;
            if (code == 200) {
                packages.add(name);
                System.out.println("package submitted: " + name);
            }
        }
        byte[] body = (code == 200 ? "OK" : "Error " + code).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String query, String name) throws UnsupportedEncodingException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        PackageSubmitServer server = new PackageSubmitServer(Integer.parseInt(args[0]));
        System.out.println("SDK server replacement on http://127.0.0.1:" + server.getPort());
    }
}
