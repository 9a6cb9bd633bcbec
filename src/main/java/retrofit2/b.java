package retrofit2;


import java.io.IOException;
import java.util.concurrent.CompletableFuture;

/**
 * One callback type for three uses, chosen by the kind passed to the constructor.
 */
public final class b implements Callback {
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
    public final void onFailure(Call call, Throwable t) {
        switch (a) {
            case 0:
                ((DefaultCallAdapterFactory.ExecutorCallbackCall) this.c).callbackExecutor.execute(() -> a(this, (Callback) b, t));
                break;
            case 1:
                ((CompletableFuture<?>) b).completeExceptionally(t);
                break;
            default:
                ((CompletableFuture<?>) b).completeExceptionally(t);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response rawResponse) {
        switch (a) {
            case 0:
                ((DefaultCallAdapterFactory.ExecutorCallbackCall) this.c).callbackExecutor.execute(() -> b(this, (Callback) b, rawResponse));
                break;
            case 1:
                // Only 2xx completes the future with the body. For example, 204 completes
                // normally, while 404 completes with an HttpException holding the response.
                int code = rawResponse.raw().code();
                if (200 <= code && code < 300) {
                    ((CompletableFuture<Object>) b).complete(rawResponse.body());
                } else {
                    ((CompletableFuture<?>) b).completeExceptionally(new HttpException(rawResponse));
                }
                break;
            default:
                // The whole response completes the future whatever its status, so the caller must
                // check the code.
                ((CompletableFuture<Object>) b).complete(rawResponse);
                break;
        }

    }

    public static void b(b callbackDispatcher, Callback callback, Response response) {
        DefaultCallAdapterFactory.ExecutorCallbackCall call = (DefaultCallAdapterFactory.ExecutorCallbackCall) callbackDispatcher.c;
        // When call.delegate.isCanceled() is true at delivery time, the callback gets an IOException "Canceled" in
        // place of the response it would have received.
        if (call.delegate.isCanceled()) {
            callback.onFailure(call, new IOException("Canceled"));
        } else {
            callback.onResponse(call, response);
        }
    }

    /**
     * Failures pass through unchanged, with the wrapping call given as the call.
     */
    public static void a(b callbackDispatcher, Callback callback, Throwable t) {
        callback.onFailure((DefaultCallAdapterFactory.ExecutorCallbackCall) callbackDispatcher.c, t);
    }
}
