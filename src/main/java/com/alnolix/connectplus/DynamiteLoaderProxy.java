/*
 * Client-side binder proxy for the Play services IDynamiteLoader interface. Each method fills a
 * parcel from the base class with a context wrapper, a module name and extra arguments. It passes
 * the parcel to zzB with a method-specific code and turns what comes back into a ModuleHandle
 * through ObjectUnwrapper.asInterface.
 */
package com.alnolix.connectplus;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderProxy extends zza {
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final ModuleHandle loadModuleWithAux(ObjectWrapper context, String moduleName, int i, ObjectWrapper extraWrapper) {
        Parcel parcel = zza();
        // Parcels are read back in the order they were written, so changing the order or the types
        // of these writes changes the call.
        zzc.zze(parcel, context);
        parcel.writeString(moduleName);
        parcel.writeInt(i);
        zzc.zze(parcel, extraWrapper);
        return ObjectUnwrapper.asInterface(zzB(8, parcel));
    }

    public final ModuleHandle createModuleContext(ObjectWrapper context, String moduleName, int i) {
        Parcel parcel = zza();
        zzc.zze(parcel, context);
        parcel.writeString(moduleName);
        parcel.writeInt(i);
        return ObjectUnwrapper.asInterface(zzB(4, parcel));
    }

    public final ModuleHandle loadModuleWithTimestamp(ObjectWrapper context, String moduleName, boolean flag, long timestamp) {
        Parcel parcel = zza();
        zzc.zze(parcel, context);
        parcel.writeString(moduleName);
        // The boolean is sent as an int, 1 for true and 0 for false.
        parcel.writeInt(flag ? 1 : 0);
        parcel.writeLong(timestamp);
        return ObjectUnwrapper.asInterface(zzB(7, parcel));
    }

    public final ModuleHandle getModuleVersion(ObjectWrapper context, String moduleName, int i) {
        Parcel parcel = zza();
        zzc.zze(parcel, context);
        parcel.writeString(moduleName);
        parcel.writeInt(i);
        return ObjectUnwrapper.asInterface(zzB(2, parcel));
    }
}
