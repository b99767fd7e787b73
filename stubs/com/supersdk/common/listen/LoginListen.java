// Stand-in for the login/pay SDK's listener of the same name (the real SDK is not available).
package com.supersdk.common.listen;

public interface LoginListen {
    void login_success(String msg);

    void login_defeat(String msg);

    void defeat(String msg);
}
