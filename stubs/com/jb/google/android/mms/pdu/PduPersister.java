// Stand-in for the MMS library's PduPersister, which the app copied into its own package; holds only what the app calls.
package com.jb.google.android.mms.pdu;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jb.android.database.sqlite.SqliteWrapper;
import com.jb.google.android.mms.MmsException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes message parts to the MMS content provider. Parts of message <id> are inserted at
 * content://mms/<id>/part and each stored part is reached at content://mms/part/<partId>.
 * Text and SMIL parts keep their content in the text column, other parts in the part's file.
 */
public class PduPersister {
    private static final Uri MMS_URI = Uri.parse("content://mms");
    private static final Uri PART_URI = Uri.parse("content://mms/part");

    private static PduPersister instance;

    private final Context context;
    private final ContentResolver resolver;

    private PduPersister(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public static synchronized PduPersister getPduPersister(Context context) {
        // A new application (a new test) gets a persister of its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PduPersister(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores part under message msgId and returns the URI of the stored part. The content comes
     * from the part's data, or else from its dataUri.
     */
    public Uri persistPart(PduPart part, long msgId) throws MmsException {
        byte[] contentType = part.getContentType();
        if (contentType == null) {
            throw new MmsException("Content-Type must be set.");
        }
        String type = toString(contentType);
        boolean isText = type.startsWith("text/") || type.equals("application/smil");

        ContentValues values = new ContentValues(8);
        values.put("mid", msgId);
        values.put("ct", type);
        if (part.getCharset() != 0) {
            values.put("chset", part.getCharset());
        }
        putHeaders(values, part);
        if (isText) {
            byte[] text = part.getData();
            if (text == null && part.getDataUri() != null) {
                text = readAll(part.getDataUri());
            }
            if (text != null) {
                // The bytes are read as UTF-8, which covers ASCII too; chset keeps the declared
                // charset.
                values.put("text", new String(text, StandardCharsets.UTF_8));
            }
        }

        Uri partsUri = MMS_URI.buildUpon().appendPath(String.valueOf(msgId)).appendPath("part")
                .build();
        Uri inserted = resolver.insert(partsUri, values);
        if (inserted == null) {
            throw new MmsException("Failed to persist part, return null.");
        }
        Uri partUri = ContentUris.withAppendedId(PART_URI, ContentUris.parseId(inserted));

        if (!isText) {
            writeData(part, partUri);
        }
        return partUri;
    }

    /**
     * The stored parts of the message at msgUri (content://mms/<id>), in order. Each part's
     * dataUri is its stored part (content://mms/part/<partId>); text and SMIL parts also hold
     * their text as data.
     */
    public PduBody loadBody(Uri msgUri) throws MmsException {
        long msgId = ContentUris.parseId(msgUri);
        Uri partsUri = MMS_URI.buildUpon().appendPath(String.valueOf(msgId)).appendPath("part")
                .build();
        Cursor c = SqliteWrapper.query(context, resolver, partsUri,
                new String[] { "_id", "ct", "chset", "name", "cid", "cl", "text" }, null, null, null);
        if (c == null) {
            throw new MmsException("Cannot read the parts of " + msgUri);
        }
        PduBody body = new PduBody();
        try {
            while (c.moveToNext()) {
                PduPart part = new PduPart();
                part.setContentType(bytes(c.getString(1)));
                part.setCharset(c.getInt(2));
                part.setName(bytes(c.getString(3)));
                part.setContentId(bytes(c.getString(4)));
                part.setContentLocation(bytes(c.getString(5)));
                if (!c.isNull(6)) {
                    part.setData(bytes(c.getString(6)));
                }
                part.setDataUri(ContentUris.withAppendedId(PART_URI, c.getLong(0)));
                body.addPart(part);
            }
        } finally {
            c.close();
        }
        return body;
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Replaces the stored parts of the message at uri with the parts of body. A part without data
     * whose dataUri is already one of this message's stored parts keeps that row and gives it its
     * headers; every other part is stored anew and given the URI of its new row. Stored parts left
     * unused are deleted.
     */
    public void updateParts(Uri uri, PduBody body) throws MmsException {
        long msgId = ContentUris.parseId(uri);
        Uri partsUri = MMS_URI.buildUpon().appendPath(String.valueOf(msgId)).appendPath("part")
                .build();

        ArrayList<Long> oldIds = new ArrayList<Long>();
        Cursor c = SqliteWrapper.query(context, resolver, partsUri, new String[] { "_id" },
                null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    oldIds.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }

        // New parts are written before unused rows are removed, since a new part may still take
        // its content from an old part's URI.
        ArrayList<Long> keptIds = new ArrayList<Long>();
        int count = body.getPartsNum();
        for (int i = 0; i < count; i++) {
            PduPart part = body.getPart(i);
            Long storedId = storedPartId(part.getDataUri());
            if (part.getData() == null && storedId != null && oldIds.contains(storedId)) {
                keptIds.add(storedId);
                updateHeaders(storedId, part);
            } else {
                part.setDataUri(persistPart(part, msgId));
            }
        }

        for (Long id : oldIds) {
            if (!keptIds.contains(id)) {
                SqliteWrapper.delete(context, resolver, ContentUris.withAppendedId(PART_URI, id),
                        null, null);
            }
        }
    }

    /** The kept row takes the content type, name, content id and content location of part. */
    private void updateHeaders(long partId, PduPart part) {
        ContentValues values = new ContentValues(4);
        if (part.getContentType() != null) {
            values.put("ct", toString(part.getContentType()));
        }
        putHeaders(values, part);
        if (values.size() > 0) {
            SqliteWrapper.update(context, resolver, ContentUris.withAppendedId(PART_URI, partId), values,
                    null, null);
        }
    }

    private static void putHeaders(ContentValues values, PduPart part) {
        if (part.getName() != null) {
            values.put("name", toString(part.getName()));
        }
        if (part.getContentId() != null) {
            values.put("cid", toString(part.getContentId()));
        }
        if (part.getContentLocation() != null) {
            values.put("cl", toString(part.getContentLocation()));
        }
    }

    /** The row id when uri is content://mms/part/<id>, else null. */
    private static Long storedPartId(Uri uri) {
        if (uri == null || !"mms".equals(uri.getAuthority())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 2 || !"part".equals(segments.get(0))) {
            return null;
        }
        try {
            return Long.valueOf(segments.get(1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void writeData(PduPart part, Uri partUri) throws MmsException {
        byte[] data = part.getData();
        Uri dataUri = part.getDataUri();
        if (data == null && dataUri == null) {
            return;
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            os = resolver.openOutputStream(partUri);
            if (os == null) {
                throw new MmsException("Failed to open part file: " + partUri);
            }
            if (data != null) {
                os.write(data);
            } else {
                is = resolver.openInputStream(dataUri);
                if (is == null) {
                    throw new MmsException("Failed to open part data: " + dataUri);
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            throw new MmsException(e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    private byte[] readAll(Uri uri) throws MmsException {
        InputStream is = null;
        try {
            is = resolver.openInputStream(uri);
            if (is == null) {
                throw new MmsException("Failed to open part data: " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new MmsException(e);
        } finally {
            closeQuietly(is);
        }
    }

    private static String toString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Nothing more can be done with a stream that fails to close.
            }
        }
    }
}
