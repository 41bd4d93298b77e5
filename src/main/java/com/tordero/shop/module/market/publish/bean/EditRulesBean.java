/*
 * Carries the publish rules returned by the rules request: an income-formula text, the input
 * limits and a service rate. fetchProductEditRules copies each of these into the view model.
 */
package com.tordero.shop.module.market.publish.bean;

/**
 * 编辑规则
 */
public class EditRulesBean {
    /**
     * 收益计算说明
     */
    private String incomeFormula;

    /**
     * 输入长度限制
     */
    private InputLimitBean inputLimit;

    /**
     * 服务费率
     */
    private float serviceRate;


    public String getIncomeFormula() {
        return incomeFormula;
    }

    public void setIncomeFormula(String incomeFormula) {
        this.incomeFormula = incomeFormula;
    }

    public InputLimitBean getInputLimit() {
        return inputLimit;
    }

    public void setInputLimit(InputLimitBean inputLimit) {
        this.inputLimit = inputLimit;
    }

    public float getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(float serviceRate) {
        this.serviceRate = serviceRate;
    }
}
