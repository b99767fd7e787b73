/*
 * Tests ApiClient against a local HTTP server. setUp points the https.proxyPort system property at
 * that server, and the tests check login, logging, role and payment submission, retries and
 * response reading. SessionInfo.init reads the game and channel from the manifest before each
 * test. Tests that need other replies start their own server and switch the proxy port to it for
 * their duration.
 */
package com.almevio.wsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.almevio.wsdk.api.ApiClient;
import com.almevio.wsdk.domain.PayInfor;
import com.almevio.wsdk.domain.RoleInfo;
import com.almevio.wsdk.session.RequestCodec;
import com.almevio.wsdk.session.SessionInfo;
import com.almevio.wsdk.standin.WsdkServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

@RunWith(ApacheHttpRunner.class)
public class ApiClientTest {

	private Activity activity;
	private WsdkServer server;
	private String oldPort;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SessionInfo.init(activity);
		// Port 0 lets the system choose a free port.
		server = WsdkServer.start(0);
		// setProperty returns the previous value, which tearDown puts back.
		oldPort = System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		System.setProperty("https.proxyPort", oldPort);
		server.stop();
	}

	/**
	 * Sets the login user in SessionInfo first, because login reads it from there, then returns
	 * ApiClient's result string.
	 */
	private String login(String user) {
		SessionInfo.getLoginInfo().setLoginUser(user);
		return ApiClient.getInstance(activity).login();
	}

	@Test
	public void initReadsGameAndChannelFromManifest() {
		assertEquals("3003", SessionInfo.getGameInfo().getGameid());
		assertEquals("official", SessionInfo.getChannelInfo().getChannelName());
	}

	@Test
	public void loginStoresUserAndToken() {
		// "1" is the result of a successful login.
		assertEquals("1", login("alice"));
		assertEquals("alice", SessionInfo.getUserInfo().getUsername());
		assertFalse(SessionInfo.getUserInfo().getToken().isEmpty());
		assertFalse(SessionInfo.getUserInfo().getLogin_time().isEmpty());
	}

	@Test
	public void loginLogsNoRequestData() {
		// The distinctive username lets the loop check every captured log line for any trace of
		// the request.
		assertEquals("1", login("carol-7731"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, String.valueOf(item.msg).contains("carol-7731"));
	}

	@Test
	public void failedLoginReturnsServerMessage() {
		// On failure, login returns the server's message instead of a code.
		assertEquals("username is empty", login(""));
	}

	@Test
	public void submitRoleSendsRoleToServer() throws Exception {
		String[] received = {null};
		// A server on the loopback address decodes the request body with RequestCodec, records it
		// and replies with an encoded JSON body. WsdkServer.front opens a socket in front of it,
		// and the proxy port is pointed at that socket.
		HttpServer roleServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		roleServer.createContext("/sdkstandard/role/index", ex -> {
			received[0] = RequestCodec.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = RequestCodec.encode("{\"a\":1}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		roleServer.start();
		ServerSocket front = WsdkServer.front(roleServer, 0);
		System.setProperty("https.proxyPort", String.valueOf(front.getLocalPort()));
		try {
			RoleInfo role = new RoleInfo();
			role.setRoleId("r1");
			assertEquals("1", ApiClient.getInstance(activity).submitRole(role));
			JSONObject sent = new JSONObject(received[0]);
			assertEquals("r1", sent.getString("roleid"));
			assertEquals("3003", sent.getString("gameid"));
		} finally {
			front.close();
			roleServer.stop(0);
		}
	}

	@Test
	public void submitPayReturnsServerReply() throws Exception {
		PayInfor pay = new PayInfor();
		pay.setCpOrderID("order-7");
		// The reply is passed through as JSON: "b" holds the state and "c" echoes the order's
		// cporderid.
		JSONObject reply = new JSONObject(ApiClient.getInstance(activity).submitPay(pay));
		assertEquals("unpaid", reply.getString("b"));
		assertEquals("order-7", reply.getJSONObject("c").getString("cporderid"));
	}

	@Test
	public void noAnswerAfterTwoNon200TriesGivesZero() throws Exception {
		AtomicInteger tries = new AtomicInteger();
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", ex -> {
			tries.incrementAndGet();
			// Each request gets a 500 with no body (length -1). The count of 2 shows that
			// ApiClient tries twice before returning "0".
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		ServerSocket front = WsdkServer.front(failing, 0);
		System.setProperty("https.proxyPort", String.valueOf(front.getLocalPort()));
		try {
			assertEquals("0", login("bob"));
			assertEquals(2, tries.get());
		} finally {
			front.close();
			failing.stop(0);
		}
	}

	@Test
	public void readStreamWrapsTopLevelArray() {
		// A top-level JSON array is wrapped in an object under the key "jarray".
		assertEquals("{\"jarray\":[1,2]}",
				ApiClient.readStream(new ByteArrayInputStream("[1,2]".getBytes())));
	}
}
