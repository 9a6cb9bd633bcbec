/*
 * Bridges an OkHttp asynchronous callback to a Retrofit callback. Each OkHttp result becomes one
 * call on the Retrofit callback, and the wrapping OkHttpCall is passed in place of the raw OkHttp
 * call.
 */
package retrofit2;


import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Response;

public final class c implements Callback {
    public final OkHttpCall b;
    public final retrofit2.Callback a;

    public c(OkHttpCall call, retrofit2.Callback callback) {
        this.b = call;
        this.a = callback;
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException t) {
        try {
            this.a.onFailure(this.b , t);
        } catch (Throwable e) {
            Utils.throwIfFatal(e);
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response rawResponse) {

        retrofit2.Response response;
        try {
            // Parsing runs first; if it throws, the callback gets onFailure, and the return keeps
            // onResponse from also being called.
            response = this.b.parseResponse(rawResponse);
        } catch (Throwable e) {
            Utils.throwIfFatal(e);
            try {
                this.a.onFailure(this.b , e);
            } catch (Throwable e2) {
                Utils.throwIfFatal(e2);
                e2.printStackTrace();
            }
            return;
        }
        try {
            this.a.onResponse(this.b, response);
        } catch (Throwable e3) {
            Utils.throwIfFatal(e3);
            e3.printStackTrace();
        }
    }
}
