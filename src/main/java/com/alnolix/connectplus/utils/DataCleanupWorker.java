/*
 * WorkManager job that periodically deletes old rows from five database tables through
 * DBCreation's cleanup methods. scheduleDeleteWork enqueues it to run every four days. doWork runs
 * all five cleanups and reports success only when each one returns true.
 */
package com.alnolix.connectplus.utils;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alnolix.connectplus.databaseutils.DBCreation;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class DataCleanupWorker extends Worker {

    /**
     * Created for each worker instance from the context that WorkManager passes in.
     */
    private DBCreation mDatabase;

    public DataCleanupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        mDatabase = new DBCreation(context);
    }

    /**
     * Each call enqueues a new, non-unique periodic request, so calling it again adds another
     * schedule instead of replacing the existing one.
     */
    public static void scheduleDeleteWork(Context context) {

        PeriodicWorkRequest deleteWorkRequest = new PeriodicWorkRequest.Builder(DataCleanupWorker.class, 4, TimeUnit.DAYS).build();

        WorkManager.getInstance(context)
                .enqueue(Collections.singletonList(deleteWorkRequest));
    }

    /**
     * All five cleanup calls run before any result is checked, so a failure on one table does not
     * skip the others.
     */
    @Override
    public ListenableWorker.Result doWork() {
        // delete old rows from the tracked tables
        boolean isDeleteForNew = mDatabase.performDataCleanupForNew("startendtravelData");
        boolean isDeleteDistPlaceforNew = mDatabase.performDataCleanupForNew("addplaceData");
        boolean isDeleteFarmermFarmerProject = mDatabase.performDataCleanupProjects("projectfarmerdatatable");
        boolean isDleteFarmerAddedList = mDatabase.performDataCleanupProjects("farmeraddedlistproject");
        boolean isDeleteFarmerListImages = mDatabase.performDataCleanupImages("farmerListImages");



        // Returns Failure if even one of the five cleanups reports false.
        if (isDeleteForNew && isDeleteDistPlaceforNew && isDeleteFarmermFarmerProject && isDleteFarmerAddedList && isDeleteFarmerListImages) {
            // Data deletion successful
            return new ListenableWorker.Result.Success(Data.EMPTY);
        } else {
            // Data deletion failed
            return new ListenableWorker.Result.Failure();
        }
    }
}
