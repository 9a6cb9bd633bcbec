/*
 * Value key combining a CredentialKey with a scope string; neither may be null, since equals and
 * hashCode dereference both.
 */
package com.alnolix.connectplus;

public final class KeyScopePair {
    public final CredentialKey key;
    public final String scope;

    public KeyScopePair(CredentialKey key, String scope) {
        this.key = key;
        this.scope = scope;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KeyScopePair)) {
            return false;
        }
        KeyScopePair keyScopePair = (KeyScopePair) other;
        // Unequal hash sums end the comparison early.
        if (hashCode() != keyScopePair.hashCode()) {
            return false;
        }
        if (this.key.equals(keyScopePair.key) && this.scope.equals(keyScopePair.scope)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The sum of both parts' hashes, so it shifts when the key's name or type or the scope
        // changes.
        return this.key.hashCode() + this.scope.hashCode();
    }
}
