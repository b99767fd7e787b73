/*
 * Downloads six icons one after another, stores each file in a LoaderConfig, then runs a final
 * action. Each step records the previous download's file in its field and starts the next
 * download. The order is speed mark, speed title, clicks title, tools title, small window title,
 * then screen title. A missing URL or failed download still advances the chain and leaves that
 * field null, so nextAction runs once the last callback fires.
 */
package com.cydator.ui;

import android.content.Context;

import com.cydator.config.LoaderConfig;
import com.cydator.resource.IconDownloader;
import com.cydator.sdk.server.model.GetTokenResultDto;

import java.io.File;

/**
 * @Description: 顺序加载图标组
 */
public class IconBundleLoader {

    /**
     * 依次加载全部图标，完成后执行 nextAction
     */
    public static void loadSpeedMarkIcon(Context context, GetTokenResultDto.Data data, LoaderConfig target, Runnable nextAction) {
        data.toString();
        // Starts the chain. Each later step sets its field from the file alone, so a failed
        // download stores null.
        loadIcon(context, data.getSpeedMarkIcon(), (success, iconFile) -> loadSpeedIcon(target, context, data, nextAction, success, iconFile));
    }

    public static void loadSpeedIcon(LoaderConfig target, Context context, GetTokenResultDto.Data data, Runnable nextAction, boolean success, File iconFile) {
        target.speedMarkIcon = iconFile;
        loadIcon(context, data.getSpeedTitleIcon(), (success2, iconFile2) -> loadClicksIcon(target, context, data, nextAction, success2, iconFile2));
    }

    public static void loadClicksIcon(LoaderConfig target, Context context, GetTokenResultDto.Data data, Runnable nextAction, boolean success, File iconFile) {
        target.speedTitleIcon = iconFile;
        loadIcon(context, data.getClicksTitleIcon(), (success2, iconFile2) -> loadToolsIcon(target, context, data, nextAction, success2, iconFile2));
    }

    public static void loadToolsIcon(LoaderConfig target, Context context, GetTokenResultDto.Data data, Runnable nextAction, boolean success, File iconFile) {
        target.clicksTitleIcon = iconFile;
        loadIcon(context, data.getToolsTitleIcon(), (success2, iconFile2) -> loadSmallWindowIcon(target, context, data, nextAction, success2, iconFile2));
    }

    public static void loadSmallWindowIcon(LoaderConfig target, Context context, GetTokenResultDto.Data data, Runnable nextAction, boolean success, File iconFile) {
        target.toolsTitleIcon = iconFile;
        loadIcon(context, data.getSmallWindowTitleIcon(), (success2, iconFile2) -> loadScreenIcon(target, context, data, nextAction, success2, iconFile2));
    }

    public static void loadScreenIcon(LoaderConfig target, Context context, GetTokenResultDto.Data data, Runnable nextAction, boolean success, File iconFile) {
        target.smallWindowTitleIcon = iconFile;
        loadIcon(context, data.getScreenTitleIcon(), (success2, iconFile2) -> {
            applyFileAndRun(target, nextAction, success2, iconFile2);
        });
    }

    public static void applyFileAndRun(LoaderConfig target, Runnable nextAction, boolean success2, File iconFile2) {
        target.screenTitleIcon = iconFile2;
        nextAction.run();
    }

    /**
     * Reports success as file != null. A null or empty URL calls back at once with no file on the
     * caller's thread, without using the downloader.
     */
    public static void loadIcon(Context context, String url, IconCallback callback) {
        if (url != null && !url.isEmpty()) {
            IconDownloader.download(context, url, (file, isCache) -> {
                callback.onIconLoaded(file != null, file);
            });
        } else {
            callback.onIconLoaded(false, null);
        }
    }

    /**
     * Receives the outcome of one loadIcon call; file is null whenever success is false.
     */
    public interface IconCallback {

        void onIconLoaded(boolean success, File file);

    }

}
