/*
 * Callback the toolbox panel uses to report that it has been dismissed.
 */
package com.cydator.sdk.common.base.inerface;

/**
 * @Description: 工具箱面板事件监听
 */
public interface GmtBoxViewListener {

    void onPanelDismiss();
}
