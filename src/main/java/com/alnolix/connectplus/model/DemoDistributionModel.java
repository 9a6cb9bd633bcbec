/*
 * Holds one record of a product quantity received, with a remark, a date string, a numeric id and
 * a user code. The fields carry no annotations, so under Gson's default naming they bind only to
 * keys spelled exactly like the fields, such as "qty_received".
 */
package com.alnolix.connectplus.model;

public class DemoDistributionModel {
    private String product_code;
    private String product_name;
    /**
     * A primitive int, so a missing value reads as 0 and cannot be told apart from a real zero.
     */
    private int qty_received;
    private String remark;
    /**
     * The date stays an unparsed string; ordering or comparing two records by date needs parsing
     * by the caller.
     */
    private String tr_date;
    private int tr_id;
    private String usercode;

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getQty_received() {
        return qty_received;
    }

    public String getRemark() {
        return remark;
    }

    public String getTr_date() {
        return tr_date;
    }

    public int getTr_id() {
        return tr_id;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setQty_received(int qty_received) {
        this.qty_received = qty_received;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTr_date(String tr_date) {
        this.tr_date = tr_date;
    }

    public void setTr_id(int tr_id) {
        this.tr_id = tr_id;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
