package com.alnolix.connectplus.workers;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import android.content.Context;

import com.alnolix.connectplus.WorkChain;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class LocationWorkerUtil {

    private static final String LOCATION_WORK_TAG = "location_work_tag";

    public static void scheduleLocationWork(Context context) {
        // Runs LocationWorker every 15 minutes. Unlike trackLocation, no unique name or
        // existing-work policy is given, so each call enqueues its own request.
        PeriodicWorkRequest locationWorkRequest =
                (PeriodicWorkRequest) new PeriodicWorkRequest.Builder(LocationWorker.class, 15, TimeUnit.MINUTES)
                        .build();

        WorkManager workScheduler = WorkManager.getInstance(context);
        workScheduler.enqueue(Collections.singletonList(locationWorkRequest));
    }



    public static void trackLocation(Context context) {
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(TrackLocationWorker.class, 15, TimeUnit.MINUTES);
        // The same tag is also the unique work name below.
        builder.tags.add(LOCATION_WORK_TAG); // Add the specific tag
        PeriodicWorkRequest testWorkRequest = (PeriodicWorkRequest) builder.build();

        WorkManager workScheduler = WorkManager.getInstance(context);
        // With KEEP, work already enqueued under this name stays, and the new request is dropped,
        // so repeated calls do not stack.
        new WorkChain(workScheduler, LOCATION_WORK_TAG, ExistingWorkPolicy.KEEP, Collections.singletonList(testWorkRequest)).enqueue();

    }
}
