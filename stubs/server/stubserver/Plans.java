package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * ================================================
 * 功能：还款计划：按金额、日期与每日次数制定（formulatePlan），提交成预约（submitPlan），
 * 预约列表、消费账单与还款账单的查询
 * 规则：金额为整数元，平均分到每一笔还款（余数从前往后各加 1 元）；每日 1 次在 12:00，2 次在 10:00 与 15:00；
 * 每笔还款后 30 分钟消费一笔，金额为该笔还款加上按比例分摊的手续费。
 * 手续费：serviceCharges 每笔 1 元（整数，即笔数），planCharges 计划金额的 0.75%，
 * revolvingFundCharges 最大单笔（maxMoney，需预留的周转金）的 0.5%，sumMoney 为三者之和。
 * ================================================
 */
final class Plans {

    private Plans() {
    }

    static Map<String, Object> formulate(Backend b, Backend.Customer c, Form f) {
        Backend.Card card = b.card(c, Backend.num(f, "creditCardId"));
        String type = f.get("type");
        if ("1".equals(type) && !card.linked) {
            throw new Backend.Fail(500, "请先开通快捷还款");
        }
        if (f.get("amount").isEmpty()) {
            throw new Backend.Fail(500, "计划还款金额不能为空");
        }
        long fen = Backend.fen(f.get("amount"));
        if (fen <= 0 || fen % 100 != 0) {
            throw new Backend.Fail(500, "计划还款金额须为正整数");
        }
        int frequency = Backend.num(f, "frequency");
        if (frequency != 1 && frequency != 2) {
            throw new Backend.Fail(500, "每日还款次数只能是1次或2次");
        }
        TreeSet<LocalDate> days = Backend.days(f.get("dates"));
        if (days.isEmpty()) {
            throw new Backend.Fail(500, "日期不能为空");
        }
        if (days.first().isBefore(LocalDate.now())) {
            throw new Backend.Fail(500, "还款日期不能早于今天");
        }
        int n = days.size() * frequency;
        long yuan = fen / 100;
        if (yuan < n) {
            throw new Backend.Fail(500, "计划还款金额过小");
        }
        Backend.Plan p = new Backend.Plan();
        p.customerId = c.id;
        p.cardId = card.id;
        p.type = type;
        p.area = f.get("area");
        p.amount = fen;
        int[] hours = frequency == 1 ? new int[]{12} : new int[]{10, 15};
        int i = 0;
        for (LocalDate d : days) {
            for (int h : hours) {
                long t = d.atTime(h, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                long a = (yuan / n + (i++ < yuan % n ? 1 : 0)) * 100;
                p.repays.add(new long[]{t, a});
                p.max = Math.max(p.max, a);
            }
        }
        p.service = n * 100L;
        p.planFee = Math.round(fen * 0.0075);
        p.revolving = Math.round(p.max * 0.005);
        long left = p.fee();
        for (int j = 0; j < n; j++) {
            long[] r = p.repays.get(j);
            long share = j == n - 1 ? left : p.fee() * r[1] / fen;
            left -= share;
            p.consumes.add(new long[]{r[0] + 30 * 60 * 1000L, r[1] + share});
        }
        b.draft(p);
        List<Object> rows = new ArrayList<>();
        for (long[] r : p.repays) {
            rows.add(Backend.map("customerId", c.id, "amountMoney", r[1] / 100, "repaymentTime", String.valueOf(r[0])));
        }
        return Backend.ok("计划制定成功", "maxMoney", p.max / 100.0, "sumMoney", p.fee() / 100.0,
                "repayPlanDetailsKey", p.keys[0], "repayPlansKey", p.keys[1], "repayDetailsKey", p.keys[2],
                "planCharges", p.planFee / 100.0, "revolvingFundCharges", p.revolving / 100.0,
                "serviceCharges", n, "repaymentPlanDetails", rows);
    }

    static Map<String, Object> submit(Backend b, Backend.Customer c, Form f) {
        Backend.Plan p = b.takeDraft(c, f.get("repayPlanDetailsKey"), f.get("repayPlansKey"), f.get("repayDetailsKey"));
        b.bookProfit(c, p);
        return Backend.ok("计划提交成功", "planId", p.id);
    }

    static Map<String, Object> appointments(Backend b, Backend.Customer c, Form f) {
        Backend.Card card = b.card(c, Backend.num(f, "creditCardId"));
        List<Object> rows = new ArrayList<>();
        for (int i = b.plans().size() - 1; i >= 0; i--) {
            Backend.Plan p = b.plans().get(i);
            if (p.cardId == card.id) {
                rows.add(Backend.map("createTime", b.time(p.time), "amountMoney", Backend.money(p.amount),
                        "sumMoney", Backend.money(p.fee()), "number", p.repays.size(), "repayState", "0", "planId", p.id));
            }
        }
        return Backend.ok("获取成功", "appointments", Backend.page(rows, f, 10));
    }

    /** 消费账单（consume 为 true）或还款账单；还款时间为毫秒时间戳字符串 */
    static Map<String, Object> bill(Backend b, Backend.Customer c, Form f, boolean consume) {
        int planId = Backend.num(f, "planId");
        for (Backend.Plan p : b.plans()) {
            if (p.id == planId && p.customerId == c.id) {
                List<Object> rows = new ArrayList<>();
                for (long[] r : consume ? p.consumes : p.repays) {
                    rows.add(consume ? Backend.map("amountMoney", Backend.money(r[1]), "executeTime", b.time(r[0]))
                            : Backend.map("amountMoney", Backend.money(r[1]), "repaymentTime", String.valueOf(r[0])));
                }
                return consume ? Backend.ok("获取成功", "repaymentDetails", Backend.page(rows, f, 20))
                        : Backend.ok("获取成功", "repaymentPlanDetails", Backend.page(rows, f, 20));
            }
        }
        throw new Backend.Fail(500, "还款计划不存在");
    }
}
