/*
 * Immutable parcelable sign-in request. Its constructor enforces two rules on the arguments and
 * normalizes the authorized-accounts list before storing it. Equality and hashing cover all seven
 * fields, and writeToParcel writes them out as numbered fields.
 */
package com.alnolix.connectplus;
import com.google.android.gms.common.internal.Preconditions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new CreatorFactory(9);
    public final boolean idTokenRequested;
    public final String serverClientId;
    public final String nonce;
    public final boolean filterByAuthorizedAccounts;
    public final ArrayList authorizedAccounts;
    public final String sessionId;
    public final boolean requestVerifiedPhoneNumber;

    public SignInRequest(boolean idTokenRequested, String serverClientId, String nonce, boolean filterByAuthorizedAccounts, String sessionId, ArrayList authorizedAccounts, boolean requestVerifiedPhoneNumber) {
        // z turns false only when filterByAuthorizedAccounts and requestVerifiedPhoneNumber are
        // both true, and it is passed to Preconditions.b together with the message.
        boolean z = true;
        if (filterByAuthorizedAccounts && requestVerifiedPhoneNumber) {
            z = false;
        }
        Preconditions.b("filterByAuthorizedAccounts and requestVerifiedPhoneNumber must not both be true; the Verified Phone Number feature only works in sign-ups.", z);
        this.idTokenRequested = idTokenRequested;
        // Asking for an ID token requires a serverClientId: idTokenRequested true with a null
        // serverClientId throws NullPointerException, while false accepts null.
        if (idTokenRequested && serverClientId == null) {
            throw new NullPointerException("serverClientId must be provided if Google ID tokens are requested");
        }
        this.serverClientId = serverClientId;
        this.nonce = nonce;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        ArrayList arrayList = null;
        // A null or empty list is stored as null. Otherwise a sorted copy is kept, so the caller's
        // list is neither shared nor reordered, and its elements must be mutually Comparable.
        if (authorizedAccounts != null && !authorizedAccounts.isEmpty()) {
            ArrayList arrayList2 = new ArrayList(authorizedAccounts);
            // After sorting, order no longer matters: [b, a] and [a, b] give equal stored lists,
            // and so equal requests and equal hash codes.
            Collections.sort(arrayList2);
            arrayList = arrayList2;
        }
        this.authorizedAccounts = arrayList;
        this.sessionId = sessionId;
        this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SignInRequest)) {
            return false;
        }
        SignInRequest signInRequest = (SignInRequest) other;
        return this.idTokenRequested == signInRequest.idTokenRequested && ObjectUtils.y(this.serverClientId, signInRequest.serverClientId) && ObjectUtils.y(this.nonce, signInRequest.nonce) && this.filterByAuthorizedAccounts == signInRequest.filterByAuthorizedAccounts && ObjectUtils.y(this.sessionId, signInRequest.sessionId) && ObjectUtils.y(this.authorizedAccounts, signInRequest.authorizedAccounts) && this.requestVerifiedPhoneNumber == signInRequest.requestVerifiedPhoneNumber;
    }

    @Override
    public final int hashCode() {
        // Hashes the same seven fields that equals compares, keeping the two consistent.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.idTokenRequested), this.serverClientId, this.nonce, Boolean.valueOf(this.filterByAuthorizedAccounts), this.sessionId, this.authorizedAccounts, Boolean.valueOf(this.requestVerifiedPhoneNumber)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int b0 = SafeParcelWriter.b0(20293, dest);
        // Fields are written under ids 1 to 7 in the constructor's parameter order, between the b0
        // and d0 calls.
        SafeParcelWriter.H(dest, 1, this.idTokenRequested);
        SafeParcelWriter.X(dest, 2, this.serverClientId, false);
        SafeParcelWriter.X(dest, 3, this.nonce, false);
        SafeParcelWriter.H(dest, 4, this.filterByAuthorizedAccounts);
        SafeParcelWriter.X(dest, 5, this.sessionId, false);
        SafeParcelWriter.Y(dest, 6, this.authorizedAccounts);
        SafeParcelWriter.H(dest, 7, this.requestVerifiedPhoneNumber);
        SafeParcelWriter.d0(b0, dest);
    }
}
