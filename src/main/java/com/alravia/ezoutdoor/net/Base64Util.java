/*
 * Converts text to and from Base64, always using UTF-8 for the bytes. On a failure each method
 * prints the stack trace and returns null instead of throwing.
 */
package com.alravia.ezoutdoor.net;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;

/**
 * 
 * @description： BASE64编码-解码
 */
public class Base64Util {

	/**
	 * 转码
	 * @param msg 源字符串
	 */
	public static String encodeBase64(String msg) {
		byte[] bytes = null;
		try {
			// If UTF-8 is not supported, bytes stays null and the method returns null.
			bytes = msg.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String encodeStr = null;
		if (bytes != null) {
			BASE64Encoder encoder = new BASE64Encoder();
			encodeStr = encoder.encode(bytes);
		}
		return encodeStr;
	}

	/**
	 * 解码
	 * @param encodeStrd 待解码字符串
	 */
	public static String decodeBase64(String encodeStrd) {
		String decodeStr = null;
		// A null input skips decoding and gives null; any decoding error also leaves the result
		// null.
		if (encodeStrd != null) {
			BASE64Decoder decoder = new BASE64Decoder();
			byte[] decodeBuffer;
			try {
				decodeBuffer = decoder.decodeBuffer(encodeStrd);
				decodeStr = new String(decodeBuffer, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return decodeStr;
	}
}
