/*
 * Lists the four features the toolbox can offer, one constant each.
 */
package com.cydator.sdk.common.base.inerface;

/**
 * @Description: 工具箱功能
 */
public enum GmtFeature {
    SPEED, SIMULATE_CLICK, PIP, SCREEN_RECORD
}
