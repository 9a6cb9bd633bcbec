package com.alnolix.connectplus.volley;
import com.android.volley.VolleyError;


/**
 * Callback On Success Response
 * Callback On Error Response
 */
public interface IApiResponse {

	void onResultReceived(String TAG, String result);

	void onErrorResponse(VolleyError error);
}
