// Stand-in for the login/pay SDK's listener of the same name (the real SDK is not available).
package com.supersdk.common.listen;

public interface LogoutGameListen {
    void confirm();

    void cancel();
}
