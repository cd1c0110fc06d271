/*
 * Holds the server base address and the relative endpoint paths, grouped by feature: account, shop
 * and VIP payment, cards and repayment plans, cashier, and wallet. testUrl is the only non-final
 * field. It is resolved once from a system property when the class is initialised. Paths have no
 * leading slash, so joining one to a base that ends in "/" gives a single separator, as in base +
 * "customer/login".
 */
package com.jay.yixianggou.api;

/**
 * ================================================
 * 功能：服务器地址与接口路径
 * ================================================
 */
public class AppConstants {
    /**
     * 服务器地址：默认指向本机的 stubs/server，可用系统属性 yixianggou.server 改写
     */
    public static String testUrl = System.getProperty("yixianggou.server", "http://127.0.0.1:8765/");

    /**
     * OkHttpUtils 签名用的平台标识与密钥
     */
    public static final String platform = "android";
    /**
     * Declared final, unlike testUrl, so it cannot be changed at run time.
     */
    public static final String md5password = "yixianggou";

    //账号
    public static final String login = "customer/login";
    /**
     * The account paths all sit under the "customer/" prefix.
     */
    public static final String register = "customer/register";
    public static final String sendsms = "customer/register_sendsms";
    public static final String rePassword = "customer/rePassword";
    public static final String changePassword = "customer/changePassword";
    public static final String loginOut = "customer/loginOut";
    public static final String getLevel = "customer/getLevel";
    public static final String myFriends = "customer/myFriends";
    public static final String upHead = "customer/upHead";
    public static final String upReal = "customer/upReal";
    public static final String upPoster = "customer/upPoster";
    public static final String posterList = "customer/posterList";
    public static final String upQrcode = "customer/upQrcode";
    public static final String upSuggest = "customer/upSuggest";

    //商城
    public static final String homeData = "shop/homeData";
    /**
     * Shop paths use "shop/". The VIP price and payment paths further down use "vip/" even though
     * they are grouped here.
     */
    public static final String getById = "shop/getById";
    public static final String addAddress = "shop/addAddress";
    public static final String orderPay = "shop/orderPay";
    public static final String appPay = "shop/appPay";
    public static final String historicalOrder = "shop/historicalOrder";
    public static final String getVipPrice = "vip/getVipPrice";
    public static final String winXinPay = "vip/winXinPay";

    //信用卡
    public static final String cardList = "card/cardList";
    /**
     * Card paths use "card/", and the paths from formulatePlan onward use "plan/".
     */
    public static final String addCard = "card/addCard";
    public static final String sendCode = "card/sendCode";
    public static final String quickSendCode = "card/quickSendCode";
    public static final String relationCreditCard = "card/relationCreditCard";
    public static final String getDebitCard = "card/getDebitCard";
    public static final String formulatePlan = "plan/formulatePlan";
    public static final String submitPlan = "plan/submitPlan";
    public static final String queryAppointment = "plan/queryAppointment";
    public static final String queryConsumeBill = "plan/queryConsumeBill";
    public static final String queryRepaymentBill = "plan/queryRepaymentBill";

    //收银台
    public static final String cashRegisterCharge = "cashier/cashRegisterCharge";
    /**
     * Cashier paths share the "cashier/" prefix.
     */
    public static final String cashRegisterWithdrawal = "cashier/cashRegisterWithdrawal";
    public static final String cashRegisterBill = "cashier/cashRegisterBill";

    //钱包
    public static final String myWallet = "wallet/myWallet";
    /**
     * Wallet paths share the "wallet/" prefix.
     */
    public static final String cashWithdrawal = "wallet/cashWithdrawal";
    public static final String confirmWithdrawal = "wallet/confirmWithdrawal";
    public static final String queryExtractBill = "wallet/queryExtractBill";
    public static final String queryProfitStatement = "wallet/queryProfitStatement";
    public static final String subordinateProfit = "wallet/subordinateProfit";
}
