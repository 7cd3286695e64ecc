// Replacement of the Melvirio service, which can't be reached from here: a small HTTP server on
// the loopback address that keeps accounts, sessions, albums and photos in memory and answers
// every command the app posts, in the XML form that CustomXMLDeserializer reads.
package net.melvirio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Requests are form posts whose field "data" holds
 * <request><command>…</command><parameters>…</parameters></request>; addPhoto comes as
 * multipart form data with the photo in the part "photo". Answers are
 * <response><sessionToken>…</sessionToken>…</response>, errors with errorCode and result.
 */
public class MelvirioServer {

    public static class Account {
        public final String login;
        public final String password;
        public final String nick;
        public int maxWidth = 2048;
        public int maxHeight = 2048;
        public int maxQuality = 85;

        public Account(String login, String password, String nick) {
            this.login = login;
            this.password = password;
            this.nick = nick;
        }
    }

    public static class Photo {
        public final String fileName;
        public final byte[] bytes;
        /** -1 when the bytes are no image that the JDK reads */
        public final int width;
        public final int height;

        Photo(String fileName, byte[] bytes) throws IOException {
            this.fileName = fileName;
            this.bytes = bytes;
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            width = image == null ? -1 : image.getWidth();
            height = image == null ? -1 : image.getHeight();
        }
    }

    public static class Album {
        public final long id;
        public final String owner;
        public final String name;
        public long created;
        public long updated;
        /** token that takes photos, null when the album is closed */
        public String openToken;
        public final List<Photo> photos = new ArrayList<Photo>();

        Album(long id, String owner, String name, long created, long updated) {
            this.id = id;
            this.owner = owner;
            this.name = name;
            this.created = created;
            this.updated = updated;
        }
    }

    private static class ServiceError extends Exception {
        final int code;

        ServiceError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final String base;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
    private final Map<String, Map<String, String>> lastParameters = new HashMap<String, Map<String, String>>();
    private long nextAlbumId = 1;

