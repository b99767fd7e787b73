/*
 * Six icon File targets, all null until set, with no logic of their own.
 */
package com.cydator.config;

import java.io.File;

/**
 * @Description: 图标组的目标，IconBundleLoader 依次写入
 */
public class LoaderConfig {

    public File speedMarkIcon;
    public File speedTitleIcon;
    public File clicksTitleIcon;
    public File toolsTitleIcon;
    public File smallWindowTitleIcon;
    public File screenTitleIcon;

}
