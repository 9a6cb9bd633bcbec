package com.alnolix.connectplus.retrofit;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that sorts a reply for the screens: a 2xx reply goes to success with its
 * body (which may be null), 401 to sessionTimeout, any other status to failure with the error
 * text and code, and a transport error to onFailure. closeProgressDialog is left to the callers,
 * which call it themselves where they need it.
 */
public abstract class APICallBack<T> implements Callback<T> {
    private static final int HTTP_UNAUTHORIZED = 401;

    public abstract void success(T body, Response<T> response);

    public abstract void failure(String message, int code);

    public abstract void sessionTimeout();

    public abstract void onFailure(String message);

    public abstract void closeProgressDialog();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(response.body(), response);
        } else if (response.code() == HTTP_UNAUTHORIZED) {
            sessionTimeout();
        } else {
            failure(errorText(response), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t.getMessage());
    }

    /**
     * The error body the server sent, or the status message when there is none.
     */
    private String errorText(Response<T> response) {
        if (response.errorBody() != null) {
            try {
                String body = response.errorBody().string();
                if (!body.isEmpty()) {
                    return body;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.message();
    }
}
