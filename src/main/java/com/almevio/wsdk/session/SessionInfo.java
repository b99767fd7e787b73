/*
 * Holds process-wide session records in static fields: game, channel, user and login info, plus an
 * extra-info string. init creates fresh records, fills the game id and channel name from the app
 * manifest's meta-data, and stores the device id as extra info. The getters return null until init
 * has run. The static helpers read device identifiers from a Context for the request builder.
 */
package com.almevio.wsdk.session;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.almevio.wsdk.domain.ChannelInfo;
import com.almevio.wsdk.domain.GameInfo;
import com.almevio.wsdk.domain.LoginInfo;
import com.almevio.wsdk.domain.UserInfo;

public class SessionInfo {

	/**
	 * 游戏信息
	 */
	private static GameInfo gameInfo;
	/**
	 * 渠道信息
	 */
	private static ChannelInfo channelInfo;
	/**
	 * 用户信息
	 */
	private static UserInfo userInfo;
	/**
	 * 登陆信息
	 */
	private static LoginInfo loginInfo;
	private static String extraInfo="";

	
    /**
     * Must run before any getter is used. Calling it again replaces every record, discarding a
     * logged-in user's token and name.
     */
    public static void init(Activity main){
        loginInfo = new LoginInfo();
        userInfo = new UserInfo();
        gameInfo = new GameInfo();
        channelInfo = new ChannelInfo();
        readMetaData(main);
        main.getSharedPreferences("Wsdk_config",
                Context.MODE_PRIVATE);
        setExtraInfo(getDeviceId2(main));


    }


	public static void setExtraInfo(String extraInfo) {
		SessionInfo.extraInfo = extraInfo;
	}


	public static String getAndroidId(Context context) {
        String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("sdk androidid:", androidID);
        return "";
    }

	/**
	 * Returns an empty string on API levels above P (28) or when READ_PHONE_STATE is not granted.
	 * Otherwise it returns the telephony device id.
	 */
	public static String getDeviceId2(Context context) {

		String deviceId = "";
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) { // 检查是否获得了权限
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			}
		}
		return deviceId;
	}

	public static void readMetaData(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (null != metaData) {
				// Bundle.getInt returns 0 when the key is missing or is not an integer, so the
				// game id then becomes "0".
				String gameid = metaData.getInt("Wsdk_GameId") + "";
				getGameInfo().setGameid(gameid);
				// The channel id is always reset to empty here; only the channel name comes from
				// meta-data.
				getChannelInfo().setChannelID("");
				String channelname = metaData.getString("Wsdk_ChannelName");
				getChannelInfo().setChannelName(channelname);
				Log.e("Wsdk", gameInfo.getGameid() + "    "
						+ channelInfo.getChannelID());
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Wsdk", "gameid or ChannelId 获取失败");
			e.printStackTrace();
		}
	}

	public static GameInfo getGameInfo() {
		return gameInfo;
	}

	public static ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static LoginInfo getLoginInfo() {
		return loginInfo;
	}

}
