/*
 * Stand-in for the vendor's server that ServerUrls names, for runs and tests on this machine.
 * It listens on 127.0.0.1, serves the files of one folder (the version information and
 * download/update.apk), and answers the serial check with {"status":false}, always: it stands for
 * a licence server, so it never certifies.
 */
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VendorServer implements HttpHandler {
    static final String SERIAL_CHECK = "/At7pmAPI/interface/ValidateSNForClicker";

    private final HttpServer server;
    private final File folder;

    private VendorServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts serving folder on the given port of 127.0.0.1; port 0 takes a free one. */
    public static VendorServer start(int port, File folder) throws IOException {
        return new VendorServer(port, folder);
    }

    /** The address that ServerUrls.BASE_URL takes to point at this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.equals(SERIAL_CHECK)) {
            body = "{\"status\":false}".getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(folder, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(folder.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
