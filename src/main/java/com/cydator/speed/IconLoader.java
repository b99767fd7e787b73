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
    public static void setScreenIconFile(FloatMenuState FloatMenuState,Runnable onComplete, boolean id, File result) {
        FloatMenuState.screenTitleIconFile =  result;
        onComplete.run();
    }

    /**
     * Each link stores the file from the previous download, then starts the next. Failed or
     * skipped downloads are stored as null.
     */
    public static void loadSmallWindowIcon(FloatMenuState FloatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean id, File result) {
        FloatMenuState.toolsTitleIconFile =  result;
        loadIconFile(context, data.getSmallWindowTitleIcon(), (id1, result1) -> loadScreenIcon(FloatMenuState,context, data,  onComplete, id1, result1));
    }

    public static void loadToolsIcon(FloatMenuState FloatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean id, File result) {
        FloatMenuState.clicksTitleIconFile =  result;
        loadIconFile(context, data.getToolsTitleIcon(), (id1, result1) -> loadSmallWindowIcon(FloatMenuState,context, data,  onComplete, id1, result1));
    }

    public static void loadClicksIcon(FloatMenuState FloatMenuState, Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean id, File result) {
        FloatMenuState.speedTitleIconFile =  result;
        loadIconFile(context, data.getClicksTitleIcon(), (id1, result1) -> loadToolsIcon(FloatMenuState,context, data,  onComplete, id1, result1));
    }

    public static void loadSpeedIcon(FloatMenuState FloatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean id, File result) {
        FloatMenuState.speedMarkIconFile =  result;
        loadIconFile(context, data.getSpeedTitleIcon(), (id1, result1) -> loadClicksIcon(FloatMenuState,context, data,  onComplete, id1, result1));
    }

    public static void loadScreenIcon(FloatMenuState FloatMenuState,Context context, GetTokenResultDto.Data data, Runnable onComplete, boolean id, File result) {
        FloatMenuState.smallWindowTitleIconFile =  result;
        loadIconFile(context, data.getScreenTitleIcon(), (id1, result1) -> setScreenIconFile(FloatMenuState,onComplete, id1, result1));
     
    }

    /**
     * Downloads run one after another in a fixed order: speed mark, speed title, clicks title,
     * tools title, small window title, screen title. onComplete runs after all six, whether or not
     * any succeeded.
     */
    public static void loadSpeedMarkIcon(Context context, GetTokenResultDto.Data data, FloatMenuState FloatMenuState,Runnable onComplete) {
   
        // Throws on null data before any download starts.
        data.toString();


        loadIconFile(context, data.getSpeedMarkIcon(), (id, result) -> loadSpeedIcon(FloatMenuState,context, data,  onComplete, id, result));
    }

    public static void loadIconFile(Context context, String iconUrl, IconLoadCallback callback) {
        // A null or empty URL calls back at once on the caller's thread with a null file, so the
        // chain still continues.
        if (iconUrl == null || iconUrl.isEmpty()) {
            callback.onIconLoaded(false, null);
            return;
        }
        IconDownloader.download(context, iconUrl, (result, id) -> {
            // Success is reported only when the downloader returns a file.
            callback.onIconLoaded(result != null, result);
        });
    }

    public interface IconLoadCallback {
        void onIconLoaded(boolean success, File file);
    }
}
