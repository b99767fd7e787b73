/*
 * encode writes UTF-8 as Base64 on one line (NO_WRAP). decode reads DEFAULT-flag input, which
 * allows line breaks, and throws IllegalArgumentException on malformed Base64.
 */
package com.almevio.wsdk.session;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 请求与回复的传输编码: UTF-8 文本的 Base64, 客户端与服务端相同
 */
public class RequestCodec {

	public static String encode(String data) {
		return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String data) {
		return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
