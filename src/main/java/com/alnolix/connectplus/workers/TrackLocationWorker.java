/*
 * Logs the time each time WorkManager runs it; it reads no location and stores nothing. doWork
 * formats the current date through StringUtils.formatCurrentDate and returns success every time.
 */
package com.alnolix.connectplus.workers;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alnolix.connectplus.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TrackLocationWorker extends Worker {

    private static final String TAG = "TrackLocationWorker";

    public TrackLocationWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "doWork: Tracking Location");
        // Uses the device's default locale, unlike the fixed Locale.US in LocationWorker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedName = StringUtils.formatCurrentDate(sdf);
        Log.d(TAG,"Picked coordinates at: "+ formattedName);

        return new ListenableWorker.Result.Success(Data.EMPTY);
    }
}
