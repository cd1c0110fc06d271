/*
 * An in-memory backend: call() maps each endpoint name to a handler and is synchronized, so the
 * handlers change the customer, token, code, upload, card, plan and ledger collections under one
 * lock, as upload() and cashierPage() also do. Handlers find the caller through me(), which looks
 * up the Authorization field in the token map, and reject input by throwing Fail with a code and
 * message, while successes are ordered maps from ok(). One seq counter feeds ids, stored file
 * names and order-number suffixes. SMS codes live under purpose-plus-phone keys until useCode
 * consumes them, and plan drafts, keyed by three random hex strings, move into plans through
 * takeDraft.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * ================================================
 * 功能：后台的业务与内存中的数据（账号、令牌、验证码、上传、地址、商品、订单、信用卡、还款计划、
 * 收银台、钱包、分润），以及它会调用的外部服务的替身：短信网关（验证码打印到标准输出）、
 * 银行与微信支付（下单后保持未支付）、实名核验（身份证号与银行卡号格式校验）。商品订单下单时即预约快递，
 * 运单号（YT + 订单号去掉 SP）随订单生成。
 * 分润规则与费率见 StubServer 顶部说明。
 * ================================================
 */
final class Backend {

    /** 失败回复：code 不为 200，message 为中文说明 */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Customer {
        int id, inviterId, level;
        String phone, password, headUrl = "", posterUrl, wechatNum, qrUrl;
        long addTime, balance;
        RealName real;
    }

    static final class RealName {
        int id, verdict;
        String name, idcard, debitCard, debitPhone, debitBank, emblemUrl, headUrl;
        long time;
    }

    static final class Card {
        int id, customerId;
        boolean linked;
        String num, bank, phone, validay, cvn2, billday, payday, openOrderId, passageId;
    }

    static final class Consignee {
        int id, customerId;
        String name, phone, area, street;
        long time;
    }

    static final class Goods {
        int id;
        long price;
        String title, colour;
    }

    /** 商品订单（goods）或会员订单（vipId） */
    static final class Order {
        String orderNo;
        int customerId, vipId;
        Goods goods;
        Consignee consignee;
        long time;
    }

    /** 还款计划：repays、consumes 每项为 {时间毫秒, 金额分} */
    static final class Plan {
        int id, customerId, cardId;
        String type, area;
        String[] keys;
        long amount, service, planFee, revolving, max, time;
        final List<long[]> repays = new ArrayList<>();
        final List<long[]> consumes = new ArrayList<>();

        long fee() {
            return service + planFee + revolving;
        }
    }

    /** 分润、提现与收银台流水（金额以分计） */
    static final class Entry {
        int customerId, fromId, cardId;
        long fen, charge, time;
        String orderNo;
    }

    static final String APPID = "wx0000000000000000";
    static final String PARTNER_ID = "1900000000";
    static final String PAY_KEY = "stubserver-pay-key";

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private int seq = 1000;

    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Customer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Form.Part> uploads = new HashMap<>();
    private final List<Consignee> consignees = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Order> vipOrders = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final Map<String, Plan> drafts = new HashMap<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Entry> profits = new ArrayList<>();
    private final List<Entry> withdrawals = new ArrayList<>();
    private final List<Entry> cashier = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    /** 会员档位：id、价格（元）、说明 */
    private final String[][] vips = {
            {"1", "399", "开通一级会员"},
            {"2", "999", "开通二级会员"}};

    Backend(String base) {
        this.base = base;
        Customer root = new Customer();
        root.id = ++seq;
        root.phone = "13800000000";
        root.password = "123456";
        root.addTime = System.currentTimeMillis();
        customers.add(root);
        String[][] data = {{"家用榨汁机", "19900", "f4a460"}, {"保温杯套装", "8900", "4682b4"},
                {"智能手环", "15900", "2e8b57"}, {"蓝牙耳机", "29900", "9370db"}};
        for (String[] d : data) {
            Goods g = new Goods();
            g.id = goods.size() + 1;
            g.title = d[0];
            g.price = Long.parseLong(d[1]);
            g.colour = d[2];
            goods.add(g);
        }
    }

