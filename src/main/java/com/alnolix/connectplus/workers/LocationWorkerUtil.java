package com.alnolix.connectplus.workers;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class LocationWorkerUtil {

    private static final String LOCATION_WORK_TAG = "location_work_tag";

    public static void scheduleLocationWork(Context context) {
        // Runs LocationWorker every 15 minutes. Under its own unique name with KEEP, so a second
        // call while the work is enqueued does not add another request.
        PeriodicWorkRequest locationWorkRequest =
                new PeriodicWorkRequest.Builder(LocationWorker.class, 15, TimeUnit.MINUTES)
                        .build();

        WorkManager workScheduler = WorkManager.getInstance(context);
        workScheduler.enqueueUniquePeriodicWork(LOCATION_WORK_TAG + "_periodic", ExistingPeriodicWorkPolicy.KEEP, locationWorkRequest);
    }



    public static void trackLocation(Context context) {
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(TrackLocationWorker.class, 15, TimeUnit.MINUTES);
        // The same tag is also the unique work name below.
        builder.addTag(LOCATION_WORK_TAG); // Add the specific tag
        PeriodicWorkRequest testWorkRequest = (PeriodicWorkRequest) builder.build();

        WorkManager workScheduler = WorkManager.getInstance(context);
        // With KEEP, work already enqueued under this name stays, and the new request is dropped,
        // so repeated calls do not stack.
        workScheduler.enqueueUniquePeriodicWork(LOCATION_WORK_TAG, ExistingPeriodicWorkPolicy.KEEP, testWorkRequest);

    }
}
