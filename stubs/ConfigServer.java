// Stand-in for the online config server (api.gamestudio.example:9898), which can't be had here.
// Answers GET /data/config/<app>/<platform>/<channel>/<version> with {"data":{"ad_status":N}}, N read
// from config.properties; 404 for a path it doesn't hold. Run from the project root:
// java stubs/ConfigServer.java
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class ConfigServer {
    private static final String PATH = "/data/config/";

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "config.properties"))) {
            config.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9898), 0);
        server.createContext(PATH, exchange -> {
            String status = config.getProperty(exchange.getRequestURI().getPath().substring(PATH.length()));
            byte[] body = (status == null ? "not found" : "{\"data\":{\"ad_status\":" + status + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("config server stand-in on port 9898");
    }
}