    /**
     * Starts listening on the loopback address.
     *
     * @param port 0 for any free port
     */
    public MelvirioServer(int port, Account... accounts) throws IOException {
        for (Account account : accounts) {
            this.accounts.put(account.login, account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** the address the app posts to */
    public String getUrl() {
        return base + "/liveAPI/index.php";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Album> getAlbums(String login) {
        List<Album> list = new ArrayList<Album>();
        for (Album album : albums.values()) {
            if (album.owner.equals(login)) {
                list.add(album);
            }
        }
        return list;
    }

    /** the parameters of the last request of that command, null when none came */
    public synchronized Map<String, String> getLastParameters(String command) {
        return lastParameters.get(command);
    }

    public synchronized Album addAlbum(String login, String name, long created, long updated) {
        Album album = new Album(nextAlbumId++, login, name, created, updated);
        albums.put(album.id, album);
        return album;
    }

    public String albumUrl(Album album) {
        return base + "/album/" + album.id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String answer;
        String token = "";
        try {
            Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(fields.get("data").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            String command = request.getElementsByTagName("command").item(0).getTextContent();
            Map<String, String> params = new HashMap<String, String>();
            for (Node n = request.getElementsByTagName("parameters").item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getNodeName(), n.getTextContent());
                }
            }
            token = params.containsKey("token") ? params.get("token") : "";
            synchronized (this) {
                lastParameters.put(command, params);
                if (command.equals("login")) {
                    Account account = login(params);
                    token = UUID.randomUUID().toString();
                    sessions.put(token, account.login);
                    answer = element("nick", account.nick) + element("maxWidth", String.valueOf(account.maxWidth))
                            + element("maxHeight", String.valueOf(account.maxHeight))
                            + element("maxQuality", String.valueOf(account.maxQuality));
                } else {
                    answer = execute(command, params, files.get("photo"));
                }
            }
        } catch (ServiceError e) {
            answer = "<errorCode>" + e.code + "</errorCode>" + element("result", e.getMessage());
        } catch (Exception e) {
            answer = "<errorCode>9</errorCode>" + element("result", "Malformed request");
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + element("sessionToken", token)
                + answer + "</response>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Account login(Map<String, String> params) throws Exception {
        Account account = accounts.get(params.get("login"));
        if (account == null || !md5(account.password).equals(params.get("password"))) {
            throw new ServiceError(1, "Wrong login or password");
        }
        return account;
    }

    private String execute(String command, Map<String, String> params, byte[] photo) throws Exception {
        String login = sessions.get(params.get("token"));
        if (login == null) {
            throw new ServiceError(2, "Your session has expired, log in again");
        }
        switch (command) {
            case "getUrl":
                if (!"user-profile".equals(params.get("target"))) {
                    throw new ServiceError(3, "Unknown target");
                }
                return element("url", base + "/profile/" + login);
            case "getAlbumList":
                return albumList(login, params);
            case "createAlbum": {
                String name = params.get("albumName");
                if (name == null || name.trim().isEmpty()) {
                    throw new ServiceError(4, "The album needs a name");
                }
                long now = System.currentTimeMillis();
                Album album = addAlbum(login, name, now, now);
                album.openToken = UUID.randomUUID().toString();
                return element("albumToken", album.openToken) + element("albumID", String.valueOf(album.id));
            }
            case "openAlbum": {
                Album album = albums.get(parseId(params.get("albumID")));
                if (album == null || !album.owner.equals(login)) {
                    throw new ServiceError(5, "Unknown album");
                }
                album.openToken = UUID.randomUUID().toString();
                return element("albumToken", album.openToken);
            }
            case "closeAlbum":
                openAlbum(login, params.get("albumToken")).openToken = null;
                return "";
            case "getAlbumUrl": {
                Album album = openAlbum(login, params.get("albumToken"));
                return element("url", albumUrl(album)) + element("shareUrl", base + "/share/" + album.id);
            }
            case "addPhoto": {
                Album album = openAlbum(login, params.get("albumToken"));
                if (photo == null) {
                    throw new ServiceError(7, "No photo came");
                }
                album.photos.add(new Photo(params.get("fullFileName"), photo));
                album.updated = System.currentTimeMillis();
                return element("photoID", String.valueOf(album.photos.size()));
            }
            default:
                throw new ServiceError(8, "Unknown command " + command);
        }
    }

    private String albumList(String login, Map<String, String> params) {
        String query = params.get("query");
        List<Album> found = new ArrayList<Album>();
        for (Album album : getAlbums(login)) {
            if (query == null || album.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                found.add(album);
            }
        }
        int skip = params.get("skip") != null ? Integer.parseInt(params.get("skip")) : 0;
        int limit = params.get("limit") != null ? Integer.parseInt(params.get("limit")) : found.size();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder xml = new StringBuilder("<albums>");
        for (Album album : found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size()))) {
            xml.append("<album>").append(element("albumID", String.valueOf(album.id)))
                    .append(element("albumName", album.name)).append(element("url", albumUrl(album)))
                    .append(element("createDate", format.format(album.created)))
                    .append(element("updateDate", format.format(album.updated))).append("</album>");
        }
        return xml.append("</albums>").toString();
    }

    private Album openAlbum(String login, String albumToken) throws ServiceError {
        for (Album album : albums.values()) {
            if (album.owner.equals(login) && album.openToken != null && album.openToken.equals(albumToken)) {
                return album;
            }
        }
        throw new ServiceError(6, "The album is not open");
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String element(String name, String text) {
        String escaped = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart body at its boundary into text fields and file parts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] delimiter = ("\r\n--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] padded = new byte[body.length + 2];
        padded[0] = '\r';
        padded[1] = '\n';
        System.arraycopy(body, 0, padded, 2, body.length);
        int start = indexOf(padded, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(padded, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(padded, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(padded, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(padded, headersEnd + 4, next);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
