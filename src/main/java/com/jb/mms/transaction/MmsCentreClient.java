package com.jb.mms.transaction;

import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPart;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the carrier's MMS centre over HTTP. A message travels as one binary body: for a send
 * (POST to the centre's URL) the recipients joined by ',', the subject ("" for none), then the
 * parts; for a download (GET of the content location) the sender, the subject and the message id,
 * then the parts. Strings are written as DataOutput UTF, the parts as a count followed by each
 * part's content type, content location and length-prefixed bytes. The answer to a send is the
 * message id as text.
 */
class MmsCentreClient {
    private static final String CONTENT_TYPE = "application/octet-stream";
    private static final int TIMEOUT_MS = 30000;

    /** Of the last retrieve. */
    String from;
    String subject;
    String messageId;

    /** Posts the message and returns the id the centre gave it. */
    String send(String url, String[] to, String subject, PduBody body) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        StringBuilder recipients = new StringBuilder();
        for (String address : to) {
            if (recipients.length() > 0) {
                recipients.append(',');
            }
            recipients.append(address);
        }
        out.writeUTF(recipients.toString());
        out.writeUTF(subject == null ? "" : subject);
        writeParts(out, body);
        out.flush();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE);
            conn.setFixedLengthStreamingMode(buffer.size());
            OutputStream os = conn.getOutputStream();
            buffer.writeTo(os);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("MMS centre answered " + conn.getResponseCode());
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8).trim();
        } finally {
            conn.disconnect();
        }
    }

    /** Fetches the message at the content location; from, subject and messageId are set. */
    PduBody retrieve(String location) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("MMS centre answered " + conn.getResponseCode());
            }
            DataInputStream in = new DataInputStream(conn.getInputStream());
            from = in.readUTF();
            subject = in.readUTF();
            messageId = in.readUTF();
            return readParts(in);
        } finally {
            conn.disconnect();
        }
    }

    private static void writeParts(DataOutputStream out, PduBody body) throws IOException {
        out.writeInt(body.getPartsNum());
        for (int i = 0; i < body.getPartsNum(); i++) {
            PduPart part = body.getPart(i);
            out.writeUTF(text(part.getContentType()));
            out.writeUTF(text(part.getContentLocation()));
            byte[] data = part.getData();
            if (data == null) {
                data = new byte[0];
            }
            out.writeInt(data.length);
            out.write(data);
        }
    }

    private static PduBody readParts(DataInputStream in) throws IOException {
        PduBody body = new PduBody();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            PduPart part = new PduPart();
            part.setContentType(in.readUTF().getBytes(StandardCharsets.UTF_8));
            part.setContentLocation(in.readUTF().getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            part.setData(data);
            body.addPart(part);
        }
        return body;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
