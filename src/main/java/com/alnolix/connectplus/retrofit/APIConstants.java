package com.alnolix.connectplus.retrofit;

public class APIConstants {
  /**
   * The one setting for the app's server: every server address in the app starts with it. The
   * system property "connectplus.server" points it elsewhere (the tests and the start command use
   * the local stand-in); the default is the app's own host.
   */
  public static final String HOST = System.getProperty("connectplus.server", "https://connect.alnolix.co.in/");
  /** The outside services the app calls; where the setting points at another server, that server stands in for them. */
  public static final String IFSC_HOST = System.getProperty("connectplus.server") == null ? "https://ifsc.razorpay.com/" : HOST + "ifsc/";
  public static final String MAPS_HOST = System.getProperty("connectplus.server") == null ? "https://maps.googleapis.com/" : HOST;

  private static APIConstants apiConstants;

  private APIConstants() {
  }

  public static APIConstants getInstance() {
    if (apiConstants == null) {
      apiConstants = new APIConstants();
    }
    return apiConstants;
  }

  public String getBaseUrl() {
    return HOST + "API/api/connectplus/";
  }
}
