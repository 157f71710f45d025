// Stand-in for the app's servers (update check, theme list, vote, usage statistics, online SMS library), on 127.0.0.1.
package com.jb.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One HTTP server on 127.0.0.1 that answers the paths the app asks for, from the data files of a
 * folder it reads at each request (stubs/online/ holds a set), and keeps what is posted to it.
 * {@link #start(File)} points the app's setting (system property com.jb.mms.server) at it;
 * {@link #stop()} clears it.
 * <ul>
 * <li>GET /versions/check?bn=&amp;v= : version.txt, "action|||tip|||url|||date|||latest|||notes".
 * <li>GET /CountryInterface/Interface3.aspx?version=N : "1||" + Theme.xml when its versionCode is
 * above N, else "0||".
 * <li>GET /CountryInterface/Interface2.aspx?language= : vote.xml, &lt;select id&gt;&lt;option
 * value&gt;text&lt;/option&gt;...&lt;/select&gt;.
 * <li>GET /CountryInterface/Interface4.aspx?action=get&amp;id=P | action=search&amp;key=K |
 * action=use&amp;id=M : the library in messagelib.xml (&lt;category id name&gt;&lt;message id
 * used&gt;text...), answered as &lt;messages&gt;&lt;message id&gt;text&lt;/message&gt;...: P = 0
 * lists the categories, P = 4097 the messages most used first, another P a category's messages;
 * K matches the texts; "use" counts one use of M.
 * <li>POST /mobileAdv/log : the body (vote results, statistics) is kept; see {@link #posted()}.
 * </ul>
 * A data file that is missing is answered 404.
 */
public final class OnlineServer {
    public static final String SETTING = "com.jb.mms.server";
    public static final int RANKING = 4097;

    private final HttpServer server;
    private final File dataDir;
    private final List<String> posts = new ArrayList<String>();
    private final List<String> requests = new ArrayList<String>();
    private final Map<Integer, Integer> uses = new HashMap<Integer, Integer>();

    private OnlineServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static OnlineServer start(File dataDir) throws IOException {
        OnlineServer online = new OnlineServer(dataDir);
        online.server.start();
        System.setProperty(SETTING, "http://127.0.0.1:" + online.server.getAddress().getPort());
        return online;
    }

    public void stop() {
        System.clearProperty(SETTING);
        server.stop(0);
    }

    /** The bodies posted so far, oldest first. */
    public synchronized List<String> posted() {
        return new ArrayList<String>(posts);
    }

    /** The requests so far ("GET /path?query"), oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** The uses of a library message counted since the start. */
    public synchronized int uses(int id) {
        Integer n = uses.get(id);
        return n == null ? 0 : n;
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = params(query);
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        }
        if (path.equals("/mobileAdv/log") && exchange.getRequestMethod().equals("POST")) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                posts.add(body);
            }
            reply(exchange, 200, "ok");
        } else if (path.equals("/versions/check")) {
            replyFile(exchange, "version.txt");
        } else if (path.equals("/CountryInterface/Interface2.aspx")) {
            replyFile(exchange, "vote.xml");
        } else if (path.equals("/CountryInterface/Interface3.aspx")) {
            File file = new File(dataDir, "Theme.xml");
            if (!file.exists()) {
                reply(exchange, 404, "no theme list");
                return;
            }
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("versionCode=\"(\\d+)\"").matcher(xml);
            int version = m.find() ? Integer.parseInt(m.group(1)) : 0;
            String asked = params.get("version");
            boolean newer = version > (asked == null ? 0 : Integer.parseInt(asked));
            reply(exchange, 200, newer ? "1||" + xml : "0||");
        } else if (path.equals("/CountryInterface/Interface4.aspx")) {
            library(exchange, params);
        } else {
            reply(exchange, 404, "unknown path");
        }
    }

    private void library(HttpExchange exchange, Map<String, String> params) throws Exception {
        String action = params.get("action");
        if ("use".equals(action)) {
            int id = Integer.parseInt(params.get("id"));
            synchronized (this) {
                uses.put(id, uses(id) + 1);
            }
            reply(exchange, 200, "ok");
            return;
        }
        File file = new File(dataDir, "messagelib.xml");
        if (!file.exists()) {
            reply(exchange, 404, "no library");
            return;
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        List<Element> found = new ArrayList<Element>();
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<messages>\n");
        NodeList categories = doc.getElementsByTagName("category");
        NodeList messages = doc.getElementsByTagName("message");
        if ("get".equals(action) && "0".equals(params.get("id"))) {
            for (int i = 0; i < categories.getLength(); i++) {
                Element c = (Element) categories.item(i);
                out.append(node(c.getAttribute("id"), c.getAttribute("name")));
            }
        } else if ("get".equals(action)) {
            int parent = Integer.parseInt(params.get("id"));
            for (int i = 0; i < messages.getLength(); i++) {
                Element msg = (Element) messages.item(i);
                String category = ((Element) msg.getParentNode()).getAttribute("id");
                if (parent == RANKING || category.equals(String.valueOf(parent))) {
                    found.add(msg);
                }
            }
            if (parent == RANKING) {
                Collections.sort(found, (a, b) -> used(b) - used(a));
            }
        } else if ("search".equals(action)) {
            String key = params.get("key") == null ? "" : params.get("key").toLowerCase();
            for (int i = 0; i < messages.getLength(); i++) {
                Element msg = (Element) messages.item(i);
                if (msg.getTextContent().toLowerCase().contains(key)) {
                    found.add(msg);
                }
            }
        } else {
            reply(exchange, 400, "unknown action");
            return;
        }
        for (Element msg : found) {
            out.append(node(msg.getAttribute("id"), msg.getTextContent()));
        }
        out.append("</messages>\n");
        reply(exchange, 200, out.toString());
    }

    private int used(Element msg) {
        String stored = msg.getAttribute("used");
        return (stored.isEmpty() ? 0 : Integer.parseInt(stored))
                + uses(Integer.parseInt(msg.getAttribute("id")));
    }

    private static String node(String id, String text) {
        return "<message id=\"" + id + "\">" + text.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;") + "</message>\n";
    }

    private void replyFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.exists()) {
            reply(exchange, 404, "no " + name);
            return;
        }
        reply(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
