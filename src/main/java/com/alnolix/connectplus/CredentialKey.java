/*
 * Value key pairing an account name, which may be null, with an account type that must not be
 * null, because equals and hashCode dereference it.
 */
package com.alnolix.connectplus;

public final class CredentialKey {
    public final String accountName;
    public final String accountType;

    public CredentialKey(String accountName, String accountType) {
        this.accountName = accountName;
        this.accountType = accountType;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CredentialKey)) {
            return false;
        }
        CredentialKey credentialKey = (CredentialKey) other;
        // Different hash codes rule out equality before any string is compared.
        if (hashCode() != credentialKey.hashCode()) {
            return false;
        }
        // A null name equals only another null name: (null, "t") equals (null, "t") but not ("a",
        // "t"), and the types must match as well.
        if ((this.accountName != null || credentialKey.accountName == null) && ((this.accountName == null || this.accountName.equals(credentialKey.accountName)) && this.accountType.equals(credentialKey.accountType))) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (this.accountName != null) {
            return this.accountType.hashCode() + this.accountName.hashCode();
        }
        return this.accountType.hashCode();
    }
}
