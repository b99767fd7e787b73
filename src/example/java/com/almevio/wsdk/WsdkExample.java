/*
 * Runs one player session against WsdkServer: init, login, role report and payment, printing each
 * result. The server listens on a free port and https.proxyPort is pointed at it for the run, so
 * HTTPS connections that honour the proxy settings reach it under ApacheHttpRunner. LoginInfo is
 * the shared object from SessionInfo, filled in place before login. The old proxy port is put back
 * and the server stopped in finally, even when a step throws.
 */
package com.almevio.wsdk;

import android.app.Activity;

import com.almevio.wsdk.api.ApiClient;
import com.almevio.wsdk.domain.LoginInfo;
import com.almevio.wsdk.domain.PayInfor;
import com.almevio.wsdk.domain.RoleInfo;
import com.almevio.wsdk.session.SessionInfo;
import com.almevio.wsdk.standin.WsdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The game's part: starts the stand-in server, then inits the session, logs in, reports a role and pays. */
@RunWith(ApacheHttpRunner.class)
public class WsdkExample {

	@Test
	public void run() throws Exception {
		WsdkServer server = WsdkServer.start(0);
		// setProperty returns the previous value, kept here to restore in finally.
		String oldPort = System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			SessionInfo.init(activity);
			System.out.println("1 init: gameid=" + SessionInfo.getGameInfo().getGameid()
					+ " channel=" + SessionInfo.getChannelInfo().getChannelName()
					+ " deviceid='" + SessionInfo.getDeviceId2(activity) + "'");

			// login() takes no arguments, so filling this shared LoginInfo is how its input is
			// given; game id and channel are copied from what init set up.
			LoginInfo login = SessionInfo.getLoginInfo();
			login.setLoginUser("player01");
			login.setGameid(SessionInfo.getGameInfo().getGameid());
			login.setChannelName(SessionInfo.getChannelInfo().getChannelName());
			login.setAge("20");
			login.setPhoneType("android");
			ApiClient api = ApiClient.getInstance(activity);
			System.out.println("2 login -> " + api.login() + ": user=" + SessionInfo.getUserInfo().getUsername()
					+ " token=" + SessionInfo.getUserInfo().getToken()
					+ " logintime=" + SessionInfo.getUserInfo().getLogin_time());

			RoleInfo role = new RoleInfo();
			role.setRoleId("1001");
			role.setRoleName("Knight");
			role.setServerId("s1");
			role.setServerName("Server 1");
			role.setRoleLevel("12");
			System.out.println("3 submitRole -> " + api.submitRole(role));

			PayInfor pay = new PayInfor();
			pay.setRoleId("1001");
			pay.setServerId("s1");
			// Current millis in the order id keeps repeated runs from sending the same id.
			pay.setCpOrderID("order-" + System.currentTimeMillis());
			pay.setAmount(6.0);
			pay.setCount(60);
			pay.setGoodsID("gem60");
			pay.setGoodsdesc("60 gems");
			System.out.println("4 submitPay -> " + api.submitPay(pay));
		} finally {
			System.setProperty("https.proxyPort", oldPort);
			server.stop();
		}
	}
}
