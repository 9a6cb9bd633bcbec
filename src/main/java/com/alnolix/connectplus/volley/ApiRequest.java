/*
 * Sends one Volley StringRequest per call with the given method and form parameters, then reports
 * back through the listener: the reply body goes to onResultReceived together with the caller's
 * tag, and failures go to onErrorResponse. Both public entry points share one sending path. That
 * path allows a single attempt and queues the request on the app-wide controller when it exists,
 * or on a new queue otherwise.
 */
package com.alnolix.connectplus.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends form parameters with Volley and hands the reply body and the tag to the listener, or the
 * error to its onErrorResponse.
 */
public class ApiRequest {
    /**
     * Each attempt waits up to 60 seconds, and the policy below allows zero retries, so a slow
     * reply fails once this time is up and is not sent again.
     */
    private static final int TIMEOUT_MS = 60000;

    private final Context context;
    private final IApiResponse listener;

    public ApiRequest(Context context, IApiResponse listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * method is the Volley request method (1 = POST, the value every caller passes).
     */
    public void postJSONRequest(String url, final String tag, final Map<String, String> params, int method) {
        send(url, tag, params, method);
    }

    public void postJSONRequestSales(String url, final String tag, final Map<String, String> params, int method) {
        send(url, tag, params, method);
    }

    private void send(String url, final String tag, final Map<String, String> params, int method) {
        StringRequest request = new StringRequest(method, url,
                response -> listener.onResultReceived(response, tag),
                listener::onErrorResponse) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the body; a null map is sent as no parameters.
                return params != null ? params : new HashMap<String, String>();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // getInstance can return null, so that case falls back to a new queue built for this one
        // request.
        AppController controller = AppController.getInstance();
        if (controller != null) {
            controller.addToRequestQueue(request, tag);
        } else {
            // Built on the application context, so the queue does not hold the caller's Context;
            // the tag is not attached in this branch.
            Volley.newRequestQueue(context.getApplicationContext()).add(request);
        }
    }
}
