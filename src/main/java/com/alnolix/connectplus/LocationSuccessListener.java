/*
 * Passes the result of a last-known-location request to the object that asked for it, chosen by
 * caseIndex. The target is stored as an Object and cast in onSuccess, so each index must come with
 * a target of the matching class.
 */
package com.alnolix.connectplus;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.workers.LocationWorker;

/**
 * Receives the last known location: 5 DistributorOnboardingFragmentFirst, 7
 * UpdateDistributorOnboardingFragmentFirst, 10 and others LocationWorker.
 */
public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final int caseIndex;
    public final Object target;

    public LocationSuccessListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onSuccess(Location location) {
        switch (caseIndex) {
            // 5 and 7 go to the two onboarding fragments; every other index, not just 10, reaches
            // LocationWorker.
            case 5:
                DistributorOnboardingFragmentFirst.onLastLocationResult((DistributorOnboardingFragmentFirst) target, location);
                return;
            case 7:
                UpdateDistributorOnboardingFragmentFirst.forwardLastLocation((UpdateDistributorOnboardingFragmentFirst) target, location);
                return;
            default:
                LocationWorker.handleLocation((LocationWorker) target, location);
                return;
        }
    }
}
