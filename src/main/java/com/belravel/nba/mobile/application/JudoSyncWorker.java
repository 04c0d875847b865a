/*
 * A WorkManager worker that asks the Judo SDK to sync its experiences each time it runs.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.judo.sdk.api.Judo;

/** The periodic "judo-sync" work: syncs Judo's experiences. */
public class JudoSyncWorker extends Worker {

    public JudoSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Judo.performSync(false, () -> null);
        // Success is reported whatever the sync did, so WorkManager does not retry this run.
        return Result.success();
    }
}