    synchronized Map<String, Object> call(String ep, Form f) {
        switch (ep) {
            case "customer/login": return login(f);
            case "customer/register": return register(f);
            case "customer/register_sendsms": return sendSms(f, "sms:", f.get("phone"), true);
            case "customer/rePassword": return rePassword(f);
            case "customer/changePassword": return changePassword(f);
            case "customer/loginOut": me(f); tokens.remove(f.get("Authorization")); return ok("退出成功");
            case "customer/getLevel": return getLevel(f);
            case "customer/myFriends": return myFriends(f);
            case "customer/upHead": return upHead(f);
            case "customer/upReal": return upReal(f);
            case "customer/upPoster": return upPoster(f);
            case "customer/posterList": return ok("获取成功", "data", posterOf(me(f)));
            case "customer/upQrcode": return upQrcode(f);
            case "customer/upSuggest": return upSuggest(f);
            case "shop/homeData": return homeData(f);
            case "shop/getById": return getById(f);
            case "shop/addAddress": return addAddress(f);
            case "shop/orderPay": return orderPay(f);
            case "shop/appPay": return appPay(f);
            case "shop/historicalOrder": return historicalOrder(f);
            case "vip/getVipPrice": return getVipPrice(f);
            case "vip/winXinPay": return winXinPay(f);
            case "card/cardList": return cardList(f);
            case "card/sendCode": me(f); return sendSms(f, "card:", f.get("phone"), false);
            case "card/addCard": return addCard(f);
            case "card/quickSendCode": return quickSendCode(f);
            case "card/relationCreditCard": return relationCreditCard(f);
            case "card/getDebitCard": return getDebitCard(f);
            case "plan/formulatePlan": return Plans.formulate(this, me(f), f);
            case "plan/submitPlan": return Plans.submit(this, me(f), f);
            case "plan/queryAppointment": return Plans.appointments(this, me(f), f);
            case "plan/queryConsumeBill": return Plans.bill(this, me(f), f, true);
            case "plan/queryRepaymentBill": return Plans.bill(this, me(f), f, false);
            case "cashier/cashRegisterCharge": me(f); return ok("获取成功", "serviceCharge", money(cashierCharge(fen(f.get("amount")))));
            case "cashier/cashRegisterWithdrawal": return cashRegisterWithdrawal(f);
            case "cashier/cashRegisterBill": return cashRegisterBill(f);
            case "wallet/myWallet": return myWallet(f);
            case "wallet/cashWithdrawal": return cashWithdrawal(f);
            case "wallet/confirmWithdrawal": return confirmWithdrawal(f);
            case "wallet/queryExtractBill": return queryExtractBill(f);
            case "wallet/queryProfitStatement": return queryProfitStatement(f);
            case "wallet/subordinateProfit": return subordinateProfit(f);
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- 账号

    private Map<String, Object> login(Form f) {
        checkSign(f);
        Customer c = byPhone(f.get("phone"));
        if (c == null) {
            throw new Fail(500, "该手机号未注册");
        }
        if (!c.password.equals(f.get("password"))) {
            throw new Fail(500, "密码错误");
        }
        String token = hex(16);
        tokens.put(token, c);
        Map<String, Object> customer = map("id", c.id, "headUrl", c.headUrl,
                "userName", realState(c) == 1 ? c.real.name : "", "loginName", c.phone);
        return ok("登录成功", "token", token, "customer", customer);
    }

    private Map<String, Object> register(Form f) {
        checkSign(f);
        String phone = f.get("phone");
        checkPhone(phone);
        if (byPhone(phone) != null) {
            throw new Fail(500, "该手机号已注册");
        }
        if (f.get("password").length() < 6) {
            throw new Fail(500, "密码不能少于6位");
        }
        Customer inviter = byPhone(f.get("referrerPhone"));
        if (inviter == null) {
            throw new Fail(500, "邀请人不存在");
        }
        useCode("sms:" + phone, f.get("sendCode"));
        Customer c = new Customer();
        c.id = ++seq;
        c.phone = phone;
        c.password = f.get("password");
        c.inviterId = inviter.id;
        c.addTime = System.currentTimeMillis();
        customers.add(c);
        return ok("注册成功");
    }

    private Map<String, Object> rePassword(Form f) {
        checkSign(f);
        Customer c = byPhone(f.get("phone"));
        if (c == null) {
            throw new Fail(500, "该手机号未注册");
        }
        if (f.get("password").length() < 6) {
            throw new Fail(500, "密码不能少于6位");
        }
        useCode("sms:" + c.phone, f.get("sendCode"));
        c.password = f.get("password");
        return ok("密码重置成功");
    }

    private Map<String, Object> changePassword(Form f) {
        Customer c = me(f);
        if (!c.password.equals(f.get("oldPassword"))) {
            throw new Fail(500, "原密码错误");
        }
        if (f.get("newPassword").length() < 6) {
            throw new Fail(500, "新密码不能少于6位");
        }
        c.password = f.get("newPassword");
        return ok("密码修改成功");
    }

    private Map<String, Object> getLevel(Form f) {
        Customer c = me(f);
        return ok("获取成功", "level", c.level, "realState", realState(c));
    }

    private Map<String, Object> myFriends(Form f) {
        Customer c = me(f);
        List<Object> rows = new ArrayList<>();
        for (int i = customers.size() - 1; i >= 0; i--) {
            Customer s = customers.get(i);
            if (s.inviterId == c.id) {
                rows.add(map("loginName", s.phone, "addTime", time(s.addTime)));
            }
        }
        return ok("获取成功", "customers", page(rows, f, 20));
    }

    // ---------------------------------------------------------------- 上传

    private Map<String, Object> upHead(Form f) {
        Customer c = me(f);
        c.headUrl = store(f, "headFile");
        return ok("上传成功", "url", c.headUrl);
    }

    private Map<String, Object> upPoster(Form f) {
        Customer c = me(f);
        c.posterUrl = store(f, "file");
        return ok("上传成功", "url", c.posterUrl);
    }

    private Map<String, Object> upQrcode(Form f) {
        Customer c = me(f);
        if (f.get("wechatNum").isEmpty()) {
            throw new Fail(500, "请填写微信号");
        }
        c.qrUrl = store(f, "wxFile");
        c.wechatNum = f.get("wechatNum");
        return ok("上传成功", "url", c.qrUrl);
    }

    private Map<String, Object> upSuggest(Form f) {
        Customer c = me(f);
        if (f.get("content").isEmpty()) {
            throw new Fail(500, "请填写反馈内容");
        }
        feedback.add(new String[]{String.valueOf(c.id), f.get("content"), store(f, "file")});
        return ok("提交成功");
    }

    /**
     * 实名提交：先待审核（2），实名核验替身在审核时长（系统属性 stubserver.reviewMillis，默认 3000 毫秒）
     * 之后给出结论：姓名不空、18 位身份证号校验位正确、储蓄卡号 16-19 位且通过 Luhn 校验 → 1，否则 3。
     */
    private Map<String, Object> upReal(Form f) {
        Customer c = me(f);
        int state = realState(c);
        if (state == 1) {
            throw new Fail(500, "已完成实名认证");
        }
        if (state == 2) {
            throw new Fail(500, "实名信息审核中");
        }
        if (f.get("customerName").isEmpty() || f.get("idcard").isEmpty() || f.get("debitCard").isEmpty()
                || f.get("debitPhone").isEmpty()) {
            throw new Fail(500, "请完善实名信息");
        }
        RealName r = new RealName();
        r.id = ++seq;
        r.emblemUrl = store(f, "cardEmblem");
        r.headUrl = store(f, "cardHead");
        r.name = f.get("customerName");
        r.idcard = f.get("idcard").toUpperCase();
        r.debitCard = f.get("debitCard");
        r.debitPhone = f.get("debitPhone");
        r.debitBank = f.get("debitBank").isEmpty() ? "银行储蓄卡" : f.get("debitBank");
        r.time = System.currentTimeMillis();
        r.verdict = idCardOk(r.idcard) && luhn(r.debitCard) ? 1 : 3;
        c.real = r;
        return ok("提交成功，等待审核");
    }

    int realState(Customer c) {
        if (c.real == null) {
            return 0;
        }
        long review = Long.getLong("stubserver.reviewMillis", 3000L);
        return System.currentTimeMillis() - c.real.time < review ? 2 : c.real.verdict;
    }

    private RealName verified(Customer c) {
        if (realState(c) != 1) {
            throw new Fail(500, "请先完成实名认证");
        }
        return c.real;
    }

    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static boolean luhn(String num) {
        if (!num.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < num.length(); i++) {
            int d = num.charAt(num.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private String store(Form f, String field) {
        Form.Part p = f.files.get(field);
        if (p == null || p.data.length == 0) {
            throw new Fail(500, "请选择图片");
        }
        String ext = "";
        int dot = p.filename.lastIndexOf('.');
        if (dot >= 0 && p.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = p.filename.substring(dot).toLowerCase();
        }
        String name = "f" + (++seq) + ext;
        uploads.put(name, p);
        return base + "/files/" + name;
    }

    synchronized Form.Part upload(String name) {
        return uploads.get(name);
    }

    String img(String colour, int w, int h) {
        return base + "/img/" + colour + ".png?w=" + w + "&h=" + h;
    }

    private String posterOf(Customer c) {
        return c.posterUrl != null ? c.posterUrl : img("c0392b", 360, 640);
    }

    // ---------------------------------------------------------------- 商城与会员

    private Map<String, Object> homeData(Form f) {
        Customer c = me(f);
        List<Object> banners = new ArrayList<>();
        for (String colour : new String[]{"e74c3c", "3498db", "27ae60"}) {
            banners.add(map("bannerUrl", img(colour, 720, 300)));
        }
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) {
            list.add(map("id", g.id, "title", g.title, "price", money(g.price), "indexUrl", img(g.colour, 300, 300),
                    "coverUrl", img(g.colour, 720, 720), "detailUrl", img(g.colour, 720, 1280)));
        }
        return ok("获取成功", "realState", realState(c), "posterState", c.posterUrl == null ? 0 : 1,
                "bannerList", banners, "goodsList", list);
    }

    private Goods goods(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        throw new Fail(500, "商品不存在");
    }

    private Map<String, Object> getById(Form f) {
        Customer c = me(f);
        goods(num(f, "id"));
        Consignee latest = null;
        for (Consignee a : consignees) {
            if (a.customerId == c.id && (latest == null || a.time >= latest.time)) {
                latest = a;
            }
        }
        Map<String, Object> r = ok("获取成功");
        if (latest != null) {
            r.put("consignee", map("id", latest.id, "consigneeName", latest.name,
                    "consigneeAddress", latest.area + latest.street, "consigneePhone", latest.phone,
                    "consigneeArea", latest.area, "consigneeStreet", latest.street));
        }
        return r;
    }

    private Map<String, Object> addAddress(Form f) {
        Customer c = me(f);
        if (f.get("consigneeName").isEmpty() || f.get("consigneePhone").isEmpty()
                || f.get("consigneeArea").isEmpty() || f.get("consigneeStreet").isEmpty()) {
            throw new Fail(500, "请完善收货信息");
        }
        Consignee a = consignee(c, num(f, "id"));
        if (a == null) {
            a = new Consignee();
            a.id = ++seq;
            a.customerId = c.id;
            consignees.add(a);
        }
        a.name = f.get("consigneeName");
        a.phone = f.get("consigneePhone");
        a.area = f.get("consigneeArea");
        a.street = f.get("consigneeStreet");
        a.time = System.currentTimeMillis();
        return ok("保存成功", "id", a.id);
    }

    private Consignee consignee(Customer c, int id) {
        for (Consignee a : consignees) {
            if (a.id == id && a.customerId == c.id) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> orderPay(Form f) {
        Customer c = me(f);
        Goods g = goods(num(f, "goodsId"));
        Consignee a = consignee(c, num(f, "consigneeId"));
        if (a == null) {
            throw new Fail(500, "请先添加收货地址");
        }
        Order o = new Order();
        o.orderNo = orderNo("SP");
        o.customerId = c.id;
        o.goods = g;
        o.consignee = a;
        o.time = System.currentTimeMillis();
        orders.add(o);
        return ok("下单成功", "orderNo", o.orderNo);
    }

    private Map<String, Object> appPay(Form f) {
        Customer c = me(f);
        for (Order o : orders) {
            if (o.orderNo.equals(f.get("orderNo")) && o.customerId == c.id) {
                return ok("下单成功", "data", prepay());
            }
        }
        throw new Fail(500, "订单不存在");
    }

    private Map<String, Object> historicalOrder(Form f) {
        Customer c = me(f);
        List<Object> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.customerId == c.id) {
                rows.add(map("expressNo", "YT" + o.orderNo.substring(2), "goodsName", o.goods.title, "goodsPrice", money(o.goods.price),
                        "goodsUrl", img(o.goods.colour, 300, 300), "payState", "0"));
            }
        }
        return ok("获取成功", "data", rows);
    }

    private Map<String, Object> getVipPrice(Form f) {
        me(f);
        List<Object> rows = new ArrayList<>();
        for (String[] v : vips) {
            rows.add(map("id", Integer.parseInt(v[0]), "price", v[1], "remark", v[2]));
        }
        return ok("获取成功", "data", rows);
    }

    private Map<String, Object> winXinPay(Form f) {
        Customer c = me(f);
        int vipId = num(f, "vipId");
        if (vipId < 1 || vipId > vips.length) {
            throw new Fail(500, "会员档位不存在");
        }
        Order o = new Order();
        o.orderNo = orderNo("VIP");
        o.customerId = c.id;
        o.vipId = vipId;
        o.time = System.currentTimeMillis();
        vipOrders.add(o);
        return ok("下单成功", "data", prepay());
    }

    /**
     * 微信支付替身的预支付参数：签名为按键名排序的 key=value&...&key=PAY_KEY 的 MD5 大写。订单不会被支付。
     */
    private Map<String, Object> prepay() {
        Map<String, Object> d = map("appid", APPID, "noncestr", hex(16), "package", "Sign=WXPay",
                "partnerid", PARTNER_ID, "prepayid", "wx" + hex(14),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : d.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        d.put("sign", md5(sb + "key=" + PAY_KEY).toUpperCase());
        return d;
    }

    // ---------------------------------------------------------------- 信用卡

    private Map<String, Object> cardList(Form f) {
        Customer c = me(f);
        List<Object> rows = new ArrayList<>();
        for (Card k : cards) {
            if (k.customerId == c.id) {
                String colour = bankColour(k.bank);
                rows.add(map("id", k.id, "cardBacks", img(colour, 640, 180), "cardBackl", img(colour, 640, 360),
                        "cardIcon", img(colour, 64, 64), "creditBank", k.bank, "creditNum", k.num));
            }
        }
        return ok("获取成功", "data", rows);
    }

    private Map<String, Object> addCard(Form f) {
        Customer c = me(f);
        verified(c);
        String num = f.get("cardnum").replace(" ", "");
        if (!num.matches("\\d{16,19}")) {
            throw new Fail(500, "信用卡号格式不正确");
        }
        checkPhone(f.get("phone"));
        for (Card k : cards) {
            if (k.customerId == c.id && k.num.equals(num)) {
                throw new Fail(500, "该信用卡已绑定");
            }
        }
        useCode("card:" + f.get("phone"), f.get("sendCode"));
        Card k = new Card();
        k.id = ++seq;
        k.customerId = c.id;
        k.num = num;
        k.bank = f.get("bank");
        k.phone = f.get("phone");
        k.validay = f.get("validay");
        k.cvn2 = f.get("cvn2");
        k.billday = f.get("billday");
        k.payday = f.get("payday");
        cards.add(k);
        return ok("绑卡成功", "id", k.id);
    }

    Card card(Customer c, int id) {
        for (Card k : cards) {
            if (k.id == id && k.customerId == c.id) {
                return k;
            }
        }
        throw new Fail(500, "信用卡不存在");
    }

    private Map<String, Object> quickSendCode(Form f) {
        Card k = card(me(f), num(f, "creditCardId"));
        if (k.linked) {
            return ok("已开通快捷还款", "state", 1, "openOrderId", k.openOrderId, "passageCreditCardId", k.passageId);
        }
        k.openOrderId = orderNo("KT");
        k.passageId = "P" + k.id;
        sendSms(f, "quick:" + k.openOrderId + ":", k.phone, false);
        return ok("验证码已发送", "state", 0, "openOrderId", k.openOrderId, "passageCreditCardId", k.passageId);
    }

    private Map<String, Object> relationCreditCard(Form f) {
        Customer c = me(f);
        for (Card k : cards) {
            if (k.customerId == c.id && !k.linked && f.get("openOrderId").equals(k.openOrderId)
                    && f.get("passageCreditCardId").equals(k.passageId)) {
                useCode("quick:" + k.openOrderId + ":" + k.phone, f.get("sendCode"));
                k.linked = true;
                return ok("开通成功");
            }
        }
        throw new Fail(500, "开通订单不存在");
    }

    private Map<String, Object> getDebitCard(Form f) {
        Customer c = me(f);
        Map<String, Object> r = ok("获取成功");
        if (realState(c) == 1) {
            String colour = bankColour(c.real.debitBank);
            r.put("data", map("debitBank", c.real.debitBank, "cardIcon", img(colour, 64, 64),
                    "debitCard", c.real.debitCard, "cardBackl", img(colour, 640, 360)));
        } else {
            r.put("data", null);
        }
        return r;
    }

    private static String bankColour(String bank) {
        return String.format("%06x", (bank == null ? 0 : bank.hashCode()) & 0x7f7f7f);
    }

    // ---------------------------------------------------------------- 收银台

    /** 收银台手续费：取现金额的 0.6% 加每笔 2.00 元 */
    static long cashierCharge(long fen) {
        if (fen <= 0) {
            throw new Fail(500, "请输入正确的金额");
        }
        return Math.round(fen * 0.006) + 200;
    }

    private Map<String, Object> cashRegisterWithdrawal(Form f) {
        Customer c = me(f);
        Card k = card(c, num(f, "creditCardId"));
        Entry e = new Entry();
        e.customerId = c.id;
        e.cardId = k.id;
        e.fen = fen(f.get("extractAmount"));
        e.charge = cashierCharge(e.fen);
        e.time = System.currentTimeMillis();
        e.orderNo = orderNo("SY");
        cashier.add(e);
        return ok("下单成功", "urlFull", base + "/cashier/page?orderNo=" + e.orderNo);
    }

    /** 收银台页面：银行替身不扣款，订单保持未支付 */
    synchronized String cashierPage(String orderNo) {
        Entry e = null;
        for (Entry x : cashier) {
            if (x.orderNo.equals(orderNo)) {
                e = x;
            }
        }
        String body = e == null ? "<p>订单不存在</p>"
                : "<p>订单号：" + e.orderNo + "</p><p>取现金额：" + money(e.fen) + " 元，手续费：" + money(e.charge)
                + " 元</p><p>支付未完成：未向银行发起扣款，订单未支付。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h3>收银台</h3>"
                + body + "</body></html>";
    }

    private Map<String, Object> cashRegisterBill(Form f) {
        return ok("获取成功", "cashRegisters", page(bill(cashier, me(f)), f, 20));
    }

    /** 账单行（提现、收银台取现）：该客户的记录，新的在前 */
    private List<Object> bill(List<Entry> entries, Customer c) {
        List<Object> rows = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.customerId == c.id) {
                rows.add(map("extractMoney", money(e.fen), "extractTime", time(e.time)));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- 钱包与分润

    private Map<String, Object> myWallet(Form f) {
        Customer c = me(f);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        return ok("获取成功", "balance", money(c.balance),
                "yesterdayEarnings", money(profitSum(c.id, 0, yesterday, yesterday)),
                "cumulativeEarnings", money(profitSum(c.id, 0, LocalDate.MIN, LocalDate.MAX)));
    }

    private Map<String, Object> cashWithdrawal(Form f) {
        RealName r = verified(me(f));
        return ok("获取成功", "realName", map("id", r.id, "cardIcon", img(bankColour(r.debitBank), 64, 64),
                "debitBank", r.debitBank, "idcard", r.idcard));
    }

    private Map<String, Object> confirmWithdrawal(Form f) {
        Customer c = me(f);
        verified(c);
        long fen = fen(f.get("amount"));
        if (fen <= 0) {
            throw new Fail(500, "请输入提现金额");
        }
        if (fen > c.balance) {
            throw new Fail(500, "提现金额超过账户余额");
        }
        c.balance -= fen;
        Entry e = new Entry();
        e.customerId = c.id;
        e.fen = fen;
        e.time = System.currentTimeMillis();
        e.orderNo = f.get("type") + ":" + f.get("huginCode");
        withdrawals.add(e);
        return ok("提现申请已提交");
    }

    private Map<String, Object> queryExtractBill(Form f) {
        return ok("获取成功", "extracts", page(bill(withdrawals, me(f)), f, 20));
    }

    private Map<String, Object> queryProfitStatement(Form f) {
        Customer c = me(f);
        List<Object> rows = new ArrayList<>();
        for (int i = profits.size() - 1; i >= 0; i--) {
            Entry e = profits.get(i);
            if (e.customerId == c.id) {
                rows.add(map("profitMoney", money(e.fen), "createTime", time(e.time),
                        "arrivalAccountState", "1", "profitType", "0"));
            }
        }
        return ok("获取成功", "profitStatements", page(rows, f, 20));
    }

    /**
     * 下级分润：dateState 0 今天，1 昨天（调用方类名写作 Tomorrow），2 近七天（含今天），3 自定义 startDate..endDate。
     * 每个直属下级一行（期末前已注册者）：期内来自他的分润、会员分润（会员订单不会被支付，恒为 0.00）、他期内邀请的注册人数。
     */
    private Map<String, Object> subordinateProfit(Form f) {
        Customer c = me(f);
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to = today;
        switch (f.get("dateState")) {
            case "0": from = today; break;
            case "1": from = today.minusDays(1); to = from; break;
            case "2": from = today.minusDays(6); break;
            case "3":
                if (f.get("startDate").isEmpty() || f.get("endDate").isEmpty()) {
                    throw new Fail(500, "请选择日期");
                }
                from = day(f.get("startDate"));
                to = day(f.get("endDate"));
                if (from.isAfter(to)) {
                    LocalDate t = from;
                    from = to;
                    to = t;
                }
                break;
            default: throw new Fail(500, "日期类型错误");
        }
        List<Object> rows = new ArrayList<>();
        for (Customer s : customers) {
            if (s.inviterId != c.id || toDay(s.addTime).isAfter(to)) {
                continue;
            }
            int registered = 0;
            for (Customer x : customers) {
                LocalDate d = toDay(x.addTime);
                if (x.inviterId == s.id && !d.isBefore(from) && !d.isAfter(to)) {
                    registered++;
                }
            }
            rows.add(map("customerName", realState(s) == 1 ? s.real.name : s.phone,
                    "shareProfit", money(profitSum(c.id, s.id, from, to)), "memberProfit", money(0),
                    "registerNumber", registered));
        }
        return ok("获取成功", "subordinateProfits", page(rows, f, 20));
    }

    /** 分润入账：下级提交还款计划时，邀请人得计划手续费（planCharges）的 20%，立即计入余额 */
    void bookProfit(Customer from, Plan p) {
        Customer inviter = byId(from.inviterId);
        long fen = Math.round(p.planFee * 0.2);
        if (inviter == null || fen <= 0) {
            return;
        }
        Entry e = new Entry();
        e.customerId = inviter.id;
        e.fromId = from.id;
        e.fen = fen;
        e.time = p.time;
        profits.add(e);
        inviter.balance += fen;
    }

    private long profitSum(int customerId, int fromId, LocalDate from, LocalDate to) {
        long sum = 0;
        for (Entry e : profits) {
            LocalDate d = toDay(e.time);
            if (e.customerId == customerId && (fromId == 0 || e.fromId == fromId) && !d.isBefore(from) && !d.isAfter(to)) {
                sum += e.fen;
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- 还款计划的存取（算法在 Plans）

    void draft(Plan p) {
        p.keys = new String[]{hex(8), hex(8), hex(8)};
        drafts.put(String.join("|", p.keys), p);
    }

    Plan takeDraft(Customer c, String k1, String k2, String k3) {
        Plan p = drafts.get(k1 + "|" + k2 + "|" + k3);
        if (p == null || p.customerId != c.id) {
            throw new Fail(500, "还款计划不存在或已提交，请重新制定");
        }
        drafts.remove(k1 + "|" + k2 + "|" + k3);
        p.id = ++seq;
        p.time = System.currentTimeMillis();
        plans.add(p);
        return p;
    }

    List<Plan> plans() {
        return plans;
    }

    // ---------------------------------------------------------------- 令牌、短信、签名

    Customer me(Form f) {
        String token = f.get("Authorization");
        if (token.isEmpty()) {
            throw new Fail(401, "请先登录");
        }
        Customer c = tokens.get(token);
        if (c == null) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return c;
    }

    /** 短信网关替身：6 位验证码，存下并打印到标准输出，用过一次即失效 */
    private Map<String, Object> sendSms(Form f, String purpose, String phone, boolean signed) {
        if (signed) {
            checkSign(f);
        }
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + phone, code);
        System.out.println("stubserver SMS to " + phone + " [" + purpose.substring(0, purpose.indexOf(':')) + "]: 验证码 " + code);
        return ok("验证码已发送");
    }

    private void useCode(String key, String code) {
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            throw new Fail(500, "验证码错误或已失效");
        }
        codes.remove(key);
    }

    /** OkHttpUtils 的签名：m = md5(platform + t + md5password + 其余参数按键名忽略大小写排序后的值) */
    private static void checkSign(Form f) {
        List<String> keys = new ArrayList<>(f.fields.keySet());
        keys.removeAll(Arrays.asList("t", "k", "m"));
        keys.sort(String::compareToIgnoreCase);
        StringBuilder sb = new StringBuilder("android").append(f.fields.get("t")).append("yixianggou");
        for (String k : keys) {
            sb.append(f.fields.get(k));
        }
        if (!"android".equals(f.fields.get("k")) || f.fields.get("t") == null
                || !md5(sb.toString()).equalsIgnoreCase(String.valueOf(f.fields.get("m")))) {
            throw new Fail(403, "签名错误");
        }
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(500, "手机号格式不正确");
        }
    }

    private Customer byPhone(String phone) {
        for (Customer c : customers) {
            if (c.phone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    Customer byId(int id) {
        for (Customer c : customers) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 小工具

    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = map("code", 200, "message", message);
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static int num(Form f, String name) {
        try {
            return Integer.parseInt(f.get(name));
        } catch (NumberFormatException e) {
            throw new Fail(500, "参数错误：" + name);
        }
    }

    static List<Object> page(List<Object> rows, Form f, int defaultSize) {
        int no = f.get("pageNo").isEmpty() ? 1 : Math.max(1, num(f, "pageNo"));
        int size = f.get("pageSize").isEmpty() ? defaultSize : Math.max(1, num(f, "pageSize"));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** 金额（元，字符串）转成分 */
    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw new Fail(500, "请输入正确的金额");
        }
    }

    static String money(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    String time(long ms) {
        return timeFormat.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    static LocalDate toDay(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** 日期：y-M-d（可不补零，也接受 . 或 / 分隔）或时间戳（秒或毫秒） */
    static LocalDate day(String s) {
        String t = s.trim();
        try {
            if (t.matches("\\d{9,13}")) {
                long ms = Long.parseLong(t);
                return toDay(t.length() <= 10 ? ms * 1000 : ms);
            }
            String[] p = t.split("[-./]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Fail(500, "日期格式不正确：" + s);
        }
    }

    static TreeSet<LocalDate> days(String list) {
        TreeSet<LocalDate> set = new TreeSet<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                set.add(day(s));
            }
        }
        return set;
    }

    private String orderNo(String prefix) {
        return prefix + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + (++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
