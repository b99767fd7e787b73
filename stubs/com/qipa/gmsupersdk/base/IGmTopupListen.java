// Stand-in for the GM store SDK's top-up listener (the real SDK is not available).
package com.qipa.gmsupersdk.base;

public interface IGmTopupListen {
    void onTopupClick();
}
