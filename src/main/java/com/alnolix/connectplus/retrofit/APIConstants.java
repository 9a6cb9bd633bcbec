package com.alnolix.connectplus.retrofit;

public class APIConstants {
  /**
   * The one setting for the app's server: every server address in the app starts with it. The
   * system property "connectplus.server" points it elsewhere (the tests and the start command use
   * the local stand-in); the default is the app's own host.
   */
  public static final String HOST = System.getProperty("connectplus.server", "https://connect.alnolix.co.in/");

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
