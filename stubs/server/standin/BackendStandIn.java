/*
 * Stand-in for the app's backend (the api, shop and mall hosts), which can't be had here: a plain HTTP server on
 * 127.0.0.1 that answers each request path with the JSON file of that path in a data folder named when it starts
 * (request /nothing/common/getX.do -> DATA_FOLDER/nothing/common/getX.do.json, query and method aside). The files
 * hold the whole answer, in the BaseResponseDTO envelope {"STATUS": "1", "MESSAGE": "...", "DATA": ...}; the server
 * holds no answers of its own. A path with no file gets 404, which the app treats as a failed request.
 *
 * usage: java stubs/server/standin/BackendStandIn.java DATA_FOLDER [PORT]   (then run the app with -Dnothing.server=http://127.0.0.1:PORT/)
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackendStandIn {
    private final HttpServer server;

    public BackendStandIn(Path dataFolder, int port) throws IOException {
        Path root = dataFolder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").replaceAll("[/ ]+", "/");
            Path file = root.resolve(path.replaceFirst("^/", "") + ".json").normalize();
            byte[] body;
            int status;
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                status = 200;
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = ("{\"STATUS\":\"0\",\"MESSAGE\":\"no data for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getRequestBody().readAllBytes();
            System.err.println("stand-in: " + status + " " + path);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL that the app's nothing.server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + args[0] + " at " + standIn.url());
    }
}
