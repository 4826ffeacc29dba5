// Stand-in for the cloud storage server behind the SDK (sdk/cloudstoragebackup), not the real server.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cloud storage server that the SDK's {@code CommunicateEntity} talks to, JDK only.
 * It speaks exactly that class's protocol:
 * <ul>
 * <li>{@code POST auth}, form body {@code service_key, owner_ap, device_id} (all non-empty, else
 * 400): issues a fresh token bound to (user = device_id, owner_ap); answers
 * {@code access_token=..&user_id=..}. Tokens live in memory: after a restart old ones are unknown.</li>
 * <li>Every other call needs {@code Authorization: Bearer <token>} with a token it issued, else 401.
 * Each (user, owner) has its own tree; the root folder has path "".</li>
 * <li>{@code GET list?path=&type=&rev=}: 404 if the folder is missing; 304 if {@code rev} equals the
 * folder's revision; else 200 with the folder's entry line, then one line per child (type 2: folders
 * only).</li>
 * <li>{@code PUT file?path=} (create; missing parent folders are made; 409 if the path exists) → 201;
 * {@code PUT file?fid=&rev=} (change; 404 unknown, 409 if rev is not the current revision) → 200;
 * both answer the file's entry line.</li>
 * <li>{@code GET file?fid=} → the bytes (honours {@code Range: bytes=N-} with 206);
 * {@code DELETE file?fid=} → 200 (folders recursively; the root cannot be deleted: 403).</li>
 * <li>{@code GET info?fid=} → entry line; {@code GET search?path=&q=} → entry lines of everything
 * below path whose name contains q; {@code POST scan} → 501 (this server offers no virus scan).</li>
 * </ul>
 * Entry line: URL-encoded {@code key=value} pairs joined by {@code &}: fid ([A-Z][0-9]{9}, D… folder,
 * F… file), parent_fid (not for the root), path, folder (1/0), size, last_modified (epoch ms),
 * revision (a folder's goes up whenever anything below it changes), hash (MD5 hex, files only).
 * Storage: {@code <dataDir>/index.txt} (metadata) and {@code <dataDir>/files/<user>/<owner>/<path>}.
 *
 * <p>Command line: {@code java cloudserver.CloudServer [port] [dataDir]} prints the base URL and runs
 * until killed.
 */
public class CloudServer {

    private static final String INDEX_FILE = "index.txt";

    /** One file or folder of one (user, owner) tree. */
    private static final class Node {
        String fid;
        String path;
        boolean folder;
        int revision;
        long lastModified;
        String hash;
    }

    private final int requestedPort;
    private final File dataDir;
    /** space ("user/owner", encoded) → path → node. */
    private final Map<String, TreeMap<String, Node>> spaces = new HashMap<>();
    /** token → space. */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private HttpServer server;
    private ExecutorService executor;

    public CloudServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    public synchronized void start() throws IOException {
        if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
            throw new IOException("cannot create " + dataDir);
        }
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        File dir = new File(args.length > 1 ? args[1] : "cloudserver-data");
        CloudServer s = new CloudServer(port, dir);
        s.start();
        System.out.println(s.getBaseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (name.equals("auth") && method.equals("POST")) {
                auth(ex, parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                return;
            }
            String space = space(ex);
            if (space == null) {
                send(ex, 401, null);
            } else if (name.equals("list") && method.equals("GET")) {
                list(ex, space, q);
            } else if (name.equals("file") && method.equals("PUT")) {
                put(ex, space, q);
            } else if (name.equals("file") && method.equals("GET")) {
                get(ex, space, q);
            } else if (name.equals("file") && method.equals("DELETE")) {
                delete(ex, space, q);
            } else if (name.equals("info") && method.equals("GET")) {
                String body;
                synchronized (this) {
                    Node n = byFid(space, q.get("fid"));
                    body = n == null ? null : line(space, n);
                }
                send(ex, body == null ? 404 : 200, body);
            } else if (name.equals("search") && method.equals("GET")) {
                search(ex, space, q);
            } else if (name.equals("scan") && method.equals("POST")) {
                send(ex, 501, null);
            } else {
                send(ex, 404, null);
            }
        } catch (RuntimeException e) {
            send(ex, 500, null);
        } finally {
            ex.close();
        }
    }

    private void auth(HttpExchange ex, Map<String, String> form) throws IOException {
        String key = form.get("service_key"), owner = form.get("owner_ap"), device = form.get("device_id");
        if (isEmpty(key) || isEmpty(owner) || isEmpty(device)) {
            send(ex, 400, null);
            return;
        }
        byte[] raw = new byte[16];
        String token;
        synchronized (this) {
            random.nextBytes(raw);
            token = hex(raw);
            tokens.put(token, segment(device) + "/" + segment(owner));
        }
        send(ex, 200, "access_token=" + enc(token) + "&user_id=" + enc(device) + "\n");
    }

    private synchronized String space(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(auth.substring(7).trim());
    }

    private void list(HttpExchange ex, String space, Map<String, String> q) throws IOException {
        String path = q.get("path") == null ? "" : q.get("path");
        StringBuilder sb = new StringBuilder();
        synchronized (this) {
            Node folder = tree(space).get(path);
            if (folder == null || !folder.folder) {
                send(ex, 404, null);
                return;
            }
            if (folder.revision == toInt(q.get("rev"), Integer.MIN_VALUE)) {
                send(ex, 304, null);
                return;
            }
            boolean foldersOnly = "2".equals(q.get("type"));
            sb.append(line(space, folder));
            for (Node n : tree(space).values()) {
                if (n != folder && parentOf(n.path).equals(path) && (n.folder || !foldersOnly)) {
                    sb.append(line(space, n));
                }
            }
        }
        send(ex, 200, sb.toString());
    }

    private void put(HttpExchange ex, String space, Map<String, String> q) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        synchronized (this) {
            TreeMap<String, Node> tree = tree(space);
            Node n;
            int status;
            if (q.get("fid") != null) {
                n = byFid(space, q.get("fid"));
                if (n == null || n.folder) {
                    send(ex, 404, null);
                    return;
                }
                if (n.revision != toInt(q.get("rev"), -1)) {
                    send(ex, 409, null);
                    return;
                }
                n.revision++;
                status = 200;
            } else {
                String path = q.get("path");
                if (!validPath(path)) {
                    send(ex, 400, null);
                    return;
                }
                if (tree.containsKey(path) || !makeFolders(space, parentOf(path))) {
                    send(ex, 409, null);
                    return;
                }
                n = newNode(path, false);
                tree.put(path, n);
                status = 201;
            }
            File f = file(space, n.path);
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(body);
            }
            n.hash = md5(body);
            n.lastModified = f.lastModified();
            touchParents(space, n.path);
            save();
            send(ex, status, line(space, n));
        }
    }

    private void get(HttpExchange ex, String space, Map<String, String> q) throws IOException {
        byte[] data;
        synchronized (this) {
            Node n = byFid(space, q.get("fid"));
            if (n == null || n.folder) {
                send(ex, 404, null);
                return;
            }
            try (InputStream in = new FileInputStream(file(space, n.path))) {
                data = readAll(in);
            }
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = toInt(range.substring(6, range.length() - 1), 0);
        }
        if (from <= 0 || from >= data.length) {
            ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            ex.getResponseBody().write(data);
        } else {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            ex.sendResponseHeaders(206, data.length - from);
            ex.getResponseBody().write(data, from, data.length - from);
        }
    }

    private void delete(HttpExchange ex, String space, Map<String, String> q) throws IOException {
        synchronized (this) {
            Node n = byFid(space, q.get("fid"));
            if (n == null) {
                send(ex, 404, null);
                return;
            }
            if (n.path.isEmpty()) {
                send(ex, 403, null);
                return;
            }
            TreeMap<String, Node> tree = tree(space);
            List<String> gone = new ArrayList<>();
            for (String p : tree.keySet()) {
                if (p.equals(n.path) || p.startsWith(n.path + "/")) {
                    gone.add(p);
                }
            }
            for (int i = gone.size() - 1; i >= 0; i--) {
                tree.remove(gone.get(i));
                if (!file(space, gone.get(i)).delete()) {
                    throw new IllegalStateException("cannot delete " + gone.get(i));
                }
            }
            touchParents(space, n.path);
            save();
        }
        send(ex, 200, null);
    }

    private void search(HttpExchange ex, String space, Map<String, String> q) throws IOException {
        String path = q.get("path") == null ? "" : q.get("path");
        String word = q.get("q") == null ? "" : q.get("q");
        StringBuilder sb = new StringBuilder();
        synchronized (this) {
            Node folder = tree(space).get(path);
            if (folder == null || !folder.folder) {
                send(ex, 404, null);
                return;
            }
            for (Node n : tree(space).values()) {
                boolean below = path.isEmpty() ? !n.path.isEmpty() : n.path.startsWith(path + "/");
                if (below && n.path.substring(n.path.lastIndexOf('/') + 1).contains(word)) {
                    sb.append(line(space, n));
                }
            }
        }
        send(ex, 200, sb.toString());
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    // ---- tree ----

    private TreeMap<String, Node> tree(String space) {
        TreeMap<String, Node> tree = spaces.get(space);
        if (tree == null) {
            tree = new TreeMap<>();
            tree.put("", newNode("", true));
            spaces.put(space, tree);
            file(space, "").mkdirs();
        }
        return tree;
    }

    private Node newNode(String path, boolean folder) {
        Node n = new Node();
        n.fid = String.format("%s%09d", folder ? "D" : "F", nextId++);
        n.path = path;
        n.folder = folder;
        n.revision = 1;
        n.lastModified = System.currentTimeMillis();
        return n;
    }

    /** Makes the folder and its missing parents; false if a file stands in the way. */
    private boolean makeFolders(String space, String path) {
        TreeMap<String, Node> tree = tree(space);
        Node n = tree.get(path);
        if (n != null) {
            return n.folder;
        }
        if (!makeFolders(space, parentOf(path))) {
            return false;
        }
        tree.put(path, newNode(path, true));
        File dir = file(space, path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /** Raises the revision of every folder above path (the cache history of the client). */
    private void touchParents(String space, String path) {
        String p = path;
        while (!p.isEmpty()) {
            p = parentOf(p);
            Node parent = tree(space).get(p);
            parent.revision++;
            parent.lastModified = System.currentTimeMillis();
        }
    }

    private Node byFid(String space, String fid) {
        for (Node n : tree(space).values()) {
            if (n.fid.equals(fid)) {
                return n;
            }
        }
        return null;
    }

    private String line(String space, Node n) {
        StringBuilder sb = new StringBuilder();
        sb.append("fid=").append(enc(n.fid));
        if (!n.path.isEmpty()) {
            sb.append("&parent_fid=").append(enc(tree(space).get(parentOf(n.path)).fid));
        }
        sb.append("&path=").append(enc(n.path));
        sb.append("&folder=").append(n.folder ? "1" : "0");
        sb.append("&size=").append(n.folder ? 0 : file(space, n.path).length());
        sb.append("&last_modified=").append(n.lastModified);
        sb.append("&revision=").append(n.revision);
        if (!n.folder) {
            sb.append("&hash=").append(n.hash);
        }
        return sb.append('\n').toString();
    }

    private File file(String space, String path) {
        File root = new File(new File(dataDir, "files"), space);
        return path.isEmpty() ? root : new File(root, path);
    }

    private static String parentOf(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    private static boolean validPath(String path) {
        if (isEmpty(path) || path.length() > 159 || path.indexOf('\\') >= 0) {
            return false;
        }
        for (String s : path.split("/", -1)) {
            if (s.isEmpty() || s.equals(".") || s.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /** A user or owner as one safe folder name. */
    private static String segment(String value) {
        return enc(value).replace(".", "%2E").replace("*", "%2A");
    }

    // ---- persistence: index.txt, one tab-separated line per node, plus "next <id>" ----

    private synchronized void load() throws IOException {
        File index = new File(dataDir, INDEX_FILE);
        spaces.clear();
        if (!index.isFile()) {
            return;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(index), StandardCharsets.UTF_8))) {
            String l;
            while ((l = r.readLine()) != null) {
                String[] f = l.split("\t", -1);
                if (f.length == 2 && f[0].equals("next")) {
                    nextId = Integer.parseInt(f[1]);
                } else if (f.length == 7) {
                    Node n = new Node();
                    n.path = dec(f[1]);
                    n.fid = f[2];
                    n.folder = f[3].equals("1");
                    n.revision = Integer.parseInt(f[4]);
                    n.lastModified = Long.parseLong(f[5]);
                    n.hash = f[6].isEmpty() ? null : f[6];
                    spaces.computeIfAbsent(f[0], k -> new TreeMap<>()).put(n.path, n);
                }
            }
        }
    }

    private void save() throws IOException {
        File tmp = new File(dataDir, INDEX_FILE + ".tmp");
        try (BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8))) {
            w.write("next\t" + nextId + "\n");
            for (Map.Entry<String, TreeMap<String, Node>> e : spaces.entrySet()) {
                for (Node n : e.getValue().values()) {
                    w.write(e.getKey() + "\t" + enc(n.path) + "\t" + n.fid + "\t" + (n.folder ? "1" : "0") + "\t"
                            + n.revision + "\t" + n.lastModified + "\t" + (n.hash == null ? "" : n.hash) + "\n");
                }
            }
        }
        File index = new File(dataDir, INDEX_FILE);
        if (!tmp.renameTo(index)) {
            throw new IOException("cannot write " + index);
        }
    }

    // ---- small helpers ----

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.trim().split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
