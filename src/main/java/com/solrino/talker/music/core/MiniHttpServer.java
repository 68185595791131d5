/*
 * Minimal HTTP/1.0 endpoint for pushing files to, and fetching them from, a directory on the
 * device. The constructor binds the port and starts a daemon accept loop that gives each
 * connection its own daemon worker. handle parses the request line, query, headers and body into
 * Properties; serve then chooses the response, and send writes it before the socket closes.
 * Multipart uploads are streamed into temporary files inside the root, and serve then moves each
 * one to its final name and announces it. stop closes the listening socket, which ends the accept
 * loop.
 */
package com.solrino.talker.music.core;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Small HTTP server for sending songs from a browser on the same Wi-Fi: GET / shows an upload
 * form, GET /name returns a file of the served root, and a multipart POST stores the uploaded file
 * in the root and announces it with the "action.com.uxinlive.file.add" broadcast (extra of the
 * same name: the stored path). Each connection is handled on its own thread.
 */
public class MiniHttpServer {

    private static final String TAG = "MiniHttpServer";

    /**
     * send writes these status texts verbatim after "HTTP/1.0 ".
     */
    public static final String HTTP_OK = "200 OK";
    public static final String HTTP_BAD_REQUEST = "400 Bad Request";
    public static final String HTTP_NOT_FOUND = "404 Not Found";
    public static final String HTTP_INTERNAL_ERROR = "500 Internal Server Error";

    public static final String MIME_HTML = "text/html";
    public static final String MIME_PLAINTEXT = "text/plain";
    public static final String MIME_DEFAULT_BINARY = "application/octet-stream";

    /**
     * Broadcast (and extra) that announces a stored upload.
     */
    public static final String ACTION_FILE_ADD = "action.com.uxinlive.file.add";

    /**
     * Closing this socket in stop makes the blocked accept throw, which is how the listen thread
     * ends.
     */
    private final ServerSocket serverSocket;
    private final Thread listenThread;
    /**
     * Both the destination for uploads and the base directory for served paths.
     */
    private final File wwwRoot;

    /**
     * One HTTP response: status line text, MIME type, body and extra headers.
     */
    public static class Response {
        public String status;
        public String mimeType;
        /**
         * send reads this stream to the end and closes it; null sends headers only.
         */
        public InputStream data;
        /**
         * Written after Content-Type; Properties keeps no order, so the order of these headers is
         * not fixed.
         */
        public Properties header = new Properties();

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(String status, String mimeType, String text) {
            // The text body is encoded as UTF-8 bytes.
            this(status, mimeType, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }
    }

