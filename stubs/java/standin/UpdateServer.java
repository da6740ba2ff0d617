// Stand-in for the update host https://updates.example, which is an outside server: on this
// machine it serves the release manifest at /releases/companion.json and each APK given to it at
// /apps/companion/<its file name>, read from the files at each request. It listens on
// port 443 of the address the hosts file (-Djdk.net.hosts.file) gives updates.example, with the
// key in the store named by -Djavax.net.ssl.trustStore, password and alias "stand-in".
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class UpdateServer implements AutoCloseable {
    public static final String MANIFEST = "/releases/companion.json";
    public static final String APKS = "/apps/companion/";

    private final HttpsServer server;
    private final Map<String, File> files = new HashMap<>();

    private UpdateServer(File manifest, File... apks) throws Exception {
        files.put(MANIFEST, manifest);
        for (File apk : apks) files.put(APKS + apk.getName(), apk);
        server = SuiteServer.https("updates.example");
        server.createContext("/", this::serve);
        server.start();
    }

    /** Serves the manifest file and the APK files until closed. */
    public static UpdateServer start(File manifest, File... apks) throws Exception {
        return new UpdateServer(manifest, apks);
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = files.get(path);
            if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type",
                    MANIFEST.equals(path) ? "application/json" : "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Usage: UpdateServer MANIFEST_FILE APK_FILE... ; runs until the process ends. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: standin.UpdateServer MANIFEST_FILE APK_FILE...");
            System.exit(2);
        }
        File[] apks = new File[args.length - 1];
        for (int i = 1; i < args.length; i++) apks[i - 1] = new File(args[i]);
        start(new File(args[0]), apks);
        System.out.println("Update stand-in serving https://updates.example" + MANIFEST);
    }
}
