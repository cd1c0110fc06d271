/*
 * View that supplies the phone, password and code as Strings and is told the outcome as a String
 * message.
 */
package com.jay.yixianggou.iview;

public interface IForgetPwdSecondView {
    String getPhone();
    String getPassword();
    String getIdentifyCode();
    void onSuccess(String _message);
    void onErro(String _message);
}
