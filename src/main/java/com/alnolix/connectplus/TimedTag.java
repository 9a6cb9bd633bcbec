/*
 * Pairs a tag with SystemClock.elapsedRealtime read at construction, after casting holder.zzb() to
 * ClientInfo, which throws when the result is null or not a ClientInfo.
 */
package com.alnolix.connectplus;

import android.os.SystemClock;

public final class TimedTag {
    public final String tag;
    public final long startTime;

    public TimedTag(ModuleHolder holder, String tag) {
        this.tag = tag;
        ((ClientInfo) holder.zzb()).getClass();
        this.startTime = SystemClock.elapsedRealtime();
    }
}
