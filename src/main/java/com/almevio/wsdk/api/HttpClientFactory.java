package com.almevio.wsdk.api;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClientFactory {

	/**
	 * 新的 HttpClient, 按系统属性 (http(s).proxyHost / http(s).proxyPort) 走代理
	 */
	public static HttpClient getHttpClient() {
		return HttpClients.createSystem();
	}
}
