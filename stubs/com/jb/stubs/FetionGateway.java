// Stand-in for the Fetion gateway (the gateway-address page and the Amigo transfer gateway), on 127.0.0.1.
package com.jb.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * One Fetion account's gateway as an HTTP server on 127.0.0.1. It reads the binary frames the
 * service posts ([0][length high][length low][type] + payload, bytes as ISO-8859-1 text) and keeps
 * the account's friends and the messages sent. {@link #start()} points the service's settings
 * (system properties com.jb.mms.fetion.gateway and com.jb.mms.fetion.proxy) at it, so it also
 * serves the requests sent to it as their proxy; {@link #stop()} clears the gateway setting and
 * leaves the proxy setting on 127.0.0.1.
 * <ul>
 * <li>POST /getadapteruri.aspx : the transfer gateway's address.
 * <li>POST /transfer.vurl, type 01 (client name): opens a session; answers [0 0 len 01] "GUID: "
 * + the 36-character GUID + [03] + the account's SIP address "sip:...;p=nnnn". While logins are
 * refused ({@link #refuseLogins}) it answers [0 0 3 01] "403".
 * <li>POST /transfer.vurl?guid=G (an open session, else HTTP 403), by type:
 * 05 (SIP address): [0 0 3 05] "200" when it is the session's address, else "403";
 * 06 (poll): [0 0 len 06] + the friends' numbers, each after a [03];
 * 08 (message: receiver, [02 02], text + "@fetion.com.cn"): keeps it, answers the text's address;
 * 10 (add friend: "AC" [02] "M" [02] + number): "1" added, "-2" already a friend, "904" not an
 * 11-digit mobile number;
 * 07 (logout): closes the session, answers [0 0 0 07].
 * </ul>
 */
public final class FetionGateway {
    public static final String SETTING = "com.jb.mms.fetion.gateway";
    public static final String PROXY = "com.jb.mms.fetion.proxy";
    public static final String SIP = "sip:900000001@fetion.com.cn;p=5060";

    private final HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    private final List<String> targets = new ArrayList<String>();
    private final List<String> frames = new ArrayList<String>();
    private final List<String> friends = new ArrayList<String>();
    private final List<String> messages = new ArrayList<String>();
    private final Set<String> sessions = new HashSet<String>();
    private boolean refuse;

    private FetionGateway() throws IOException {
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

    public static FetionGateway start() throws IOException {
        FetionGateway gateway = new FetionGateway();
        gateway.server.start();
        System.setProperty(SETTING, "http://127.0.0.1:" + gateway.server.getAddress().getPort());
        System.setProperty(PROXY, "127.0.0.1:" + gateway.server.getAddress().getPort());
        return gateway;
    }

    public void stop() {
        System.clearProperty(SETTING);
        server.stop(0);
    }

    public synchronized void refuseLogins(boolean refuse) {
        this.refuse = refuse;
    }

    /** The requests so far ("/path?query"), oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** The request targets so far as sent: "http://host:port/path?query" when sent to a proxy. */
    public synchronized List<String> targets() {
        return new ArrayList<String>(targets);
    }

    /** The bodies posted so far, as ISO-8859-1 text, oldest first. */
    public synchronized List<String> frames() {
        return new ArrayList<String>(frames);
    }

    public synchronized List<String> friends() {
        return new ArrayList<String>(friends);
    }

    /** The messages sent so far, "receiver: text". */
    public synchronized List<String> messages() {
        return new ArrayList<String>(messages);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        requests.add(path + (query == null ? "" : "?" + query));
        targets.add(exchange.getRequestURI().toString());
        frames.add(body);
        if (path.equals("/getadapteruri.aspx")) {
            reply(exchange, 200, "http://127.0.0.1:" + server.getAddress().getPort() + "/transfer.vurl");
            return;
        }
        if (!path.equals("/transfer.vurl") || body.length() < 4) {
            reply(exchange, 404, "unknown request");
            return;
        }
        int type = body.charAt(3);
        String payload = body.substring(4);
        if (query == null && type == 1) {
            if (refuse) {
                reply(exchange, 200, frame(1, "403"));
                return;
            }
            String guid = UUID.randomUUID().toString();
            sessions.add(guid);
            reply(exchange, 200, frame(1, "GUID: " + guid + "\u0003" + SIP));
            return;
        }
        String guid = query == null || !query.startsWith("guid=") ? null : query.substring(5);
        if (!sessions.contains(guid)) {
            reply(exchange, 403, "no session");
            return;
        }
        switch (type) {
        case 5:
            reply(exchange, 200, frame(5, payload.endsWith("\u0003" + SIP) ? "200" : "403"));
            break;
        case 6:
            StringBuilder list = new StringBuilder();
            for (String friend : friends) {
                list.append('\u0003').append(friend);
            }
            reply(exchange, 200, frame(6, list.toString()));
            break;
        case 8:
            int split = payload.indexOf("\u0002\u0002");
            String receiver = payload.substring(0, split);
            String address = payload.substring(split + 2);
            messages.add(receiver + ": " + address.substring(0, address.lastIndexOf('@')));
            reply(exchange, 200, address);
            break;
        case 0x10:
            String number = payload.substring(payload.lastIndexOf('\u0002') + 1);
            if (!number.matches("1\\d{10}")) {
                reply(exchange, 200, "904");
            } else if (friends.contains(number)) {
                reply(exchange, 200, "-2");
            } else {
                friends.add(number);
                reply(exchange, 200, "1");
            }
            break;
        case 7:
            sessions.remove(guid);
            reply(exchange, 200, frame(7, ""));
            break;
        default:
            reply(exchange, 400, "unknown frame");
        }
    }

    private static String frame(int type, String payload) {
        return "\u0000" + (char) (payload.length() >> 8) + (char) (payload.length() & 0xff)
                + (char) type + payload;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
