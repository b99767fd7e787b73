package com.cydator.floatmenu;

import java.io.File;

/**
 * @Description: 悬浮菜单状态：登录令牌与菜单图标文件
 */
public class FloatMenuState {

    /** The sign-in token of the current session; empty until TokenSession gets one. */
    public static String token;

    public File speedMarkIconFile;
    public File speedTitleIconFile;
    public File clicksTitleIconFile;
    public File toolsTitleIconFile;
    public File smallWindowTitleIconFile;
    public File screenTitleIconFile;

}
