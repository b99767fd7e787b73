/*
 * Hosts the Unity player and forwards each Android lifecycle callback, activity result, new
 * intent, configuration change and permission result to the superHelper of the object returned by
 * PaySDK.instance(this). Back key, state save and state restore go to that object directly. SDK
 * setup starts in onCreate. The rest are helper calls: permission request and check, a toast, an
 * HTTP DNS flag, and an exit flow through SuperHelper.geApi().EndGame.
 */
package com.cn.zenvenix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.presenter.SuperHelper;
import com.unity3d.player.UnityPlayerActivity;

public class BridgeActivity extends UnityPlayerActivity {
	String TAG = "zkf";
	
	boolean _isInitSDK = false;
	boolean HTTPDNS = false;
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Log.e(TAG, Thread.currentThread().getName());
		// Runs after super.onCreate, which Android requires first; savedInstanceState is null on a
		// fresh launch and holds the saved bundle after recreation.
		PaySDK.instance(this).SdkInit(savedInstanceState);
    }
	
	public void  QuePermission(Context context, String permission[]) {
		// The context argument is not used; the answer arrives in onRequestPermissionsResult under
		// request code 123.
		requestPermissions(permission, REQUEST_CODE_ASK_PERMISSIONS);
	}
    
	public void CheckPermission(Context context, String permission[]) {
		PackageManager localPackageManager = context.getPackageManager();
		String localString = context.getPackageName();
		// Sized for the case where every permission is denied; deniedCount marks how many slots
		// are filled, so with 3 permissions and 1 denied, slots 1 and 2 stay null.
		String[] deniedPermissions = new String[permission.length];
		int deniedCount = 0;
		for (String curPermission : permission) {
			// Checks against this app's own package name, one permission at a time.
			if (PackageManager.PERMISSION_DENIED == localPackageManager.checkPermission(curPermission, localString)){
				android.util.Log.w("CheckPermission",
				"required permission not granted . permission = " + curPermission);
				deniedPermissions[deniedCount++] = curPermission;
			}
		}
	}	
	
	public void SetPrivacyAgree() {		
		android.util.Log.i(TAG, "QPApplication SetPrivacyAgree Called");
	}
	
	public void SetGameVersion(String verStr) {
		android.util.Log.i(TAG, "QPApplication SetGameVersion Called");
	}	
	
	public void ShowDialogWin() {
		
	}
	
	public boolean showToast(String content) 
    {
    	Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        return true;
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The SDK sees the result before the Unity player's handling in super.
        PaySDK.instance(this).superHelper.activity_Result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    public void onStart()
    {
        super.onStart();
        PaySDK.instance(this).superHelper.activity_start();
    }
	
	@Override
    public void onPause()
    {
        super.onPause();
        PaySDK.instance(this).superHelper.activity_pause();
    }
	
	@Override
    public void onResume()
    {
        super.onResume();
        PaySDK.instance(this).superHelper.activity_resume();
    }
	
	@Override
    public void onNewIntent(Intent intent)
    {
        PaySDK.instance(this).superHelper.activity_newIntent(intent);
        super.onNewIntent(intent);
    }
	
	@Override
    public void onStop()
    {
        super.onStop();
        PaySDK.instance(this).superHelper.activity_stop();
    }
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        PaySDK.instance(this).superHelper.activity_destroy();
    }
	
	@Override
    public void onRestart()
    {
        super.onRestart();
        PaySDK.instance(this).superHelper.activity_restart();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        PaySDK.instance(this).superHelper.activity_configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event){
		Log.v("zkf","dispatchKeyEvent:" + event.getKeyCode());
		
		// Only the key-down of Back is consumed here; the matching key-up and all other keys pass
		// to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){   
            onBackPressed();
            return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so Back does not finish the activity; PaySDK decides
        // what happens.
        PaySDK.instance(this).onBackPressed();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		PaySDK.instance(this).onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		PaySDK.instance(this).onRestoreInstanceState(savedInstanceState);
	}
	
	public void onEscPressed() {
		Log.v("zkf","onEscPressed.");

		SuperHelper.geApi().EndGame(new LogoutGameListen() {
			public void confirm() {
				System.out.println("我是游戏退出方法");
				// finish() closes the activity, then System.exit ends the whole process.
				finish();
				System.exit(0);
			}

			public void cancel() {
				// On cancel the game keeps running.
				System.out.println("我是游戏取消方法");
			}
		});
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stays true if grantResults is empty; with {GRANTED, DENIED} the loop sets it false at
        // the second entry and stops.
        boolean isAllGranted = true;

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
			default:
				// Request codes other than 123 go to the default handling.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
		// The SDK receives every permission result, whatever its request code.
		PaySDK.instance(this).superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	// 开启httpdns
	public void setHttpDnsOpen(boolean open) {
		// Only stores the flag.
		HTTPDNS = open;
	}
}
