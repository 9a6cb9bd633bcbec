/*
 * Hands the AppUpdateInfo from a successful Play Core update lookup to the static
 * HomeActivityRevamp.forwardAppUpdateInfo, together with the activity passed to the constructor.
 */
package com.alnolix.connectplus;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.alnolix.connectplus.activities.HomeActivityRevamp;

/**
 * Receives the in-app update state for HomeActivityRevamp (caseIndex 4).
 */
public final class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final int caseIndex;
    public final HomeActivityRevamp target;

    public UpdateSuccessListener(HomeActivityRevamp activity, int caseIndex) {
        this.caseIndex = caseIndex;
        target = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // The switch has only a default branch, so every caseIndex value forwards the info in the
        // same way.
        switch (caseIndex) {
            default:
                HomeActivityRevamp.forwardAppUpdateInfo(target, info);
                return;
        }
    }
}
