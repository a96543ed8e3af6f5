/*
 * Wraps Guava's standard Base64 encoding for strings and byte arrays, and pairs it with Java
 * serialization so an object can be stored as text and restored later. The encode and decode
 * methods return null instead of throwing on null or malformed input. objectToString and
 * stringToObject build on them.
 */
package com.galbeto.fauna.util;

import android.text.TextUtils;

import com.google.common.base.CharMatcher;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 参考 {@link BaseEncoding}
 */
public class Base64Util {

	private static BaseEncoding baseEncoding = BaseEncoding.base64();

	public static byte[] decodeBASE64(String base64String) {
		if (base64String == null) {
			return null;
		}
		try {
			// Guava throws on malformed Base64, and the catch turns that into a null result.
			return baseEncoding.decode(base64String);
		} catch (Exception e) {
			return null;
		}
	}

	public static String encodeBASE64(String string) {
		if (string == null) {
			return null;
		}
		try {
			// getBytes uses the platform default charset, so text encoded here must be decoded
			// with that same charset.
			return baseEncoding.encode(string.getBytes());
		} catch (Exception e) {
			return null;
		}
	}


	public static String objectToString(Object o){
		String objStr = "";
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			// If serialization throws an IOException, objStr keeps its initial empty string, so
			// the caller gets "" rather than null.
			objStr = Base64Util.encodeBASE64(bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return objStr;
	}


	public static Object stringToObject(String s){
		// Null or empty input skips decoding and returns null.
		Object object = null;
		try {
			if(!TextUtils.isEmpty(s)) {
				// Whitespace such as stored line breaks is stripped first, because Guava's base64
				// decoder rejects characters outside the alphabet.
				s = CharMatcher.whitespace().removeFrom(s);
				byte[] bytes = Base64Util.decodeBASE64(s);
				if (bytes == null) {
					return null;
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				object = ois.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}


	public static String encodeBASE64(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return baseEncoding.encode(bytes);
		} catch (Exception e) {
			return null;
		}

	}
}
