// Stand-in for the app's server (plain JDK HTTP server on a free loopback port): every request
// path is answered with the JSON file of the same path under the data folder
// (GET /mobile/index/data -> <data>/mobile/index/data.json), any other path with 404; each request
// is printed.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AppServer {

    private static HttpServer server;

    private AppServer() {
    }

    // Starts the server over dataDir and returns its port.
    public static synchronized int start(File dataDir) throws IOException {
        stop();
        final File root = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                InputStream body = exchange.getRequestBody();
                while (body.read() != -1) {
                    // drain the request body
                }
                String name = path.replaceAll("^/+|/+$", "");
                File file = new File(root, name + ".json").getCanonicalFile();
                boolean found = !name.isEmpty() && file.getPath().startsWith(root.getPath() + File.separator)
                        && file.isFile();
                System.out.println("[AppServer] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + (found ? " -> " + name + ".json" : " -> 404"));
                byte[] answer = found ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(found ? 200 : 404, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
