package com.cydator.speed;

import android.content.Context;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.resource.IconDownloader;
import com.cydator.sdk.server.model.GetTokenResultDto;

import java.io.File;

public class IconLoader {
    /**
     * The last link in the chain: it stores the screen icon and runs onComplete exactly once.
     */
    public static void setScreenIconFile(FloatMenuState floatMenuState,Runnable onComplete, boolean success, File result) {
        floatMenuState.screenTitleIconFile =  result;
        onComplete.run();
    }

    /**
     * Each link stores the file from the previous download, then starts the next. Failed or
     * skipped downloads are stored as null.
     */
    public static void loadSmallWindowIcon(FloatMenuState floatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean success, File result) {
        floatMenuState.toolsTitleIconFile =  result;
        loadIconFile(context, data.getSmallWindowTitleIcon(), (success1, result1) -> loadScreenIcon(floatMenuState,context, data,  onComplete, success1, result1));
    }

    public static void loadToolsIcon(FloatMenuState floatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean success, File result) {
        floatMenuState.clicksTitleIconFile =  result;
        loadIconFile(context, data.getToolsTitleIcon(), (success1, result1) -> loadSmallWindowIcon(floatMenuState,context, data,  onComplete, success1, result1));
    }

    public static void loadClicksIcon(FloatMenuState floatMenuState, Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean success, File result) {
        floatMenuState.speedTitleIconFile =  result;
        loadIconFile(context, data.getClicksTitleIcon(), (success1, result1) -> loadToolsIcon(floatMenuState,context, data,  onComplete, success1, result1));
    }

    public static void loadSpeedIcon(FloatMenuState floatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean success, File result) {
        floatMenuState.speedMarkIconFile =  result;
        loadIconFile(context, data.getSpeedTitleIcon(), (success1, result1) -> loadClicksIcon(floatMenuState,context, data,  onComplete, success1, result1));
    }

    public static void loadScreenIcon(FloatMenuState floatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean success, File result) {
        floatMenuState.smallWindowTitleIconFile =  result;
        loadIconFile(context, data.getScreenTitleIcon(), (success1, result1) -> setScreenIconFile(floatMenuState,onComplete, success1, result1));
     
    }

    /**
     * Downloads run one after another in a fixed order: speed mark, speed title, clicks title,
     * tools title, small window title, screen title. onComplete runs after all six, whether or not
     * any succeeded.
     */
    public static void loadSpeedMarkIcon(Context context, GetTokenResultDto.Data data, FloatMenuState floatMenuState,Runnable onComplete) {
   
        // Throws on null data before any download starts.
        data.toString();


        loadIconFile(context, data.getSpeedMarkIcon(), (success, result) -> loadSpeedIcon(floatMenuState,context, data,  onComplete, success, result));
    }

    public static void loadIconFile(Context context, String iconUrl, IconLoadCallback callback) {
        // A null or empty URL calls back at once on the caller's thread with a null file, so the
        // chain still continues.
        if (iconUrl == null || iconUrl.isEmpty()) {
            callback.onIconLoaded(false, null);
            return;
        }
        IconDownloader.download(context, iconUrl, (result, isCache) -> {
            // Success is reported only when the downloader returns a file.
            callback.onIconLoaded(result != null, result);
        });
    }

    public interface IconLoadCallback {
        void onIconLoaded(boolean success, File file);
    }
}
