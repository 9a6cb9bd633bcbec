/*
 * Holds one product response as read by Gson. The "Table" and "Table1" arrays become two lists of
 * ProductDataModel rows, and the top-level price, dose, product and user strings sit beside them.
 * Gson fills the fields by reflection rather than through the setters, so the setters only matter
 * for code that builds or edits an instance by hand. Every value is kept as a String, including
 * quantities, prices and the Numerator and Denominator pair. Callers must parse numbers themselves
 * and expect null for any key the JSON leaves out.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class ProductReceivedModel {

    /**
     * These three fields and the three declared after the lists carry no SerializedName, so under
     * Gson's default naming each reads the JSON key spelled exactly like the field, such as
     * "dist_price". Renaming one of them changes the key it reads.
     */
    private String dist_price,dose,mrp;

    /**
     * One row of the "Table" or "Table1" array. Because the class is static, Gson can create it
     * without an enclosing ProductReceivedModel. Both lists share this row type, so a field added
     * here appears in both lists and stays null where that array's objects lack the key.
     */
    public static class ProductDataModel{
        /**
         * No row field has a SerializedName, so each JSON key must match the field's exact
         * spelling and case, for example "AUMNG", "Numerator" or "tempProce". Lower-casing a field
         * or changing its spelling stops Gson from filling it. Values such as qty, OPENQTY,
         * RTNQTY, STOCK, PKTSIZE and PRICE arrive as text, so "12" and "12.0" are different
         * strings, and a blank value must be handled before parsing.
         */
        private String id,name,customer,AUMNG,MATNR,LOTNUMBER,customergroup,usercode,shiptocustomer,status,Numerator,Denominator,
                comments,reasonbyRBM,IRNO,RBMcode,MAKTX,UNIT,qty,OPENQTY,RTNQTY,division,MATKL,MTART,saleorg,ProductDose,STOCK,PKTSIZE,
                RBM_QTYPKT,QTYPKT,DLV_plant,Remark,ProdutForm,User,username,orderid,entrydate,SAP_msg,SAP_order_id,PRICE,tempProce;

        /**
         * The only non-String field in the row. When the JSON has no "Column1" key it keeps Java's
         * default of false, so a false value cannot be told apart from an absent one.
         */
        private boolean Column1;

        public String getAUMNG() {
            return AUMNG;
        }

        public String getComments() {
            return comments;
        }

        public String getCustomer() {
            return customer;
        }

        public String getCustomergroup() {
            return customergroup;
        }

        public String getDLV_plant() {
            return DLV_plant;
        }

        /**
         * Numerator and Denominator are returned as separate strings and nothing here divides
         * them. A caller computing a ratio must parse both and handle an empty or zero denominator
         * itself.
         */
        public String getDenominator() {
            return this.Denominator;
        }

        public String getDivision() {
            return division;
        }

        public String getEntrydate() {
            return entrydate;
        }

        public String getIRNO() {
            return IRNO;
        }

        public String getId() {
            return this.id;
        }

        public String getLOTNUMBER() {
            return LOTNUMBER;
        }

        public String getMAKTX() {
            return MAKTX;
        }

        public String getMATKL() {
            return MATKL;
        }

        public String getMATNR() {
            return MATNR;
        }

        public String getMTART() {
            return MTART;
        }

        public String getName() {
            return name;
        }

        public String getNumerator() {
            return Numerator;
        }

        public String getOPENQTY() {
            return OPENQTY;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPKTSIZE() {
            return this.PKTSIZE;
        }

        public String getPRICE() {
            return PRICE;
        }

        public String getProductDose() {
            return ProductDose;
        }

        public String getProdutForm() {
            return ProdutForm;
        }

        public String getQTYPKT() {
            return QTYPKT;
        }

        public String getQty() {
            return qty;
        }

        public String getRBM_QTYPKT() {
            return RBM_QTYPKT;
        }

        public String getRBMcode() {
            return RBMcode;
        }

        public String getRTNQTY() {
            return RTNQTY;
        }

        public String getReasonbyRBM() {
            return reasonbyRBM;
        }

        public String getRemark() {
            return Remark;
        }

        public String getSAP_msg() {
            return SAP_msg;
        }

        public String getSAP_order_id() {
            return SAP_order_id;
        }

        public String getSTOCK() {
            return STOCK;
        }

        public String getSaleorg() {
            return saleorg;
        }

        public String getShiptocustomer() {
            return shiptocustomer;
        }

        public String getStatus() {
            return status;
        }

        public String getTempProce() {
            return tempProce;
        }

        public String getUNIT() {
            return UNIT;
        }

        public String getUser() {
            return User;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUsername() {
            return username;
        }

        public boolean isColumn1() {
            return Column1;
        }

        public void setAUMNG(String AUMNG) {
            this.AUMNG = AUMNG;
        }

        /**
         * The assignment omits "this." and relies on the parameter column1 differing in case from
         * the field Column1. If the parameter were given the field's exact name, the line would
         * assign the parameter to itself and leave the field unchanged.
         */
        public void setColumn1(boolean column1) {
            Column1 = column1;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setCustomergroup(String customergroup) {
            this.customergroup = customergroup;
        }

        public void setDLV_plant(String DLV_plant) {
            this.DLV_plant = DLV_plant;
        }

        public void setDenominator(String denominator) {
            Denominator = denominator;
        }

        public void setDivision(String division) {
            this.division = division;
        }

        public void setEntrydate(String entrydate) {
            this.entrydate = entrydate;
        }

        public void setIRNO(String IRNO) {
            this.IRNO = IRNO;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLOTNUMBER(String LOTNUMBER) {
            this.LOTNUMBER = LOTNUMBER;
        }

        public void setMAKTX(String MAKTX) {
            this.MAKTX = MAKTX;
        }

        public void setMATKL(String MATKL) {
            this.MATKL = MATKL;
        }

        public void setMATNR(String MATNR) {
            this.MATNR = MATNR;
        }

        public void setMTART(String MTART) {
            this.MTART = MTART;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumerator(String numerator) {
            Numerator = numerator;
        }

        public void setOPENQTY(String OPENQTY) {
            this.OPENQTY = OPENQTY;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPKTSIZE(String pktsize) {
            this.PKTSIZE = pktsize;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public void setProductDose(String productDose) {
            ProductDose = productDose;
        }

        public void setProdutForm(String produtForm) {
            ProdutForm = produtForm;
        }

        public void setQTYPKT(String QTYPKT) {
            this.QTYPKT = QTYPKT;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public void setRBM_QTYPKT(String RBM_QTYPKT) {
            this.RBM_QTYPKT = RBM_QTYPKT;
        }

        public void setRBMcode(String RBMcode) {
            this.RBMcode = RBMcode;
        }

        public void setRTNQTY(String RTNQTY) {
            this.RTNQTY = RTNQTY;
        }

        public void setReasonbyRBM(String reasonbyRBM) {
            this.reasonbyRBM = reasonbyRBM;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public void setSAP_msg(String SAP_msg) {
            this.SAP_msg = SAP_msg;
        }

        public void setSAP_order_id(String SAP_order_id) {
            this.SAP_order_id = SAP_order_id;
        }

        public void setSTOCK(String STOCK) {
            this.STOCK = STOCK;
        }

        public void setSaleorg(String saleorg) {
            this.saleorg = saleorg;
        }

        public void setShiptocustomer(String shiptocustomer) {
            this.shiptocustomer = shiptocustomer;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTempProce(String tempProce) {
            this.tempProce = tempProce;
        }

        public void setUNIT(String UNIT) {
            this.UNIT = UNIT;
        }

        public void setUser(String user) {
            User = user;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * The string given to SerializedName differs from the field name. Keep the string unchanged
     * when renaming the field.
     */
    @SerializedName("Table")
    private ArrayList<ProductDataModel> productDataList;

    /**
     * Unlike productDataList, this field has no access modifier, so code in the same package can
     * read or replace it directly as well as through the getter and setter.
     */
    @SerializedName("Table1")
    ArrayList<ProductDataModel> productDetailsList;

    /**
     * This top-level username is separate from the username field on each ProductDataModel row.
     */
    private String product_code, product_name, username;

    public String getDist_price() {
        return dist_price;
    }

    public String getDose() {
        return dose;
    }

    public String getMrp() {
        return mrp;
    }

    /**
     * Returns the very same list object as getProductDataList, since there is no separate dose
     * list behind it. Changes made through one getter show in the other, and both return null when
     * "Table" was absent.
     */
    public ArrayList<ProductDataModel> getProductDataDoseList() {
        return productDataList;
    }

    public ArrayList<ProductDataModel> getProductDataList() {
        return productDataList;
    }

    /**
     * Null when the response had no "Table1" key. The stored list itself is returned, so edits by
     * the caller change this model.
     */
    public ArrayList<ProductDataModel> getProductDetailsList() {
        return productDetailsList;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getUsername() {
        return username;
    }

    public void setDist_price(String dist_price) {
        this.dist_price = dist_price;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    /**
     * Stores the caller's list without copying, which also changes what getProductDataDoseList
     * returns.
     */
    public void setProductDataList(ArrayList<ProductDataModel> productDataList) {
        this.productDataList = productDataList;
    }

    public void setProductDetailsList(ArrayList<ProductDataModel> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
