package com.jb.mms.encryption;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks), for CJssl.
 */
public class CBase64 {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        StringBuffer out = new StringBuffer((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                b |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                b |= data[i + 2] & 0xff;
            }
            out.append(ALPHABET[(b >> 18) & 63]);
            out.append(ALPHABET[(b >> 12) & 63]);
            out.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 63] : '=');
            out.append(i + 2 < data.length ? ALPHABET[b & 63] : '=');
        }
        return out.toString();
    }

    /**
     * Characters outside the alphabet (line breaks, padding) are skipped.
     */
    public static byte[] decode(String str) {
        byte[] out = new byte[str.length() * 3 / 4];
        int len = 0;
        int bits = 0;
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            int v = value(str.charAt(i));
            if (v < 0) {
                continue;
            }
            bits = (bits << 6) | v;
            count++;
            if (count == 4) {
                out[len++] = (byte) (bits >> 16);
                out[len++] = (byte) (bits >> 8);
                out[len++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 3) {
            out[len++] = (byte) (bits >> 10);
            out[len++] = (byte) (bits >> 2);
        } else if (count == 2) {
            out[len++] = (byte) (bits >> 4);
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    private static int value(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        return -1;
    }
}
