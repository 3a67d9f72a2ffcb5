// Stand-in for the upload server that the app's UploadTask posts to (the app's server can't be
// had). It takes the multipart upload (roomId, aikotoba, jobId and the month's file), keeps the
// file under <dir>/<roomId>/<jobId>/, and answers an empty body on success or a message on a bad
// request. The first upload to a room sets its 合言葉; later ones must give the same.
// Run: java -cp target/classes upload.UploadServer [port] [dir]   (defaults 8080, uploads)
package upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    private static final Pattern SAFE = Pattern.compile("[\\w-]+");

    private final HttpServer server;
    private final File dir;

    public UploadServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", this::handle);
        server.start();
    }

    /** The address to set as the app's upload_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String message;
        try {
            message = store(exchange);
        } catch (IOException e) {
            message = "保存できませんでした: " + e.getMessage();
        }
        byte[] body = message.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(message.isEmpty() ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_BAD_REQUEST,
                body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Returns "" once the file is stored, else what is wrong with the request. */
    private String store(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
            return "multipart/form-data の POST で送ってください。";
        }
        // ISO-8859-1 keeps every byte as one char, so the file's bytes survive the split.
        String all = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (String part : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) {
                fields.put(m.group(1), part.substring(head + 4, part.length() - 2));
                if (m.group(3) != null) {
                    fileName = m.group(3);
                }
            }
        }
        String room = fields.get("roomId");
        String job = fields.get("jobId");
        if (room == null || job == null || fileName == null || !SAFE.matcher(room).matches()
                || !SAFE.matcher(job).matches() || !SAFE.matcher(fileName.replace(".", "")).matches()) {
            return "部屋ID、仕事番号またはファイルがないか、使えない文字を含んでいます。";
        }
        String aikotoba = new String(fields.getOrDefault("aikotoba", "").getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
        File roomDir = new File(dir, room);
        File key = new File(roomDir, "aikotoba");
        if (aikotoba.isEmpty()) {
            return "合言葉がありません。";
        } else if (key.isFile() && !aikotoba.equals(new String(Files.readAllBytes(key.toPath()), StandardCharsets.UTF_8))) {
            return "合言葉が違います。";
        }
        File jobDir = new File(roomDir, job);
        if (!jobDir.isDirectory() && !jobDir.mkdirs()) {
            throw new IOException(jobDir.toString());
        }
        if (!key.isFile()) {
            Files.write(key.toPath(), aikotoba.getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(jobDir, fileName).toPath(), fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        return "";
    }

    public static void main(String[] args) throws IOException {
        UploadServer server = new UploadServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "uploads"));
        System.out.println("Upload stand-in at " + server.url() + ", files under " + server.dir.getAbsolutePath());
    }
}
