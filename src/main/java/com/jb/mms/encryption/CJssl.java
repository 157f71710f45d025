/*
 * Transforms strings by XOR with a four-byte pattern derived from a sixteen-byte key, then
 * Base64-encodes the result; decode does the two steps in reverse. Getencode applies encode with a
 * fixed built-in key.
 */
package com.jb.mms.encryption;

public class CJssl {

	public static String Getencode(String str){
		CJssl x = new CJssl();
		String enecodeString = x.encode("PLACEHOLDER_1230", str);
    	return enecodeString;
    }

	/**
	 * Derives a numeric key from a 16-byte key string; -1 for null, -2 for a wrong length.
	 */
	private int computeKey(String key) {
		if (key == null) {
			return -1;
		}

		final byte[] param = key.getBytes();
		if (16 != param.length) {
			return -2;
		}

		int num = 0;
		for (int i = 0; i < 4; i++) {
			// Each of the last four key bytes, minus '0', indexes into the key, so it must land in
			// 0..15. Term i is weighted by i*0x66, so term 0 always adds nothing.
			num += (i * 0x66) * param[(byte) (param[(param.length - 4) + i] - '0')];
		}
		return num;
	}

	private String xorWithKey(String key, String str) {
		final int k = computeKey(key);
		if (k < 0 || str == null) {
			return null;
		}

		final int arbitraryNum = 394984987;
		final int num = k + arbitraryNum;

		final byte[] chars = new byte[4];
		// Only the low four bits of each byte of num are kept, so the XOR changes only the low
		// nibble of each input byte.
		chars[0] = (byte) ((num >>> 24) & 15);
		chars[1] = (byte) ((num >>> 16) & 15);
		chars[2] = (byte) ((num >>> 8) & 15);
		chars[3] = (byte) ((num >>> 0) & 15);

		byte[] byteToXor = str.getBytes();
		final int len = byteToXor.length;
		int i = 0;
		while (i < len) {
			for (int j = 0; (j < 4) && (i + j < len); j++) {
				byteToXor[i + j] ^= chars[j];
			}
			i += 4;
		}
		final String s = new String(byteToXor);
		byteToXor = null;
		return s;
	}

	public String decode(String key, String str) {
		byte[] b = CBase64.decode(str);
		final String s = new String(b);
		b = null;
		if (s == null) {
			return null;
		} else {
			return xorWithKey(key, s);
		}
	}

	public String encode(String key, String str) {
		final String s = xorWithKey(key, str);
		if (s == null) {
			return null;
		} else {
			return CBase64.encode(s.getBytes());
		}
	}
}
