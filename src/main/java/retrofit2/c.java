package retrofit2;

import com.alnolix.connectplus.ErrorReporter;
import com.alnolix.connectplus.HttpResponse;
import com.alnolix.connectplus.RetrofitCallback;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

/**
 * Bridges an OkHttp callback to a RetrofitCallback, reporting the OkHttpCall rather than the
 * RealCall.
 */
public final class c implements Callback {
    public final OkHttpCall b;
    public final RetrofitCallback a;

    public c(OkHttpCall call, RetrofitCallback callback) {
        this.b = call;
        this.a = callback;
    }

    @Override
    public final void a(RealCall call, IOException t) {
        // Exceptions from the callback are printed, not rethrown into OkHttp's thread, unless
        // throwIfFatal rethrows them.
        try {
            this.a.onFailure(this.b , t);
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            e.printStackTrace();
        }
    }

    @Override
    public final void b(RealCall call, Response rawResponse) {

        HttpResponse response;
        try {
            // A conversion failure goes to onFailure, and the return keeps onResponse from also
            // being called.
            response = this.b.e(rawResponse);
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            try {
                this.a.onFailure(this.b , e);
            } catch (Throwable e2) {
                ErrorReporter.throwIfFatal(e2);
                e2.printStackTrace();
            }
            return;
        }
        // Kept outside the first try so an exception thrown by onResponse is not reported again
        // through onFailure.
        try {
            this.a.onResponse(this.b, response);
        } catch (Throwable e3) {
            ErrorReporter.throwIfFatal(e3);
            e3.printStackTrace();
        }
    }
}
