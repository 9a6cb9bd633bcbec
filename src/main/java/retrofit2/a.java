package retrofit2;


import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/** Returns calls unchanged, or wrapped so that their callbacks run on the executor when one is set. */
public final class a implements CallAdapter {

    /**
     * a is the type reported by getResponseType. b may be null.
     */
    public final Type a;
    public final Executor b;

    public a(Type responseType, Executor callbackExecutor) {
        this.a = responseType;
        this.b = callbackExecutor;
    }

    @Override public final Type responseType() {
        return a;
    }

    @Override
    public final Object adapt(Call call) {
        // With no executor, the call is returned as is and callbacks run on whichever thread
        // delivers them.
        if(b == null)return call;
        return new DefaultCallAdapterFactory.ExecutorCallbackCall(b, call);
    }

}
