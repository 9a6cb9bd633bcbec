package com.alnolix.connectplus.retrofit;

public class APIConstants {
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
    return "https://connect.alnolix.co.in/API/api/connectplus/";
  }
}
