/*
 * Public but non-final static strings holding tab tag names and visit-type labels, so any code can
 * reassign them at runtime.
 */
package com.alnolix.connectplus.utils;

public class AppConstent {

    public static String retailertab="RetailerTab";

    public static String distributortab="DistributorTab";
    public static String faremertab="FaremerTab";
    public static String retailer_visit="Retailer Visit";
    public static String distributor_visit="Distributor Visit";
    public static String farmer_visit="Farmer Visit";
}
