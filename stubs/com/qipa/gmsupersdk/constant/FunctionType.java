// Stand-in for the GM store SDK's store kinds (the real SDK is not available).
package com.qipa.gmsupersdk.constant;

public enum FunctionType {
    GMStore("GM商城"), ResourcesStore("资源商城"), SuperDiscount("超值折扣");

    public final String title;

    FunctionType(String title) {
        this.title = title;
    }
}
