// Stand-in for the carrier's MMS centre (MMSC): takes the MMS the app sends and hands out stored ones for download, over HTTP on 127.0.0.1.
package com.jb.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An MMS centre on 127.0.0.1 speaking the app's format (transaction.MmsCentreClient): a POST to
 * {@link #url()} is a sent message, kept in {@link #received()}, answered with a new message id;
 * a GET of a content location given by {@link #deposit} answers with that message. The app finds
 * the centre through its setting pref_key_mmsc_url.
 */
public final class MmsCentreStub implements HttpHandler {

    /** One part of a message: content type, content location and bytes. */
    public static final class Part {
        public final String contentType;
        public final String location;
        public final byte[] data;

        public Part(String contentType, String location, byte[] data) {
            this.contentType = contentType;
            this.location = location;
            this.data = data;
        }
    }

    /** A message as the centre holds it. */
    public static final class Mms {
        public final String address;
        public final String subject;
        public final List<Part> parts;

        Mms(String address, String subject, List<Part> parts) {
            this.address = address;
            this.subject = subject;
            this.parts = parts;
        }

        /** The text of the part of that content type, or null. */
        public String text(String contentType) {
            for (Part p : parts) {
                if (p.contentType.startsWith(contentType)) {
                    return new String(p.data, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    private final List<Mms> received = Collections.synchronizedList(new ArrayList<Mms>());
    private final Map<String, Mms> stored = Collections.synchronizedMap(new HashMap<String, Mms>());
    private int nextId = 1;

    private MmsCentreStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mms", this);
        server.start();
    }

    public static MmsCentreStub start() throws IOException {
        return new MmsCentreStub();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app sends to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mms";
    }

    /** The messages sent to the centre, oldest first; address holds the recipients. */
    public List<Mms> received() {
        return received;
    }

    /** Keeps a message from address for download and returns its content location. */
    public synchronized String deposit(String address, String subject, Part... parts) {
        String location = url() + "/m" + (nextId++);
        List<Part> list = new ArrayList<Part>();
        Collections.addAll(list, parts);
        stored.put(location, new Mms(address, subject, list));
        return location;
    }

    /** The message kept for download at location, or null. */
    public Mms stored(String location) {
        return stored.get(location);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                DataInputStream in = new DataInputStream(exchange.getRequestBody());
                String to = in.readUTF();
                String subject = in.readUTF();
                received.add(new Mms(to, subject, readParts(in)));
                String id;
                synchronized (this) {
                    id = "mid" + (nextId++);
                }
                answer(exchange, 200, id.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String location = url() + exchange.getRequestURI().getPath().substring("/mms".length());
            Mms mms = stored.get(location);
            if (mms == null) {
                answer(exchange, 404, new byte[0]);
                return;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeUTF(mms.address);
            out.writeUTF(mms.subject == null ? "" : mms.subject);
            out.writeUTF(location.substring(location.lastIndexOf('/') + 1));
            out.writeInt(mms.parts.size());
            for (Part p : mms.parts) {
                out.writeUTF(p.contentType);
                out.writeUTF(p.location);
                out.writeInt(p.data.length);
                out.write(p.data);
            }
            out.flush();
            answer(exchange, 200, buffer.toByteArray());
        } finally {
            exchange.close();
        }
    }

    private static List<Part> readParts(DataInputStream in) throws IOException {
        List<Part> parts = new ArrayList<Part>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String type = in.readUTF();
            String location = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            parts.add(new Part(type, location, data));
        }
        return parts;
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
