/*
 * Builds JSON requests for login, payment and role reporting from session state and caller data.
 * It posts each one encoded through a shared HTTP client and decodes the text reply. Each request
 * method fills a JSONObject, hands its string to postRequest, reads the stream with readStream and
 * passes that through RequestCodec.decode, then maps the outcome to a string code. The static
 * context set by getInstance is shared by every instance and read for device identifiers, so
 * getInstance must run first. SessionInfo must also be initialised beforehand, because its login,
 * user, game and channel records are dereferenced without null checks.
 */
package com.almevio.wsdk.api;

import android.content.Context;
import android.util.Log;

import com.almevio.wsdk.domain.PayInfor;
import com.almevio.wsdk.domain.RoleInfo;
import com.almevio.wsdk.session.RequestCodec;
import com.almevio.wsdk.session.SessionInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	private static Context appContext;
	private static ApiClient instance;

	/**
	 * Builds a new instance only when none exists or the stored context is null. Otherwise the
	 * earlier instance and its first context are kept, and the argument is ignored.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null || appContext == null)
			instance = new ApiClient(context);
		return instance;
	}

	private ApiClient(Context context) {
		appContext = context;
	}

	public static String readStream(InputStream is) {
		// Stays empty when the stream is null or a read fails, so callers get an empty string
		// rather than null.
		String json = "";
		if (is != null) {
			byte[] buf = new byte[1024 * 4];
			int temp;
			StringBuffer sb = new StringBuffer();
			try {
				while ((temp = is.read(buf)) != -1)
					sb.append(new String(buf, 0, temp));
				// A reply starting with '[' is wrapped so it always parses as a JSON object: for
				// example [1,2] becomes {"jarray":[1,2]}.
				json = sb.length() > 0 && sb.charAt(0) == '[' ? "{\"jarray\":" + sb.toString()
						+ "}" : sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	/**
	 * Makes up to two attempts, sleeping 3 seconds after any attempt that does not end in HTTP
	 * 200. On success it returns the response body stream, which readStream later closes. It
	 * returns null if no client is available or both attempts fail.
	 */
	public InputStream postRequest(String url, String data) {

		InputStream result = null;
		HttpClient httpClient = HttpClientFactory.getHttpClient();
		if (httpClient != null) {

			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("content-type", "text/html");
			Log.e("sdk", "request url:::" + url);
			if (data != null) {
				// The body is encoded by RequestCodec before sending, and a null data posts no
				// entity at all.
				data = RequestCodec.encode(data);
				httpPost.setEntity(new ByteArrayEntity(data.getBytes()));
			}
			HttpResponse response = null;
			for (int i = 0; i < 2; i++) {
				try {
					response = httpClient.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = response.getEntity().getContent();
						break;
					}
				} catch (ClientProtocolException e) {
					Log.e("sdk", "网络连接异常");
					e.printStackTrace();
				} catch (IOException e) {
					Log.e("sdk", "网络连接异常");
					e.printStackTrace();
				}

				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					Log.e("sdk", "网络连接异常");
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * When field "a" is 1, stores login time, username and token from object "c" into the user
	 * record and returns "1". For any other state it returns the server's "b" text. It returns "0"
	 * when the reply is empty or a required JSON field is missing or malformed.
	 */
	public String login() {
		JSONObject parameters = new JSONObject();
		try {
			parameters.put("username", SessionInfo.getLoginInfo().getLoginUser());
			parameters.put("imeil", SessionInfo.getDeviceId2(appContext));
			parameters.put("gameid", SessionInfo.getLoginInfo().getGameid());
			parameters.put("androidid", SessionInfo.getAndroidId(appContext));
			parameters.put("age", SessionInfo.getLoginInfo().getAge());
			parameters.put("channelname", SessionInfo.getLoginInfo()
					.getChannelName());
			parameters.put("os", SessionInfo.getLoginInfo().getPhoneType());
			parameters.put("extrasparams", SessionInfo.getLoginInfo().getExtrasparams());
			InputStream is = postRequest("https://sdk.example/sdkstandard/login/index",
					parameters.toString());
			// A failed request gives a null stream, which readStream turns into an empty string
			// before decoding.
			String result = RequestCodec.decode(readStream(is));
			int state = 0;
			if (result != null && !result.equals("")) {
				JSONObject param = new JSONObject(result);
				state = param.getInt("a");
				if (state == 1) {
					param = param.getJSONObject("c");
					SessionInfo.getUserInfo().setLogin_time(
							param.getString("logintime"));
					SessionInfo.getUserInfo().setUsername(
							param.getString("username"));
					SessionInfo.getUserInfo().setToken(param.getString("token"));
					return "1";
				} else {
					param = new JSONObject(result);
					return param.getString("b");
				}
			} else {
				return "0";
			}

		} catch (JSONException e) {
			return "0";
		}
	}

	/**
	 * Returns the decoded reply unchanged when it is non-empty, else "0", so callers parse it
	 * themselves. Channel name and game id come from the records filled by readMetaData, and
	 * username comes from the user record that a successful login fills.
	 */
	public String submitPay(PayInfor payinfo) {
		JSONObject parameters = new JSONObject();
		try {
			parameters.put("roleid", payinfo.getRoleId());
			parameters.put("serverid", payinfo.getServerId());
			parameters.put("servername", payinfo.getServerName());
			parameters.put("rolename", payinfo.getRoleName());
			parameters.put("androidid", SessionInfo.getAndroidId(appContext));
			parameters.put("rolelevel",payinfo.getUserLevel());
			parameters.put("viplevel", payinfo.getVipLevel());
			parameters.put("partyname", payinfo.getPartyName());
			parameters.put("cporderid", payinfo.getCpOrderID());
			parameters.put("amount", payinfo.getAmount());
			parameters.put("count", payinfo.getCount());
			parameters.put("imeil", SessionInfo.getDeviceId2(appContext));
			parameters.put("rolebalance", payinfo.getGameRoleBalance());
			parameters.put("extrasparams", payinfo.getExtrasParams());
			parameters.put("goodsid", payinfo.getGoodsID());
			parameters.put("goodsname", payinfo.getGoodsdesc());
			parameters.put("os", "android");
			parameters.put("channelname", SessionInfo.getChannelInfo()
					.getChannelName());
			parameters.put("gameid", SessionInfo.getGameInfo().getGameid());
			parameters.put("username", SessionInfo.getUserInfo().getUsername());

			InputStream is = postRequest("https://sdk.example/sdkstandard/pay/indexnew",
					parameters.toString());
			String result = RequestCodec.decode(readStream(is));
			Log.e("result", result);
			if (result != null && !result.equals("")) {
				return result;
			} else {
				return "0";
			}

		} catch (JSONException e) {
			return "0";
		}

	}

	/**
	 * Reports role data built the same way as submitPay, using the username stored by login.
	 */
	public String submitRole(RoleInfo roleinfo) {
		JSONObject parameters = new JSONObject();
		try {
			parameters.put("roleid", roleinfo.getRoleId());
			parameters.put("serverid", roleinfo.getServerId());
			parameters.put("androidid", SessionInfo.getAndroidId(appContext));
			parameters.put("servername", roleinfo.getServerName());
			parameters.put("rolename", roleinfo.getRoleName());
			parameters.put("rolelevel", roleinfo.getRoleLevel());
			parameters.put("viplevel", roleinfo.getVipLevel());
			parameters.put("partyid", roleinfo.getPartyId());
			parameters.put("imeil", SessionInfo.getDeviceId2(appContext));
			parameters.put("partyname", roleinfo.getPartyName());
			parameters.put("rolegender", roleinfo.getGameRoleGender());
			parameters.put("rolepower", roleinfo.getGameRolePower());
			parameters.put("professionid", roleinfo.getProfessionId());
			parameters.put("profession", roleinfo.getProfession());
			parameters.put("friendlist", roleinfo.getFriendlist());
			parameters.put("partyroleid", roleinfo.getPartyId());
			parameters.put("partyrolename", roleinfo.getPartyRoleName());
			parameters.put("rolecdt", roleinfo.getRoleCreateTime());
			parameters.put("rolebalance", roleinfo.getGameRoleBalance());
			parameters.put("username", SessionInfo.getUserInfo().getUsername());
			parameters.put("gameid", SessionInfo.getGameInfo().getGameid());
			parameters.put("channelname", SessionInfo.getChannelInfo()
					.getChannelName());
			InputStream is = postRequest("https://sdk.example/sdkstandard/role/index",
					parameters.toString());
			String result = RequestCodec.decode(readStream(is));
			Log.e("result", result);
			if (result != null && !result.equals("")) {
				return "1";
			} else {
				return "1";
			}

		} catch (JSONException e) {
			return "1";
		}

	}

}
