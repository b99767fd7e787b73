// Stand-in for the wsdk SDK's sign-in and payment server (http://sdk.example/sdkstandard/...).
// A small JDK HttpServer on 127.0.0.1, reached as the http proxy (http.proxyHost/http.proxyPort);
// it decodes requests and encodes replies with RequestCodec, like the real server.
package com.almevio.wsdk.standin;

import com.almevio.wsdk.session.RequestCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WsdkServer {

	private final HttpServer server;

	private WsdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on the given port (0: any free port). */
	public static WsdkServer start(int port) throws IOException {
		return new WsdkServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject reply = new JSONObject();
		try {
			JSONObject req = new JSONObject(RequestCodec.decode(body));
			if (path.endsWith("/login/index")) {
				String user = req.optString("username");
				if (user.isEmpty()) {
					reply.put("a", 0).put("b", "username is empty");
				} else {
					reply.put("a", 1).put("c", new JSONObject()
							.put("logintime", String.valueOf(System.currentTimeMillis() / 1000))
							.put("username", user)
							.put("token", UUID.randomUUID().toString().replace("-", "")));
				}
			} else if (path.endsWith("/role/index")) {
				reply.put("a", 1).put("b", "role accepted");
			} else if (path.endsWith("/pay/indexnew")) {
				reply.put("a", 0).put("b", "unpaid")
						.put("c", new JSONObject().put("cporderid", req.optString("cporderid")).put("paid", false));
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
		} catch (JSONException | IllegalArgumentException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		byte[] out = RequestCodec.encode(reply.toString()).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
