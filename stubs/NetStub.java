// Stand-in for the outside servers the app calls, on loopback: the IP service (ip-api style JSON
// under /json/, looked up in stubs/ip-ranges.csv) and the CDN that serves the speed test's file
// (any other path). Run from the project root as `java stubs/NetStub.java PORT` (0 takes any
// free port); it binds to 127.0.0.1 and prints the port it took.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class NetStub {

    static final int FILE_SIZE = 8 << 20;
    static final int BYTES_PER_SECOND = 2 << 20;
    static final int CHUNK = 64 << 10;
    // columns given as JSON numbers and booleans; the others are strings
    static final Set<String> RAW_KEYS = Set.of("lat", "lon", "mobile", "proxy", "accuracy");

    static List<String> ranges;

    public static void main(String[] args) throws IOException {
        ranges = Files.readAllLines(Path.of("stubs/ip-ranges.csv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/json/", NetStub::lookup);
        server.createContext("/", NetStub::download);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    // GET /json/ answers for the caller's own address, GET /json/IP for IP
    static void lookup(HttpExchange exchange) throws IOException {
        String ip = exchange.getRequestURI().getPath().substring("/json/".length());
        if (ip.isEmpty()) {
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        }
        String json = "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + ip + "\"}";
        String[] keys = ranges.get(0).split(",");
        boolean ipv4 = ip.matches("\\d{1,3}(\\.\\d{1,3}){3}");
        for (String line : ranges.subList(1, ranges.size())) {
            String[] row = line.split(",");
            if (ipv4 && inRange(ip, row[0])) {
                StringBuilder builder = new StringBuilder("{\"status\":\"success\"");
                for (int i = 1; i < keys.length; i++) {
                    String value = RAW_KEYS.contains(keys[i]) ? row[i] : "\"" + row[i] + "\"";
                    builder.append(",\"").append(keys[i]).append("\":").append(value);
                }
                json = builder.append(",\"query\":\"").append(ip).append("\"}").toString();
                break;
            }
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static boolean inRange(String ip, String cidr) {
        String[] parts = cidr.split("/");
        long mask = (0xFFFFFFFFL << (32 - Integer.parseInt(parts[1]))) & 0xFFFFFFFFL;
        return (toNumber(ip) & mask) == (toNumber(parts[0]) & mask);
    }

    static long toNumber(String ip) {
        long number = 0;
        for (String part : ip.split("\\.")) {
            number = number << 8 | Integer.parseInt(part);
        }
        return number;
    }

    // The whole file, paced to the CDN's bandwidth, whatever Range the client asks for
    static void download(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, FILE_SIZE);
        Random random = new Random();
        byte[] chunk = new byte[CHUNK];
        long start = System.nanoTime();
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = CHUNK; sent <= FILE_SIZE; sent += CHUNK) {
                random.nextBytes(chunk);
                out.write(chunk);
                long ahead = start + sent * 1_000_000_000L / BYTES_PER_SECOND - System.nanoTime();
                if (ahead > 0) {
                    Thread.sleep(ahead / 1_000_000);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client hung up early, as FileDownloader's trial request does: not an error
        }
    }
}
