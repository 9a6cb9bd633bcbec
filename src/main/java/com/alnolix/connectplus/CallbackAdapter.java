/*
 * Adapts one object to many callback interfaces, using an int mode and an untyped target. Each
 * method casts target to the type it needs, so the caller must pair the adapter with a target of
 * the matching type. Only apply and onFailure branch on mode; every other method ignores it. The
 * no-argument constructor makes target a one-count latch, which onSuccess, onCanceled and
 * onFailure (outside mode 8) release, so one adapter can be attached to a Task to wait for it.
 */
package com.alnolix.connectplus;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigationrail.NavigationRailView;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackAdapter implements ScrollWheelListener, WindowInsetsListener, SplitStrategy, OnFailureListener, Continuation, AnalyticsSubscriber, SuccessContinuation, DismissCallback, EventBundleLogger, OnSuccessListener, OnCanceledListener, TypefaceCallback, AdapterCallback, ApplyFunction {
    /**
     * Picks the branch in apply (23 or anything else) and onFailure (8 or anything else); the
     * other methods never read it.
     */
    public int mode;
    /**
     * Cast to a different type by each method; some constructors leave it null, and any method
     * that uses it will then fail.
     */
    public Object target;

    public CallbackAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onScale(float f) {
        // A positive f passes an absolute target scale to l; zero or a negative f takes the second
        // path, which passes k a ratio of new scale to current scale.
        if (f > 0.0f) {
            GestureCropImageView gestureCropImageView = ((UCropActivity) this.target).z;
            float currentScale = gestureCropImageView.getCurrentScale() + (f * ((((UCropActivity) this.target).z.getMaxScale() - ((UCropActivity) this.target).z.getMinScale()) / 15000.0f));
            RectF rectF = gestureCropImageView.F;
            gestureCropImageView.l(currentScale, rectF.centerX(), rectF.centerY());
            return;
        }
        GestureCropImageView gestureCropImageView2 = ((UCropActivity) this.target).z;
        float currentScale2 = gestureCropImageView2.getCurrentScale() + (f * ((((UCropActivity) this.target).z.getMaxScale() - ((UCropActivity) this.target).z.getMinScale()) / 15000.0f));
        RectF rectF2 = gestureCropImageView2.F;
        float centerX = rectF2.centerX();
        float centerY = rectF2.centerY();
        // Shrinking is skipped when it would fall below the minimum scale; the growing path has no
        // matching upper check here.
        if (currentScale2 >= gestureCropImageView2.getMinScale()) {
            gestureCropImageView2.k(currentScale2 / gestureCropImageView2.getCurrentScale(), centerX, centerY);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Mode 23 needs a two-element array of a String and an ItemPayload; other modes wrap obj
        // in a one-element array for the zipper and pass the zipper's result to
        // NullGuard.requireNonNull.
        switch (this.mode) {
            case 23:
                Object[] objArr = (Object[]) obj;
                // Checked before the casts so a wrong-sized array gives a clear message.
                if (objArr.length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got " + objArr.length);
                }
                return new LabeledItem((String) objArr[0], (ItemPayload) objArr[1]);
            default:
                Object apply = ((ApplyFunction) ((ZipCoordinator) this.target).zipper).apply(new Object[]{obj});
                NullGuard.requireNonNull(apply, "The zipper returned a null value");
                return apply;
        }
    }

    @Override
    public final SplitIterator split(TextSplitter splitter, CharSequence charSequence) {
        // Passes itself as the strategy the iterator works with.
        return new SplitIterator(this, splitter, charSequence, 0);
    }

    @Override
    public final void wrapCropBounds() {
        ((UCropActivity) this.target).z.setImageToWrapCropBounds();
    }

    @Override
    public final void subscribeAnalytics(AnalyticsEventSink eventSink) {
        ActivityHelper.log("Subscribing to analytics events.");
        AnalyticsSubscriptionManager manager = (AnalyticsSubscriptionManager) this.target;
        // Replaces any earlier subscription handle; events go to eventSink through a
        // ListenerAdapter built with mode 19.
        manager.subscription = manager.connector.registerListener("fiam", new ListenerAdapter(eventSink, 19));
    }

    @Override
    public final void dismissInAppMessage() {
        InAppMessageHost host = (InAppMessageHost) this.target;
        InAppMessageDisplay display = host.display;
        // Callbacks hear of an automatic dismissal only when a message is showing and callbacks
        // are set.
        if (display.inAppMessage != null) {
            DisplayCallbacks callbacks = display.callbacks;
            if (callbacks != null) {
                ((DisplayCallbacksImpl) callbacks).messageDismissed(DismissType.AUTO);
            }
        }
        InAppMessageHost host2 = (InAppMessageHost) this.target;
        InAppMessageDisplay display2 = host2.display;
        Activity activity = host2.activity;
        DisplayLog.logd("Dismissing fiam");
        display2.dismiss(activity);
        // Clearing these means a second call dismisses again but no longer notifies the callbacks.
        display2.inAppMessage = null;
        display2.callbacks = null;
    }

    @Override
    public final void logAppEvent(Bundle bundle) {
        ((AnalyticsClient) this.target).logEvent("clx", "_ae", bundle);
    }

    public final void hideView(View view) {
        // A detached view keeps its visibility, but the listener still gets state 0.
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((ViewStateListener) this.target).onStateChanged(0);
    }

    public final AppSettings parseSettings(JSONObject jSONObject) throws JSONException {
        int i = jSONObject.getInt("settings_version");
        SettingsJsonTransform transform;
        // Any settings version other than 3 falls back to the default transform; a missing
        // settings_version key makes getInt throw JSONException.
        if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            transform = new ProxyFactory(27);
        } else {
            transform = new SettingsV3JsonTransform(27);
        }
        return transform.fromJson((ProxyFactory) this.target, jSONObject);
    }

    public final void sendRequest(EventData eventData, byte[] bArr) {
        TraceSection.begin();
        try {
            String str = "/" + ((ClientStream) this.target).method.fullMethodName;
            // With a payload the stream switches to GET and carries it Base64-encoded in the
            // query, giving "/" + method name + "?" + encoded bytes.
            if (bArr != null) {
                ((ClientStream) this.target).useGet = true;
                str = str + "?" + Encodings.BASE64.encode(bArr);
            }
            // The stream starts while the transport state's lock is held.
            synchronized (((ClientStream) this.target).transportState.lock) {
                StreamTransportState.startStream(((ClientStream) this.target).transportState, eventData, str);
            }
        } catch (Throwable th) {
            // Closes the trace section before the failure propagates.
            try {
                TraceSection.current.getClass();
            } catch (Throwable th2) {
                // A failure while closing is attached to the original throwable, which is then
                // rethrown.
                th.addSuppressed(th2);
            }
            throw th;
        }
        TraceSection.current.getClass();
    }

    @Override
    public final WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insetsState, PaddingState padding) {
        // Only NavigationRailView.b decides whether the top, bottom and start insets are added;
        // the end padding is left unchanged.
        InsetValues insets = insetsState.getInsets(7);
        NavigationRailView navigationRailView = (NavigationRailView) this.target;
        if (NavigationRailView.b(navigationRailView, navigationRailView.u)) {
            padding.top += insets.top;
        }
        if (NavigationRailView.b(navigationRailView, navigationRailView.v)) {
            padding.bottom += insets.bottom;
        }
        if (NavigationRailView.b(navigationRailView, navigationRailView.w)) {
            // In right-to-left layouts the start side is the right inset.
            padding.start += LocationRequestUtils.isLayoutRtl(view) ? insets.right : insets.left;
        }
        int i = padding.start;
        int i2 = padding.top;
        int i3 = padding.end;
        int i4 = padding.bottom;
        WeakHashMap weakHashMap = ViewCompatHelper.viewTags;
        view.setPaddingRelative(i, i2, i3, i4);
        // Returns the insets as received, without consuming any.
        return insetsState;
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = this.mode;
        switch (i) {
            case 8:
                if (exc instanceof RefreshFailureException) {
                    LogWriter logWriter = TokenRefreshScheduler.LOGGER;
                    logWriter.log("Failure to refresh token; scheduling refresh after failure");
                    TokenRefreshScheduler scheduler = ((TokenRefreshManager) this.target).scheduler;
                    // The cast truncates; a delay of 960 stays at 960, and any value outside the
                    // doubling chain, such as 45, restarts at 30.
                    int i2 = (int) scheduler.delaySeconds;
                    // Doubles the delay up to 960 seconds; any other value restarts at 30.
                    if (i2 == 30 || i2 == 60 || i2 == 120 || i2 == 240 || i2 == 480) {
                        scheduler.delaySeconds = 2 * scheduler.delaySeconds;
                    } else if (i2 != 960) {
                        scheduler.delaySeconds = 30L;
                    } else {
                        scheduler.delaySeconds = 960L;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // With 120 on entry the delay becomes 240, and the refresh is posted 240000 ms
                    // after now.
                    scheduler.nextRefreshMillis = (scheduler.delaySeconds * 1000) + currentTimeMillis;
                    logWriter.log(EditTextUtils.concat("Scheduling refresh for ", scheduler.nextRefreshMillis));
                    scheduler.handler.postDelayed(scheduler.refreshRunnable, scheduler.delaySeconds * 1000);
                    return;
                }
                // Other failure types are ignored and schedule nothing.
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        TextLayoutHelper helper = (TextLayoutHelper) this.target;
        if (helper.applyTypeface(typeface)) {
            // Recalculation runs only when applyTypeface returns true.
            helper.recalculate(false);
        }
    }

    @Override
    public final void resetCropView() {
        ((UCropActivity) this.target).z.i();
    }

    @Override
    public final Object then(Task task) {
        BitmapDescriptorFactory markerIconFactory = (BitmapDescriptorFactory) this.target;
        // A failed token fetch still produces a result, built with a fixed placeholder token,
        // instead of a failed task.
        if (task.isSuccessful()) {
            return markerIconFactory.withToken((String) task.getResult());
        }
        Exception exception = task.getException();
        ArgumentChecks.checkNotNull(exception);
        StringBuilder sb = new StringBuilder();
        sb.append(exception.getMessage());
        sb.append("\n\n Failing open with a fake token.");
        Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + sb.toString());
        return markerIconFactory.withToken("NO_RECAPTCHA");
    }

    public CallbackAdapter(CallbackSource source) {
        // The argument is ignored and target stays null.
        this.mode = 6;
    }

    public CallbackAdapter(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    public CallbackAdapter(Context context) {
        this.mode = 25;
        // Mode 25 with a private shared-preferences file as the target.
        this.target = context.getSharedPreferences("com.kbeanie.multipicker.preferences", 0);
    }

    public CallbackAdapter(ViewGroup viewGroup) {
        this.mode = 3;
        // Mode 3 with the group's overlay as the target.
        this.target = viewGroup.getOverlay();
    }

    public CallbackAdapter(Object obj) {
        // The argument is ignored and target stays null.
        this(16);
    }

    public CallbackAdapter() {
        this.mode = 17;
        // A count of one means a single success, failure (outside mode 8) or cancel releases all
        // waiters.
        this.target = new CountDownLatch(1);
    }

    @Override
    public final Task then(Object obj) {
        AppSettings appSettings = (AppSettings) obj;
        // With null settings no reports are prepared or sent, and unsentReportsHandled is left
        // unset.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        } else {
            ReportController.prepareReports((ReportController) ((ControllerHolder) this.target).controller);
            ReportController controller = (ReportController) ((ControllerHolder) this.target).controller;
            // Reports are sent on the background worker's executor after they are prepared.
            controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor);
            ((ReportController) ((ControllerHolder) this.target).controller).unsentReportsHandled.trySetResult(null);
        }
        // An already-completed task is returned on both paths.
        return Tasks.forResult(null);
    }

    public CallbackAdapter(LatchHolder holder) {
        // The holder is ignored; this builds the same fresh latch as the no-argument constructor.
        this();
    }
}
