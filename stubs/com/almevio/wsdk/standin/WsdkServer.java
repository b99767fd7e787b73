// Stand-in for the wsdk SDK's sign-in and payment server (https://sdk.example/sdkstandard/...).
// A small JDK HttpServer on 127.0.0.1 behind a TLS front, reached as the https proxy
// (https.proxyHost/https.proxyPort): the front answers CONNECT, speaks TLS as sdk.example with the
// default SSLContext's key (javax.net.ssl.keyStore) and pipes the requests to the HttpServer;
// it decodes requests and encodes replies with RequestCodec, like the real server.
package com.almevio.wsdk.standin;

import com.almevio.wsdk.session.RequestCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class WsdkServer {

	private final HttpServer server;
	private final ServerSocket front;

	private WsdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		front = front(server, port);
	}

	/** Puts a TLS front on the given port (0: any free port) before a started server: an https proxy. */
	public static ServerSocket front(HttpServer inner, int port) throws IOException {
		ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (true) {
				Socket s = front.accept();
				daemon(() -> tunnel(s, inner.getAddress()));
			}
		});
		return front;
	}

	private interface Job {
		void run() throws Exception;
	}

	private static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				// closed: the tunnel or the front ends
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Reads the CONNECT request's head, answers it, then pipes TLS from the client to plain bytes for the server. */
	private static void tunnel(Socket s, InetSocketAddress inner) throws Exception {
		try (s) {
			InputStream in = s.getInputStream();
			for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
				if ((c = in.read()) < 0)
					return;
			}
			s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket tls = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), true);
			tls.setUseClientMode(false);
			try (tls; Socket back = new Socket(inner.getAddress(), inner.getPort())) {
				daemon(() -> {
					try (tls; back) {
						tls.getInputStream().transferTo(back.getOutputStream());
					}
				});
				back.getInputStream().transferTo(tls.getOutputStream());
			}
		}
	}

	/** Starts the server on the given port (0: any free port). */
	public static WsdkServer start(int port) throws IOException {
		return new WsdkServer(port);
	}

	public int getPort() {
		return front.getLocalPort();
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
			// the server stops all the same
		}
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
