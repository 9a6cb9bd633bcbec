/*
 * Shared string constants for the success, failure, mobile-not-found and warning status values.
 */
package com.alnolix.connectplus.retrofit;

public class ServerConstants {

    public static final String SUCCESS_RESPONSE = "success";
    public static final String FAILURE_RESPONSE = "fail";
    public static final String MOBILE_NOT_FOUND = "mobile_not_found";
    public static final String WARNING_RESPONSE = "warning";
}
