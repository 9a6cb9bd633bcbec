package com.alnolix.connectplus.volley;

import com.alnolix.connectplus.ApiError;

/**
 * Callback On Success Response
 * Callback On Error Response
 */
public interface IApiResponse {

	void onResultReceived(String TAG, String result);

	void onErrorResponse(ApiError error);
}
