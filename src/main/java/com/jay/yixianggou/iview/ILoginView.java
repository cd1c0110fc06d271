/*
 * Login view that supplies credentials as Strings and receives either user info or an error, also
 * as a String.
 */
package com.jay.yixianggou.iview;

public interface ILoginView {
    String getUserName();
    String getPassWord();
    void getUserInfo(String userInfo);
    void getUserInfoErro(String userInfo);
}
