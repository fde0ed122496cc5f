// Stand-in for the outside image host that 图片取直链 uploads to: a plain Java HTTP server.
// POST /upload stores the body and answers its direct link; GET on that link serves it back
// byte for byte. Start: java stubs/ImageHost.java [port] (18080, the app's R.string.image_host).
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageHost {

    public static HttpServer start(int port) throws IOException {
        Map<String, byte[]> pictures = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = pictures.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
            if ("POST".equals(exchange.getRequestMethod())) {
                String name = "/" + pictures.size();
                pictures.put(name, exchange.getRequestBody().readAllBytes());
                body = ("http://" + exchange.getRequestHeaders().getFirst("Host") + name + "\n").getBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }
}
