/*
 * Holds a repayment plan as a plain serializable value object: top-level amounts, three string
 * keys and charge totals, plus a list of nested per-entry records. It has no logic, since every
 * getter returns its field as last set and every setter overwrites it, so any checking or rounding
 * must happen where values are produced or read. Implementing Serializable lets a whole instance,
 * list included, be passed as an Intent extra or stored in a Bundle.
 */
package com.jay.yixianggou.bean;

import java.io.Serializable;
import java.util.List;

public class PerfectRepaymentBean implements Serializable {

    /**
     * code and success are separate ints with no rule tying them together here; callers decide
     * which one marks a usable reply.
     */
    private int code;
    private int success;
    private String message;
    /**
     * maxMoney, sumMoney and the charge totals are doubles, so sums built from them can carry
     * binary rounding (0.1 + 0.2 gives 0.30000000000000004); format them before showing.
     */
    private double maxMoney;
    private double sumMoney;
    /**
     * The three keys are opaque strings; nothing in this class checks them or links them to
     * repaymentPlanDetails.
     */
    private String repayPlanDetailsKey;
    private String repayPlansKey;
    private String repayDetailsKey;
    private double planCharges;
    private double revolvingFundCharges;
    /**
     * serviceCharges is an int at this level while planCharges and revolvingFundCharges are
     * doubles, so a fractional service charge cannot be held here; the nested entry types all
     * three as Object.
     */
    private int serviceCharges;
    /**
     * Null until setRepaymentPlanDetails is called; the setter keeps the given list reference, so
     * later changes to that list show through the getter.
     */
    private List<RepaymentPlanDetailsBean> repaymentPlanDetails;

    public int getServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(int serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getRepayPlanDetailsKey() {
        return repayPlanDetailsKey;
    }

    public void setRepayPlanDetailsKey(String repayPlanDetailsKey) {
        this.repayPlanDetailsKey = repayPlanDetailsKey;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getRepayPlansKey() {
        return repayPlansKey;
    }

    public void setRepayPlansKey(String repayPlansKey) {
        this.repayPlansKey = repayPlansKey;
    }

    public double getRevolvingFundCharges() {
        return revolvingFundCharges;
    }

    public void setRevolvingFundCharges(double revolvingFundCharges) {
        this.revolvingFundCharges = revolvingFundCharges;
    }

    public String getRepayDetailsKey() {
        return repayDetailsKey;
    }

    public void setRepayDetailsKey(String repayDetailsKey) {
        this.repayDetailsKey = repayDetailsKey;
    }

    public double getPlanCharges() {
        return planCharges;
    }

    public void setPlanCharges(double planCharges) {
        this.planCharges = planCharges;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null.
     */
    public List<RepaymentPlanDetailsBean> getRepaymentPlanDetails() {
        return repaymentPlanDetails;
    }

    public void setRepaymentPlanDetails(List<RepaymentPlanDetailsBean> repaymentPlanDetails) {
        this.repaymentPlanDetails = repaymentPlanDetails;
    }

    /**
     * One entry of the plan; being static, it can be created and serialized without an outer
     * instance. Fields typed Object accept any value, so readers must check the runtime type
     * before casting.
     */
    public static class RepaymentPlanDetailsBean implements Serializable {

        /**
         * id, repaymentPlanId, status and updateTime are Object, so they may be null or of any
         * type; compare them with equals, not ==.
         */
        private Object id;
        private Object repaymentPlanId;
        private int customerId;
        /**
         * amountMoney is an int, unlike the top-level double amounts, so a fractional amount
         * cannot be stored in an entry.
         */
        private int amountMoney;
        private Object serviceCharges;
        private Object planCharges;
        private Object revolvingFundCharges;
        /**
         * Times are kept as raw strings with no parsing; any format rules belong to whoever sets
         * or reads them.
         */
        private String repaymentTime;
        private String repaymentType;
        private Object status;
        private String createTime;
        private Object updateTime;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getRepaymentPlanId() {
            return repaymentPlanId;
        }

        public void setRepaymentPlanId(Object repaymentPlanId) {
            this.repaymentPlanId = repaymentPlanId;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public int getAmountMoney() {
            return amountMoney;
        }

        public void setAmountMoney(int amountMoney) {
            this.amountMoney = amountMoney;
        }

        public Object getServiceCharges() {
            return serviceCharges;
        }

        public void setServiceCharges(Object serviceCharges) {
            this.serviceCharges = serviceCharges;
        }

        public Object getPlanCharges() {
            return planCharges;
        }

        public void setPlanCharges(Object planCharges) {
            this.planCharges = planCharges;
        }

        public Object getRevolvingFundCharges() {
            return revolvingFundCharges;
        }

        public void setRevolvingFundCharges(Object revolvingFundCharges) {
            this.revolvingFundCharges = revolvingFundCharges;
        }

        public String getRepaymentTime() {
            return repaymentTime;
        }

        public void setRepaymentTime(String repaymentTime) {
            this.repaymentTime = repaymentTime;
        }

        public String getRepaymentType() {
            return repaymentType;
        }

        public void setRepaymentType(String repaymentType) {
            this.repaymentType = repaymentType;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }
    }
}
