package retrofit2;

import com.alnolix.connectplus.ApiResponse;
import com.alnolix.connectplus.CallbackRunnable;
import com.alnolix.connectplus.FutureUtils;
import com.alnolix.connectplus.HttpErrorException;
import com.alnolix.connectplus.HttpResponse;
import com.alnolix.connectplus.RetrofitCallback;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

/**
 * One callback type for three uses, chosen by the kind passed to the constructor.
 */
public final class b implements RetrofitCallback {
    // Kind 0 passes results on to a callback through the call's executor; other kinds complete a future.
    public final Object b;
    public final Object c;
    public final int a;

    public b(int kind, Object parentCall, Object parentCallback) {
        a = kind;
        c = parentCall;
        b = parentCallback;
    }

    @Override
    public final void onFailure(ApiResponse call, Throwable t) {
        switch (a) {
            case 0:
                ((DefaultCallAdapterFactory$ExecutorCallbackCall) this.c).a.execute(new CallbackRunnable(12, this, (RetrofitCallback) b, t));
                break;
            case 1:
                FutureUtils.completeExceptionally((CompletableFuture<?>) b, t);
                break;
            default:
                FutureUtils.completeExceptionally((CompletableFuture<?>) b, t);
                break;
        }
    }

    @Override
    public final void onResponse(ApiResponse call, HttpResponse rawResponse) {
        switch (a) {
            case 0:
                ((DefaultCallAdapterFactory$ExecutorCallbackCall) this.c).a.execute(new CallbackRunnable(11, this, (RetrofitCallback) b, rawResponse));
                break;
            case 1:
                // Only 2xx completes the future with the body. For example, 204 completes
                // normally, while 404 completes with an HttpErrorException holding the response.
                int code = rawResponse.rawResponse.d;
                if (200 <= code && code < 300) {
                    FutureUtils.complete((CompletableFuture<?>) b, rawResponse.body);
                } else {
                    FutureUtils.completeWithHttpError((CompletableFuture<?>) b, new HttpErrorException(rawResponse));
                }
                break;
            default:
                // The whole response completes the future whatever its status, so the caller must
                // check the code.
                FutureUtils.complete((CompletableFuture<?>) b, rawResponse);
                break;
        }

    }

    public static void b(b callbackDispatcher, RetrofitCallback callback, HttpResponse response) {
        DefaultCallAdapterFactory$ExecutorCallbackCall call = (DefaultCallAdapterFactory$ExecutorCallbackCall) callbackDispatcher.c;
        // When call.b.j() is true at delivery time, the callback gets an IOException "Canceled" in
        // place of the response it would have received.
        if (call.b.j()) {
            callback.onFailure(call, new IOException("Canceled"));
        } else {
            callback.onResponse(call, response);
        }
    }

    /**
     * Failures pass through unchanged, with the wrapping call given as the call.
     */
    public static void a(b callbackDispatcher, RetrofitCallback callback, Throwable t) {
        callback.onFailure((DefaultCallAdapterFactory$ExecutorCallbackCall) callbackDispatcher.c, t);
    }
}
