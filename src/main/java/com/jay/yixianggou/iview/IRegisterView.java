/*
 * Registration view that gives the phone, password, code and referrer phone as Strings, and takes
 * success and error messages as Strings.
 */
package com.jay.yixianggou.iview;

public interface IRegisterView {
    String getPhone();
    String getPassword();
    String getSendCode();
    String getReferrerPhone();
    void onSuccess(String message);
    void onErro(String msg);
}
