/*
 * Holds a courier company's id and name. The id has only a setter, so only the name can be read
 * back.
 */
package com.tordero.shop.module.market.im.bean;

/**
 * 快递公司。
 */
public class PostCompany {

    private int companyId;
    private String company;

    public String getCompany() {
        return company;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
