/*
 * Holds a Gson-decoded reply with two row tables, Table into productDataList and Table1 into
 * productDetailsList, each row being a ProductDataModel, plus a few flat product fields. The flat
 * fields and every row field have no annotation, so they are matched to JSON keys by their field
 * names. Getters and setters only read and replace references, so the lists handed out are the
 * same objects held here and changes made through them show up in this model.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class ProductModel {
    /**
     * With no annotation, Gson's default naming matches these fields to keys spelled exactly like
     * them, such as product_code. A key that differs only in case, like Product_Code, is ignored
     * and the field stays null.
     */
    private String username;
    private String product_code;
    private String product_name;
    private String dose;
    private String mrp;
    private String dist_price;

    /**
     * Table fills this list, which stays null, not empty, when the reply has no Table key.
     */
    @SerializedName("Table")
    private ArrayList<ProductDataModel> productDataList;

    /**
     * This field has no access modifier, so classes in the same package can read the list directly
     * as well as through its getter.
     */
    @SerializedName("Table1")
    ArrayList<ProductDataModel> productDetailsList;


/**
 * Returns the same list as getProductDataList, the Table rows, and neither getter copies it.
 */
public ArrayList<ProductDataModel> getProductDataDoseList() {
        return productDataList;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    /**
     * Returns the Table1 rows, which are null until Gson or the setter stores a list.
     */
    public ArrayList<ProductDataModel> getProductDetailsList() {
        return productDetailsList;
    }
    public void setProductDetailsList(ArrayList<ProductDataModel> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }
    public ArrayList<ProductDataModel> getProductDataList() {
        return productDataList;
    }

    /**
     * Stores the given list itself, so later edits to the caller's list are seen through both
     * getProductDataList and getProductDataDoseList.
     */
    public void setProductDataList(ArrayList<ProductDataModel> productDataList) {
        this.productDataList = productDataList;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDist_price() {
        return dist_price;
    }

    public void setDist_price(String dist_price) {
        this.dist_price = dist_price;
    }



    /**
     * One row of either table. Because the class is static, it needs no enclosing ProductModel, so
     * Gson can build each row on its own for every element of the arrays.
     */
    public static class ProductDataModel {
        /**
         * Each field takes the JSON key that matches its name exactly, case included: a key MATNR
         * fills MATNR, while matnr would be skipped. The key for ProdutForm must be spelled just
         * as the field is.
         */
        private String MATNR;
        private String MAKTX;
        private String MTART;
        private String MATKL;
        /**
         * Quantities, stock and prices are all Strings, so a JSON value 12 arrives as "12".
         * Callers must parse them and handle null for any key the row lacks.
         */
        private String RBM_QTYPKT;
        private String LOTNUMBER;
        private String tempProce;
        private String DLV_plant;
        private String QTYPKT;
        private String STOCK;
        private String RTNQTY;
        private String OPENQTY;
        private String IRNO;
        private String reasonbyRBM;
        private String UNIT;
        private String PKTSIZE;
        private String qty;
        /**
         * entrydate is raw text, with no date parsing or format check here.
         */
        private String entrydate;
        private String ProdutForm;
        private String RBMcode;
        private String customer;
        private String saleorg;
        private String division;
        private String shiptocustomer;
        private String name;
        private String status;
        private String username;
        private String usercode;
        private String id;
        private String SAP_msg;
        private String SAP_order_id;
        private String orderid;
        private String PRICE;
        private String User;
        private String comments;
        /**
         * customergroup, saleorg, division and shiptocustomer are plain text copied from keys of
         * the same names, with no checks.
         */
        private String customergroup;

        private String AUMNG;
        /**
         * Denominator and Numerator are kept apart as text and nothing here divides them, so
         * guarding against a zero or missing Denominator is up to the caller.
         */
        private String Denominator;
        private String Numerator;
        private String ProductDose;
        /**
         * This is the only primitive field, so a row without a Column1 key reads as false, whereas
         * every String field would be null.
         */
        private boolean Column1;

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getEntrydate() {
            return entrydate;
        }

        public void setEntrydate(String entrydate) {
            this.entrydate = entrydate;
        }

        public String getTempProce() {
            return tempProce;
        }

        public void setTempProce(String tempProce) {
            this.tempProce = tempProce;
        }


        public String getQTYPKT() {
            return QTYPKT;
        }

        public void setQTYPKT(String QTYPKT) {
            this.QTYPKT = QTYPKT;
        }

        public  String getOPENQTY() {
            return OPENQTY;
        }

        public void setOPENQTY(String OPENQTY) {
            this.OPENQTY = OPENQTY;
        }

        public String getSTOCK() {
            return STOCK;
        }

        public void setSTOCK(String STOCK) {
            this.STOCK = STOCK;
        }

        public String getRBM_QTYPKT() {
            return RBM_QTYPKT;
        }

        public void setRBM_QTYPKT(String RBM_QTYPKT) {
            this.RBM_QTYPKT = RBM_QTYPKT;
        }

        public String getLOTNUMBER() {
            return LOTNUMBER;
        }

        public void setLOTNUMBER(String LOTNUMBER) {
            this.LOTNUMBER = LOTNUMBER;
        }

        public String getDLV_plant() {
            return DLV_plant;
        }

        public void setDLV_plant(String DLV_plant) {
            this.DLV_plant = DLV_plant;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getMATNR() {
            return MATNR;
        }

        public void setMATNR(String MATNR) {
            this.MATNR = MATNR;
        }

        public String getMAKTX() {
            return MAKTX;
        }

        public void setMAKTX(String MAKTX) {
            this.MAKTX = MAKTX;
        }

        public String getMTART() {
            return MTART;
        }

        public void setMTART(String MTART) {
            this.MTART = MTART;
        }

        public String getMATKL() {
            return MATKL;
        }

        public void setMATKL(String MATKL) {
            this.MATKL = MATKL;
        }

        public String getPKTSIZE() {
            return PKTSIZE;
        }

        public void setPKTSIZE(String PKTSIZE) {
            this.PKTSIZE = PKTSIZE;
        }

        public String getReasonbyRBM() {
            return reasonbyRBM;
        }

        public void setReasonbyRBM(String reasonbyRBM) {
            this.reasonbyRBM = reasonbyRBM;
        }

        public String getAUMNG() {
            return AUMNG;
        }

        public void setAUMNG(String AUMNG) {
            this.AUMNG = AUMNG;
        }

        public String getUNIT() {
            return UNIT;
        }

        public void setUNIT(String UNIT) {
            this.UNIT = UNIT;
        }

        public String getDenominator() {
            return Denominator;
        }

        /**
         * The parameter name differs from the field only in case, so the assignment needs no this.
         * The same holds for the Numerator, ProductDose, ProdutForm, User and Column1 setters.
         */
        public void setDenominator(String denominator) {
            Denominator = denominator;
        }

        public String getNumerator() {
            return Numerator;
        }

        public void setNumerator(String numerator) {
            Numerator = numerator;
        }

        public String getProductDose() {
            return ProductDose;
        }

        public void setProductDose(String productDose) {
            ProductDose = productDose;
        }

        public String getProdutForm() {
            return ProdutForm;
        }

        public void setProdutForm(String produtForm) {
            ProdutForm = produtForm;
        }

        public String getIRNO() {
            return IRNO;
        }

        public void setIRNO(String IRNO) {
            this.IRNO = IRNO;
        }

        /**
         * Uses the is prefix because the field is a primitive boolean. It returns false both when
         * the key was absent and when it was false.
         */
        public boolean isColumn1() {
            return Column1;
        }

        public void setColumn1(boolean column1) {
            Column1 = column1;
        }

        public String getRBMcode() {
            return RBMcode;
        }

        public void setRBMcode(String RBMcode) {
            this.RBMcode = RBMcode;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getSaleorg() {
            return saleorg;
        }

        public void setSaleorg(String saleorg) {
            this.saleorg = saleorg;
        }

        public String getDivision() {
            return division;
        }

        public void setDivision(String division) {
            this.division = division;
        }

        public String getShiptocustomer() {
            return shiptocustomer;
        }

        public void setShiptocustomer(String shiptocustomer) {
            this.shiptocustomer = shiptocustomer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsercode() {
            return usercode;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSAP_msg() {
            return SAP_msg;
        }

        public void setSAP_msg(String SAP_msg) {
            this.SAP_msg = SAP_msg;
        }

        public String getSAP_order_id() {
            return SAP_order_id;
        }

        public void setSAP_order_id(String SAP_order_id) {
            this.SAP_order_id = SAP_order_id;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        /**
         * User is a separate field and key from username and usercode, and each is filled only
         * from its own key.
         */
        public String getUser() {
            return User;
        }

        public void setUser(String user) {
            User = user;
        }

        public String getCustomergroup() {
            return customergroup;
        }

        public void setCustomergroup(String customergroup) {
            this.customergroup = customergroup;
        }



        /**
         * RTNQTY is text like the other quantities, so empty, null or non-numeric values pass
         * through unchanged.
         */
        public String getRTNQTY() {
            return RTNQTY;
        }

        public void setRTNQTY(String RTNQTY) {
            this.RTNQTY = RTNQTY;
        }
    }
}
