/*
 * Connects a Unity game to a login/payment SDK (SuperHelper) and a store SDK (GMHelper) on
 * Android. Calls coming from Unity for login, payment, player data and stores become SDK beans and
 * SDK calls, and most of them are posted to the UI thread of the stored Activity. SDK listener
 * results become JSON of the form {"code":n,"data":"<json string>"} and go back to Unity, mostly
 * through CallUnityCallback. One shared instance holds the Activity, the superHelper field and the
 * _isInitSDK flag. SdkInit must run before login results are forwarded and before the
 * instance-state methods, which use superHelper directly.
 */
package com.cn.zenvenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;
import com.supersdk.superutil.SuperUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class PaySDK {
    /**
     * Created lazily by instance(); once it is set, the Activity passed to later instance() calls
     * is ignored.
     */
    private static PaySDK _instance;
    /**
     * Set only by SdkInit; login callbacks return without telling Unity while it is false.
     */
    boolean _isInitSDK = false;
    /**
     * Used as the context for toasts and dialogs and to post work to the UI thread; a null
     * Activity makes those calls throw NullPointerException.
     */
    private Activity mActivity;
    private static String TAG = "PAYSDK——执行";
    /**
     * Stays null until SdkInit runs; most other methods call SuperHelper.geApi() each time instead
     * of using this field.
     */
    public SuperHelper superHelper;

    //单例入口，得到context
    public static PaySDK instance(Activity mActivity) {
        // Not synchronized; the first caller's Activity is kept for the life of the process.
        if (_instance == null) {
            _instance = new PaySDK(mActivity);
        }
        return _instance;
    }

    public PaySDK(Activity main) {
        this.mActivity = main;
        if (null != main) {
            Log.d(TAG, "拥有了上下文");
        } else {
            Log.d(TAG, "无上下文");
        }
    }

    public void SdkInit(Bundle savedInstanceState) {
        //初始化sdk
        Log.d(TAG, "SdkInit");
        // The null check makes repeated SdkInit calls no-ops, so the logout listener is registered
        // only once.
        if (superHelper == null) {
            superHelper = SuperHelper.geApi();
            GMHelper.init(mActivity);
            // Passes the saved state to the SDK's creation hook, using the same Activity that
            // GMHelper was given on the line above.
            superHelper.activity_creat(mActivity, savedInstanceState);
            // Set before the listener is registered, which lets login results reach Unity from
            // this point on.
            _isInitSDK = true;

            //注册登出监听
            superHelper.register_logoutListen(new LogoutListen() {
                @Override
                public void defeat(String s) {
                    Log.i("zkf", "register_logoutListen defeat:" + s);
                }

                @Override
                public void logout_success(String s) {
                    Log.i("zkf", "register_logoutListen logout_success:" + s);
                    JSONObject extraObj = new JSONObject();
                    try {
                        extraObj.put("event", "logout");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    LogOut();
                }

                @Override
                public void logout_defeat(String s) {
                    Log.i("zkf", "register_logoutListen logout_defeat:" + s);
                }
            });
        }
    }

    //info
    public boolean HasLogout() {
        // Always returns false.
        Log.i(TAG, "HasLogout: ");
        return false;
    }

    //login
    public void SdkLogin() {
        Log.i(TAG, "SdkLogin: 开始登录111");
        // Starts login through geApi() without checking that SdkInit has run, but the result
        // callbacks below are ignored until it has.
        SuperHelper.geApi().login(new LoginListen() {
            @Override
            public void login_success(String msg) {
                Log.i("zkf", "login_success" + msg);

                // Without SDK init the success is dropped and Unity receives nothing.
                if (_isInitSDK == false) {
                    return;
                }

                JSONObject retObj = new JSONObject();
                try {
                    // msg must be a JSON object; otherwise the JSONException is caught and Unity
                    // receives nothing.
                    JSONObject dataObj = new JSONObject(msg);
                    dataObj.put("msg", "");
                    // Example: msg {"super_user_id":"42","token":"abc"} gives data with uid "42",
                    // sid "abc" and msg ""; optString yields "" for a missing key.
                    dataObj.put("uid", dataObj.optString("super_user_id"));
                    dataObj.put("sid", dataObj.optString("token"));

                    retObj.put("code", 0);
                    // data is stored as a string rather than a nested object, so Unity gets
                    // {"code":0,"data":"{...}"} and must parse twice.
                    retObj.put("data", dataObj.toString());

                    Log.i("zkf", "UnitySendMessage : U8ApiLoginAutoSuccess" + retObj.toString());
                    CallUnityCallback("OnSdkLoginResult", retObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void login_defeat(String msg) {
                Log.i("zkf", "login_defeat" + msg);
                // Both failure callbacks share failed(), which reports code 1.
                failed(msg);
            }

            @Override
            public void defeat(String path) {
                Log.e("zkf", "login_defeat" + path);
                failed(path);
            }

            // Reports code 1 by sending straight through UnityPlayer to the object named
            // SdkCallback, not through CallUnityCallback.
            public void failed(String msg) {
                if (_isInitSDK == false) {
                    return;
                }
                JSONObject retObj = new JSONObject();
                try {
                    // A failure message that is not a JSON object throws here, and Unity is not
                    // told.
                    JSONObject dataObj = new JSONObject(msg);
                    dataObj.put("msg", "");
                    retObj.put("code", 1);
                    retObj.put("data", dataObj.toString());
                    UnityPlayer.UnitySendMessage("SdkCallback", "OnSdkLoginResult", retObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //logout
    public void LogOut() {
        Log.i(TAG, "QPApplication LogOut Called");
        // The toast, the SDK logout and the Unity callback all run on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "个人中心退出帐号成功");
                showToast("个人中心退出帐号成功");
                // After the SDK logout, Unity receives code 0 with data {"msg":""}.
                SuperHelper.geApi().logout();
                JSONObject retObj = new JSONObject();
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("msg", "");
                    retObj.put("code", 0);
                    retObj.put("data", dataObj.toString());
                    String result = retObj.toString();
                    //传送json给unity
                    CallUnityCallback("OnSdkLogout", result);
                } catch (Exception e) {
                    Log.e("U8SDK", "Got exception when handle pay info: " + e.toString());
                }
            }
        });
    }


    //showToast
    public boolean showToast(String toastStr) {
        // Always returns true; callers outside this class get no other status.
        Toast.makeText(mActivity, toastStr, Toast.LENGTH_SHORT).show();
        return true;
    }

    //进入游戏
    public void SdkEnterGame(String serverIdStr, String serverNameStr, String playerIdStr, String playerName, String pa3) {
        // Only logs; nothing is sent to the SDK.
        Log.i(TAG, "SdkEnterGame: ");
    }

    //下单购买道具
    public void SdkOrderGoods(final String orderId, final double price, final String productId, final int num, final String productName, final String playerId, final String playerName, final String serverId, final String serverName) {
        // Builds and submits the payment on the UI thread; the count is fixed at 1.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SupersdkPay superpay = new SupersdkPay();
                    superpay.setCount(1);
                    superpay.setGame_order_sn(orderId);
                    superpay.setGood_id(String.valueOf(productId));
                    superpay.setGood_name(productName);
                    // The price is divided by 10 and narrowed to float, so price 60.0 gives money
                    // 6.0.
                    superpay.setMoney((float) (price / 10));
                    // The pay time is the current epoch time in milliseconds, as a string.
                    superpay.setPay_time(System.currentTimeMillis() + "");
                    superpay.setRemark("");
                    superpay.setRole_id(playerId);
                    superpay.setRole_name(playerName);
                    superpay.setRole_level("");
                    superpay.setService_id(serverId);
                    superpay.setService_name(serverName);

                    // Result codes relayed to Unity through onPayResult: pay_success gives 0,
                    // pay_defeat gives 2 and defeat gives 1.
                    SuperHelper.geApi().pay(superpay, new PayListen() {
                        @Override
                        public void pay_success(String msg) {
                            //支付成功
                            Log.e("zkf", "pay pay_success" + msg);
                            onPayResult(0);
                        }

                        @Override
                        public void pay_defeat(String msg) {
                            //支付取消
                            Log.e("zkf", "pay pay_defeat" + msg);
                            onPayResult(2);
                        }

                        @Override
                        public void defeat(String s) {
                            //支付失败
                            Log.e("zkf", "pay defeat" + s);
                            onPayResult(1);
                        }
                    });

                } catch (Exception e) {
                    Log.e("U8SDK", "Got exception when handle pay info: " + e.toString());
                }
            }
        });

        // Logs as soon as the runnable is posted, before the payment starts.
        Log.i(TAG, "SdkOrderGoods: ");
    }

    //显示或隐藏SDK界面上的悬浮图标
    public void SdkShowOrHideFloatingIcon(boolean b) {
        // Only logs; the boolean is not used.
        Log.i(TAG, "SdkShowOrHideFloatingIcon: ");
    }

    //恢复游戏
    public void SdkResumeGame() {
        // Only logs.
        Log.i(TAG, "SdkResumeGame: ");

    }

    //注销帐号
    public void SdkLogout() {
        // Shows the same exit confirmation dialog as SdkExit.
        Log.i(TAG, "SdkLogout: ");
        SignOut();

    }

    //同样info的，可以不实现
    public boolean SdkHasExit() {
        Log.i(TAG, "SdkHasExit: ");
        // Always returns false.
        return false;

    }


    //退出帐号
    public void SdkExit() {
        // Shows the dialog before logging.
        SignOut();
        Log.i(TAG, "SdkExit: ");

    }

    //同样info的，可以不实现
    public boolean ShouldUseDefaultUpgradingDialog() {
        Log.i(TAG, "ShouldUseDefaultUpgradingDialog: ");
        // Always returns false.
        return false;

    }

    /**
     * Reports role data to the SDK. gameEvent 0, 1 and 2 map to createrole, enterserver and
     * levelup, and any other value sends nothing. Only the server, role, level and money values
     * are forwarded; the other SDK fields get fixed values.
     */
    public void SubmitPlayerInfo(final String uId, final String playerId, final String playerName, final String playerLevel,
                                 final String playerVipLevel, final String playerMoney, final String serverId, final String serverName,
                                 final String guildId, final String guildName, final int playerCreateTime, final int playerLevelUpTime,
                                 final int playerloginTime, int gameEvent) {
        //上报用户信息
        Log.i(TAG, "SubmitPlayerInfo: 进来了");
        // This is the only check done on the calling thread; an empty name returns before any
        // UI-thread work.
        if (playerName == null || playerName.isEmpty()) {
            Log.i(TAG, "玩家名为null");
            return;
        }
        Log.i(TAG, "玩家名：" + playerName);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameInfor gameinfor = new GameInfor();
                    gameinfor.setService_name(serverName);
                    gameinfor.setService_id(serverId);
                    gameinfor.setRole_id(playerId);
                    gameinfor.setRole_name(playerName);
                    // A null playerLevel throws NullPointerException on the next line; it is
                    // caught below and only logged.
                    String newPlayerLevel = playerLevel;
                    // Example: "0" or "" becomes "1", while "5" is kept as it is.
                    if (newPlayerLevel.equals("0") || newPlayerLevel.equals("")) {
                        newPlayerLevel = "1";
                    }
                    gameinfor.setRole_level(newPlayerLevel);
                    gameinfor.setDescribe("");
                    // Power, experience, VIP and party name are sent as the fixed value "0".
                    gameinfor.setPower_value("0");
                    gameinfor.setMoney(playerMoney);
                    gameinfor.setExperience("0");
                    gameinfor.setVip("0");
                    gameinfor.setPartyName("0");
                    // The role time is the current time in milliseconds, not playerCreateTime.
                    gameinfor.setRole_time(System.currentTimeMillis() + "");

                    String strLog = "用户ID：" + playerId + ";用户名：" + playerName + "；用户等级：" + newPlayerLevel + "；用户vip等级：" + playerVipLevel + "；金额：" + playerMoney + "；服务器ID:" + serverId + ";服务器名：" + serverName + "；事件：" + gameEvent;
                    Log.i(TAG, "run: " + strLog);
                    GameInforListen listen = new GameInforListen() {
                        @Override
                        public void game_info_success(String msg) {
                            //上传数据成功
                            Log.e("zkf", "set roledata game_info_success" + msg);
                        }

                        @Override
                        public void defeat(String s) {
                            //上传数据失败
                            Log.e("zkf", "set roledata defeat " + s);
                        }

                        @Override
                        public void game_info_defeat(String s) {
                            Log.e("zkf", " set roledata game_info_defeat" + s);
                        }
                    };

                    // The same listener is used for all three events; its callbacks only log.
                    switch (gameEvent) {
                        case 0:
                            //角色创建
                            gameinfor.setRole_type("createrole");
                            SuperHelper.geApi().setData(gameinfor, listen);
                            break;
                        case 1:
                            //进入游戏
                            gameinfor.setRole_type("enterserver");
                            SuperHelper.geApi().setData(gameinfor, listen);
                            break;
                        case 2:
                            //角色升级
                            gameinfor.setRole_type("levelup");
                            SuperHelper.geApi().setData(gameinfor, listen);
                            break;
                        // Any other event, for example 3, builds the bean but makes no SDK call.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.e("zkf", "Got exception when submit ExtraData: " + e.toString());
                }
            }
        });
    }

    //得到渠道ID
    public int SdkGetChannelType() {
        Log.i(TAG, "SdkGetChannelType: ");
        // The manifest value must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException to the caller uncaught.
        int sdkchannel = Integer.parseInt(SuperUtil.getManifest("SDK_Channel_ID"));
        Log.i(TAG, "QPApplication GetSDKChannel: " + sdkchannel);
        return sdkchannel;

    }


    //得到游戏id
    public int SdkGetGameID() {
        Log.i(TAG, "得到游戏ID: ");
        // Same parsing rule as the channel id: a non-numeric value throws NumberFormatException
        // uncaught.
        int gameId = Integer.parseInt(SuperUtil.getManifest("Super_Game_ID"));
        Log.i(TAG, "SdkGetGameID:配置游戏id " + gameId);
        return gameId;

    }

    /**
     * Asks the SDK whether entry is allowed, using a fixed server name and id; the answer is only
     * logged and is not passed to Unity.
     */
    public void CanEnter(String extraData){
        GameInfor gameinfor = new GameInfor();
        gameinfor.setService_name("测试服1");
        gameinfor.setService_id("10086");
        SuperHelper.geApi().canEnter(gameinfor, new CanEnterListen() {
                    @Override
                    public void canEnterListen(boolean b) {
                        Log.i("TFSDK", "渠道上传数据-升级" + b);
                    }
                });


            }
    private void OnVideoRewardCallBack(String super_user_id) {
        //广告奖励的回调
    }

    private void OnVideoCloseCallBack(String msg) {
        //关闭广告的回调
    }


    public void SDKPay(final String data) {
        Log.i("zkf", "call pay begin with pay info: " + data);

        // Parses the JSON and submits the payment on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Every key read below is required: getString throws JSONException for a
                    // missing key, and the exception is caught at the end, so no result reaches
                    // Unity.
                    JSONObject jsonObjData = new JSONObject(data);
                    // Numeric fields arrive as strings; "2" parses to 2, while "2.5" throws
                    // NumberFormatException and aborts the payment.
                    int buyNum = Integer.parseInt(jsonObjData.getString("buyNum"));
                    String productDesc = jsonObjData.getString("productDesc");
                    String productId = jsonObjData.getString("productId");
                    int price = Integer.parseInt(jsonObjData.getString("price"));
                    String orderId = jsonObjData.getString("orderId");
                    String serverId = jsonObjData.getString("serverId");
                    String serverName = jsonObjData.getString("serverName");
                    String roleId = jsonObjData.getString("roleId");
                    String roleName = jsonObjData.getString("roleName");
                    int roleLevel = Integer.parseInt(jsonObjData.getString("roleLevel"));
                    String vip = jsonObjData.getString("vip");
                    String extension = jsonObjData.getString("extension");
                    int coinNum = Integer.parseInt(jsonObjData.getString("coinNum"));
                    String productName = jsonObjData.getString("productName");


                    SupersdkPay superpay = new SupersdkPay();
                    superpay.setCount(1);
                    superpay.setGame_order_sn(orderId);
                    superpay.setGood_id(productId);
                    superpay.setGood_name(productName);
                    // Unlike SdkOrderGoods, the price is not scaled: "60" becomes 60.0f.
                    superpay.setMoney(price * 1.0F);
                    superpay.setPay_time(System.currentTimeMillis() + "");
                    // Example: orderId "A1", productId "p9" and roleId "r3" give the remark
                    // "A1_p9_r3".
                    superpay.setRemark(orderId + "_" + productId + "_" + roleId);
                    superpay.setRole_id(roleId);
                    superpay.setRole_name(roleName);
                    superpay.setRole_level(String.valueOf(roleLevel));
                    superpay.setService_id(serverId);
                    superpay.setService_name(serverName);

                    Log.e("zkf", "starting call pay().extension =" + extension);
                    Log.e("zkf", "starting call pay().orderid=" + orderId + "payData:" + data);


                    // Uses the same code mapping as SdkOrderGoods: 0 for success, 2 for pay_defeat
                    // and 1 for defeat.
                    SuperHelper.geApi().pay(superpay, new PayListen() {
                        @Override
                        public void pay_success(String msg) {
                            //支付成功
                            Log.e("zkf", "pay pay_success" + msg);
                            onPayResult(0);

                        }

                        @Override
                        public void pay_defeat(String msg) {
                            //支付取消
                            Log.e("zkf", "pay pay_defeat" + msg);
                            onPayResult(2);

                        }

                        @Override
                        public void defeat(String s) {
                            //支付失败
                            Log.e("zkf", "pay defeat" + s);
                            onPayResult(1);

                        }
                    });

                } catch (Exception e) {
                    Log.e("U8SDK", "Got exception when handle pay info: " + e.toString());
                }
            }
        });

    }

    /**
     * payLevel becomes the code field unchanged. Example: 2 gives
     * {"code":2,"data":"{\"msg\":\"\"}"}, sent to OnSdkOrderResult on the UI thread.
     */
    public void onPayResult(final int payLevel) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "pay onPayResult" + payLevel);
                JSONObject retObj = new JSONObject();
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("msg", "");
                    retObj.put("code", payLevel);
                    retObj.put("data", dataObj.toString());
                    //把支付结果传给unity
                    CallUnityCallback("OnSdkOrderResult", retObj.toString());

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                // Logs the JSON even when building it failed; in that case the JSON is partial.
                Log.d(TAG, "pay onPayResult" + retObj.toString());
            }
        });
    }


    //退出确认对话框
    public void SignOut() {
        // The dialog is shown directly rather than posted, so callers must be on a thread with a
        // Looper, normally the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("退出确认");
        builder.setMessage("是否离开?");
        // Back or an outside touch dismisses the dialog, just like the button labelled "否".
        builder.setCancelable(true);
        // The positive button carries the "否" label and only closes the dialog; leaving is on the
        // neutral "是" button.
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mActivity.finish();
                // finish() is followed by System.exit(0), which ends the process without waiting
                // for the remaining lifecycle callbacks.
                System.exit(0);
            }
        });
        builder.show();
    }

    public void onBackPressed() {

        // Leaves the exit confirmation to the SDK; confirm finishes the Activity and exits the
        // process, while cancel only prints.
        SuperHelper.geApi().EndGame(new LogoutGameListen() {
            @Override
            public void confirm() {
                System.out.println("我是游戏退出方法");
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void cancel() {
                System.out.println("我是游戏取消方法");
            }
        });
    }

    public void OpenGmStore(String openType) {
        Log.i("zkf", "OpenGMStore:" + openType);
        // Matching is exact and case-sensitive, and unknown values do nothing. A null openType
        // throws NullPointerException.
        if (openType.equals("GMStore")) {
            GMHelper.geApi().openGMStore(FunctionType.GMStore, mActivity, new IGmTopupListen() {
                @Override
                public void onTopupClick() {
                    Log.i("zkf", "OpenGMStore:onTopupClick");
                    // The top-up click only logs, on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "OpenGMStore:onTopupClick running in ui thread."+"GMStore");
                        }
                    });
                }
            });
        } else if (openType.equals("ResourcesStore")) {
            Log.i("zkf", "OpenGMStore:open ResourcesStore");
            // ResourcesStore is opened with a null listener, so top-up clicks get no callback
            // here.
            GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, mActivity, null);
        } else if (openType.equals("SuperDiscount")) {
            Log.i("zkf", "OpenGMStore:open SuperDiscount");
            GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, mActivity, new IGmTopupListen() {
                @Override
                public void onTopupClick() {
                    Log.i("zkf", "OpenGMStore:onTopupClick, SuperDiscount.");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "OpenGMStore:onTopupClick running in ui thread."+"SuperDiscount");

                        }
                    });
                }
            });
        }
    }


    public void onSaveInstanceState(Bundle outState) {
        // Throws NullPointerException if SdkInit has not run, because superHelper is still null.
        superHelper.activity_save_instance_state(outState);
    }

    //给上一个预留的东西设置值
    public void onRestoreInstanceState(Bundle outState) {
        // Like the save method, this requires SdkInit to have set superHelper first.
        superHelper.activity_restore_instance_state(outState);
    }



    //通过反射调用UnityPlayer.UnitySendMessage
    private boolean CallUnityCallback(String functionName, String Msg) {
        // Looks up UnityPlayer by name and invokes its static UnitySendMessage on the
        // CallbackObject GameObject. Any failure shows a toast and returns false.
        try {
            Class u3d = Class.forName("com.unity3d.player.UnityPlayer");
            Method sendMessage = u3d.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // For a static method the receiver argument is ignored, so passing the Class object
            // has no effect.
            sendMessage.invoke(u3d, "CallbackObject", functionName, Msg);
            return true;
        } catch (Exception e) {
            showToast("Exception When Call Unity SDKMgr");
            return false;
        }
    }

    /**
     * Builds the ad request fields and logs that ads are not supported; no ad is shown and nothing
     * reaches Unity.
     */
    public void ShowRewardVideoAd(final String super_user_id, final String codeId, final String callbackUrl) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("code_id", codeId);
            retObj.put("user_id", super_user_id);
            retObj.put("orientation", 2);
            retObj.put("extra", callbackUrl);
            Log.e(TAG, "isSupport AD:" + false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
