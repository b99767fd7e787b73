// Stand-in for the login/pay SDK's listener of the same name (the real SDK is not available).
package com.supersdk.common.listen;

public interface LogoutListen {
    void logout_success(String msg);

    void logout_defeat(String msg);

    void defeat(String msg);
}