    public MiniHttpServer(int port, File wwwRoot) throws IOException {
        this.wwwRoot = wwwRoot;
        // Binding happens here, so a port that is already in use reaches the caller as an
        // IOException before any thread starts.
        serverSocket = new ServerSocket(port);
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass blocks in accept; after stop, accept throws and the catch logs the
                    // message and ends the thread.
                    while (!serverSocket.isClosed()) {
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }, TAG + "-session");
                        // Daemon threads do not keep the process alive.
                        worker.setDaemon(true);
                        worker.start();
                    }
                } catch (IOException e) {
                    AppLog.logLiveCommon(TAG, "server stopped: " + e.getMessage());
                }
            }
        }, TAG);
        listenThread.setDaemon(true);
        listenThread.start();
    }

    /**
     * Directory the server stores uploads in and serves files from.
     */
    public String getRootDir() {
        return wwwRoot.getAbsolutePath();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            AppLog.logLiveCommon(TAG, "stop: " + e.getMessage());
        }
        // Closing the socket is what unblocks accept; the interrupt only sets the thread's flag.
        listenThread.interrupt();
    }

    /**
     * @param parms query and form fields
     * @param files form field name to the temporary file of an uploaded part; the original file
     *              name is in parms under the same field name
     */
    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        // Every POST is treated as an upload, whatever its URI.
        if ("POST".equals(method)) {
            Enumeration<?> names = files.propertyNames();
            String stored = null;
            while (names.hasMoreElements()) {
                String field = (String) names.nextElement();
                File tmp = new File(files.getProperty(field));
                // getName keeps only the last path part of the client's name, so "music/a.mp3"
                // becomes "a.mp3"; without a name the temporary file's own name is used.
                String fileName = new File(parms.getProperty(field, tmp.getName())).getName();
                File target = new File(getRootDir(), fileName);
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // A rename is tried first, and a byte copy is used when the rename fails.
                if (tmp.renameTo(target) || copyFile(tmp, target)) {
                    stored = target.getAbsolutePath();
                    notifyFileAdded(stored);
                }
                // Runs either way; after a successful rename the temporary file is already gone.
                tmp.delete();
            }
            // With several file parts the page names only the last one stored.
            return stored != null ? new Response(HTTP_OK, MIME_HTML, uploadPage("OK: " + new File(stored).getName()))
                    : new Response(HTTP_BAD_REQUEST, MIME_PLAINTEXT, "no file");
        }
        if ("/".equals(uri) || uri.isEmpty()) {
            return new Response(HTTP_OK, MIME_HTML, uploadPage(""));
        }
        // A URI such as "/a.mp3" resolves to root/a.mp3.
        File file = new File(getRootDir(), uri);
        try {
            // The canonical prefix check turns away paths that resolve outside the root, such as
            // "/../x", and the isFile check turns away directories; both get 404.
            if (!file.getCanonicalPath().startsWith(new File(getRootDir()).getCanonicalPath()) || !file.isFile()) {
                return new Response(HTTP_NOT_FOUND, MIME_PLAINTEXT, "not found");
            }
            // send closes this file stream after copying it.
            Response response = new Response(HTTP_OK, mimeTypeOf(file.getName()), new FileInputStream(file));
            response.addHeader("Content-Length", String.valueOf(file.length()));
            return response;
        } catch (IOException e) {
            // Failures from getCanonicalPath or from opening the file become a 500 carrying the
            // exception message.
            return new Response(HTTP_INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }

    private static String uploadPage(String message) {
        // The form posts to "/" with field name "file", which readMultipart and serve then handle.
        return "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<form method=\"post\" enctype=\"multipart/form-data\" action=\"/\">"
                + "<input type=\"file\" name=\"file\"/><input type=\"submit\" value=\"Upload\"/></form>"
                + "<p>" + message + "</p></body></html>";
    }

    private static String mimeTypeOf(String name) {
        // Matching is by suffix and ignores case, so "Song.MP3" gives audio/mpeg; unknown suffixes
        // fall back to octet-stream.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return MIME_HTML;
        }
        return MIME_DEFAULT_BINARY;
    }

    private static void notifyFileAdded(String path) {
        Context context = AppManager.getInstance().getContext();
        // Without an app context nothing is scanned or broadcast, but the file stays stored.
        if (context == null) {
            return;
        }
        // The media library learns of the file, so the local music list (which reads it) shows it.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        Intent intent = new Intent(ACTION_FILE_ADD);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra(ACTION_FILE_ADD, path);
        context.sendBroadcast(intent);
    }

    private static boolean copyFile(File from, File to) {
        // try-with-resources closes both streams; any IOException is logged and reported as false.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            AppLog.logLiveCommon(TAG, "copy failed: " + e.getMessage());
            return false;
        }
    }

    // ---- HTTP handling ----

    private void handle(Socket socket) {
        // Closing the socket is the end of every request; any exception, including a non-numeric
        // Content-Length, is logged and the connection is dropped without a response.
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            // A connection that closes or sends a blank first line ends without a response.
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            // "GET /a.mp3?x=1 HTTP/1.1" splits into method, URI and version; the version is
            // ignored.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                send(s.getOutputStream(), new Response(HTTP_BAD_REQUEST, MIME_PLAINTEXT, "bad request"));
                return;
            }
            String method = parts[0].toUpperCase(Locale.ROOT);
            String uri = parts[1];
            Properties parms = new Properties();
            // The query is split off before the path is decoded, so an encoded "%3F" stays part of
            // the path.
            int q = uri.indexOf('?');
            if (q >= 0) {
                decodeParams(uri.substring(q + 1), parms);
                uri = uri.substring(0, q);
            }
            uri = URLDecoder.decode(uri, "UTF-8");

            Properties header = new Properties();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    // Header names are lowercased, so lookups such as "content-length" work
                    // whatever case the client used; lines without a colon are skipped, and a
                    // repeated header keeps its last value.
                    header.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }

            Properties files = new Properties();
            if ("POST".equals(method)) {
                // A POST without Content-Length counts as an empty body. The limit stops body
                // reading at the declared length, so parsing does not wait for bytes the client
                // never sends.
                long length = Long.parseLong(header.getProperty("content-length", "0"));
                String contentType = header.getProperty("content-type", "");
                if (contentType.startsWith("multipart/form-data") && contentType.contains("boundary=")) {
                    // The boundary is everything after "boundary=", with quotes removed;
                    // boundary="abc" gives abc.
                    String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
                    readMultipart(new LimitedInputStream(in, length), boundary, parms, files);
                } else {
                    // Any other POST body is decoded as URL-encoded form fields.
                    byte[] body = readFully(new LimitedInputStream(in, length));
                    decodeParams(new String(body, StandardCharsets.UTF_8), parms);
                }
            }
            send(s.getOutputStream(), serve(uri, method, header, parms, files));
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "request failed: " + e.getMessage());
        }
    }

    private static void decodeParams(String query, Properties parms) throws IOException {
        // Pairs without "=" or with an empty name are skipped, so "a=1&b&=2" yields only a; a
        // repeated name keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Stores each file part in a temporary file (name in files) and its original name in parms;
     * plain fields go to parms.
     */
    private void readMultipart(InputStream in, String boundary, Properties parms, Properties files) throws IOException {
        // The delimiter includes the leading CRLF, so the line break before each boundary is not
        // stored as part data.
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary\r\n".
        String first = readLine(in);
        // The first line has to be the boundary; when it is not, no fields or files are read.
        if (first == null || !first.startsWith("--" + boundary)) {
            return;
        }
        while (true) {
            String disposition = null;
            String line;
            // Part headers run until a blank line, and only the Content-Disposition line is kept.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            // The body ended inside part headers, so parsing stops with what was collected.
            if (line == null) {
                return;
            }
            String name = attribute(disposition, "name");
            String fileName = attribute(disposition, "filename");
            // Any filename attribute, even an empty one, marks a file part; it is streamed to a
            // temporary file in the root instead of being held in memory.
            if (fileName != null) {
                File dir = new File(getRootDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File tmp = File.createTempFile("upload", ".tmp", dir);
                try (OutputStream out = new FileOutputStream(tmp)) {
                    copyUntil(in, out, delimiter);
                }
                // A file input sent with no file chosen has filename="", and its empty temporary
                // file is deleted.
                if (name != null && !fileName.isEmpty()) {
                    files.put(name, tmp.getAbsolutePath());
                    parms.put(name, fileName);
                } else {
                    tmp.delete();
                }
            } else {
                ByteArrayOutputStream value = new ByteArrayOutputStream();
                copyUntil(in, value, delimiter);
                if (name != null) {
                    parms.put(name, value.toString("UTF-8"));
                }
            }
            // After the delimiter comes "--" (end) or "\r\n" (next part).
            int a = in.read();
            int b = in.read();
            if (a == -1 || (a == '-' && b == '-')) {
                return;
            }
        }
    }

    /**
     * For form-data; name="file"; filename="a.mp3", key "name" returns file and key "filename"
     * returns a.mp3; requiring "; " before the key keeps "name" from matching inside "filename".
     * Empty quotes give "", and a missing closing quote gives null.
     */
    private static String attribute(String header, String key) {
        if (header == null) {
            return null;
        }
        String marker = key + "=\"";
        int start = header.indexOf("; " + marker);
        start = start >= 0 ? start + 2 : (header.indexOf(marker) == 0 ? 0 : -1);
        if (start < 0) {
            return null;
        }
        start += marker.length();
        int end = header.indexOf('"', start);
        return end > start ? header.substring(start, end) : (end == start ? "" : null);
    }

    /**
     * Copies bytes to out until the delimiter is read; the delimiter itself is consumed.
     */
    private static void copyUntil(InputStream in, OutputStream out, byte[] delimiter) throws IOException {
        // matched counts how many delimiter bytes have been seen in a row. With delimiter
        // "\r\n--X" and input "\r\n\r\n--X", the third byte breaks the match, "\r\n" is written
        // out, and that byte starts a new match that completes at X.
        int matched = 0;
        int c;
        while ((c = in.read()) != -1) {
            if (c == delimiter[matched]) {
                matched++;
                if (matched == delimiter.length) {
                    return;
                }
            } else {
                if (matched > 0) {
                    // Emit the bytes that matched a prefix, then re-check this byte from the start.
                    out.write(delimiter, 0, matched);
                    matched = 0;
                    if (c == delimiter[0]) {
                        matched = 1;
                        continue;
                    }
                }
                out.write(c);
            }
        }
    }

    /**
     * Reads up to a newline and drops every carriage return; the result is null only when the
     * stream ends before any byte. Bytes are decoded as UTF-8.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(OutputStream out, Response response) throws IOException {
        StringBuilder head = new StringBuilder();
        // HTTP/1.0 with Connection: close lets the client read the body until the socket closes,
        // so Content-Length is optional.
        head.append("HTTP/1.0 ").append(response.status).append("\r\n");
        head.append("Content-Type: ").append(response.mimeType).append("\r\n");
        for (String name : response.header.stringPropertyNames()) {
            head.append(name).append(": ").append(response.header.getProperty(name)).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (response.data != null) {
            // Closing here also releases the file stream that serve opened.
            try (InputStream data = response.data) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = data.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        out.flush();
    }

    /**
     * Reads at most length bytes of the wrapped stream (the request body).
     */
    private static class LimitedInputStream extends InputStream {
        /**
         * Only the single-byte read is overridden; InputStream's default bulk read calls it, so
         * readFully's buffered reads also stop at the limit.
         */
        private final InputStream in;
        private long remaining;

        LimitedInputStream(InputStream in, long length) {
            this.in = in;
            this.remaining = length;
        }

        @Override
        public int read() throws IOException {
            // Returns end of stream at the limit even though the socket stays open for the
            // response.
            if (remaining <= 0) {
                return -1;
            }
            int c = in.read();
            if (c != -1) {
                remaining--;
            }
            return c;
        }
    }
}
