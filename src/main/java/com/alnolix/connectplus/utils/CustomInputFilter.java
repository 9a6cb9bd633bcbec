/*
 * InputFilter that keeps only the characters found in the allowed string and drops the rest of
 * each edit.
 */
package com.alnolix.connectplus.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CustomInputFilter implements InputFilter {
    private String allowedCharacters;

    public CustomInputFilter(String allowedCharacters) {
        this.allowedCharacters = allowedCharacters;
    }

    /**
     * Only source[start, end) is examined: with allowed "0123456789", typing "a1b2" inserts "12".
     * A new String is always returned, so even fully allowed input replaces the source and loses
     * its spans, and an empty allowed string rejects every character.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder filteredStringBuilder = new StringBuilder();

        for (int i = start; i < end; i++) {
            char currentCharacter = source.charAt(i);
            if (allowedCharacters.contains(String.valueOf(currentCharacter))) {
                filteredStringBuilder.append(currentCharacter);
            }
        }

        return filteredStringBuilder.toString();
    }
}
