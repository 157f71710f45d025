// Stand-in helpers shared by the host-store stand-ins (SMS/MMS, contacts, call log) that Robolectric lacks.
package com.jb.stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StubSql {
    private static final Map<String, Set<String>> COLUMNS = new HashMap<String, Set<String>>();

    private StubSql() {
    }

    /** Joins two selections with AND; either may be empty. */
    static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b) ? null : b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return "(" + a + ") AND (" + b + ")";
    }

    /** Concatenates argument lists; nulls count as empty. */
    static String[] args(String[] first, String... second) {
        List<String> all = new ArrayList<String>();
        if (first != null) {
            for (String s : first) {
                all.add(s);
            }
        }
        if (second != null) {
            for (String s : second) {
                all.add(s);
            }
        }
        return all.toArray(new String[all.size()]);
    }

    /** "?,?,?" for n values (n > 0). */
    static String marks(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    static String[] strings(Collection<Long> ids) {
        String[] out = new String[ids.size()];
        int i = 0;
        for (Long id : ids) {
            out[i++] = String.valueOf(id);
        }
        return out;
    }

    /** Column names of a table or view (cached per database file; read outside the lock). */
    static Set<String> columns(SQLiteDatabase db, String table) {
        String key = db.getPath() + "|" + table;
        synchronized (COLUMNS) {
            Set<String> cols = COLUMNS.get(key);
            if (cols != null) {
                return cols;
            }
        }
        Set<String> cols = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                cols.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        } finally {
            c.close();
        }
        synchronized (COLUMNS) {
            COLUMNS.put(key, cols);
        }
        return cols;
    }

    /** Drops keys that are not columns of the table, so callers may pass extra platform columns. */
    static ContentValues keep(SQLiteDatabase db, String table, ContentValues in) {
        Set<String> cols = columns(db, table);
        ContentValues out = new ContentValues();
        if (in != null) {
            for (String k : in.keySet()) {
                if (cols.contains(k)) {
                    putObject(out, k, in.get(k));
                }
            }
        }
        return out;
    }

    static void putObject(ContentValues v, String k, Object o) {
        if (o == null) {
            v.putNull(k);
        } else if (o instanceof String) {
            v.put(k, (String) o);
        } else if (o instanceof Long) {
            v.put(k, (Long) o);
        } else if (o instanceof Integer) {
            v.put(k, (Integer) o);
        } else if (o instanceof Short) {
            v.put(k, (Short) o);
        } else if (o instanceof Byte) {
            v.put(k, (Byte) o);
        } else if (o instanceof Boolean) {
            v.put(k, ((Boolean) o) ? 1 : 0);
        } else if (o instanceof Double) {
            v.put(k, (Double) o);
        } else if (o instanceof Float) {
            v.put(k, (Float) o);
        } else if (o instanceof byte[]) {
            v.put(k, (byte[]) o);
        } else {
            v.put(k, o.toString());
        }
    }

    /**
     * Same address: emails ignore case; phone numbers match loosely, like PHONE_NUMBERS_EQUAL: same
     * digits, or (leading zeros dropped) one ends with the other and the shorter has at least 7
     * digits ("+1 555-123-4567" equals "5551234567").
     */
    static boolean sameAddress(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        a = a.trim();
        b = b.trim();
        String da = digits(a);
        String db = digits(b);
        if (a.indexOf('@') >= 0 || b.indexOf('@') >= 0 || da.length() == 0 || db.length() == 0) {
            return a.equalsIgnoreCase(b);
        }
        if (da.equals(db)) {
            return true;
        }
        // A leading trunk 0 ("020 7946 0000" against "+44 20 7946 0000") does not count.
        da = da.replaceFirst("^0+", "");
        db = db.replaceFirst("^0+", "");
        String shorter = da.length() < db.length() ? da : db;
        String longer = shorter == da ? db : da;
        return shorter.length() >= 7 && longer.endsWith(shorter);
    }

    private static String digits(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (Character.isLetter(c)) {
                return "";
            }
        }
        return sb.toString();
    }

    static boolean isId(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Column list for an outer query over a known set: unknown plain names become NULL. */
    static String project(String[] projection, Set<String> known) {
        if (projection == null || projection.length == 0) {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        for (String p : projection) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            if (known.contains(p) || !p.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                sb.append(p);
            } else {
                sb.append("NULL AS ").append(p);
            }
        }
        return sb.toString();
    }

    /** Longs of the first column of a query. */
    static Set<Long> longs(SQLiteDatabase db, String sql, String[] args) {
        Set<Long> out = new HashSet<Long>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                if (!c.isNull(0)) {
                    out.add(c.getLong(0));
                }
            }
        } finally {
            c.close();
        }
        return out;
    }

    static long firstLong(SQLiteDatabase db, String sql, String[] args, long dflt) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : dflt;
        } finally {
            c.close();
        }
    }
}
