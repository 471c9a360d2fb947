/*
 * Hashes the text's UTF-8 bytes with MD5 and prints each of the 16 bytes as two hex digits. Any
 * exception, including one from null input, yields an empty string.
 */
package com.common;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex characters (used for cache keys and file names).
 */
public class MD532 {

	public static String getMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
