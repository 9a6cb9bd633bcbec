/*
 * Checks a 12-digit Aadhaar number with the Verhoeff checksum. After spaces are removed and the
 * digit pattern is checked, each digit from the right is permuted by its position and folded into
 * a running check, which must end at zero.
 */
package com.alnolix.connectplus.utils;

/**
 * Aadhaar number check: 12 digits, not starting with 0 or 1, whose last digit is the Verhoeff
 * check digit of the first eleven.
 */
public class VerhoeffAlgorithm {
    /**
     * The row is the running check and the column is the permuted digit; the cell gives the next
     * check.
     */
    private static final int[][] MULTIPLICATION = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}
    };
    /**
     * The row is the digit's position from the right modulo 8, because the permutation repeats
     * every eight places.
     */
    private static final int[][] PERMUTATION = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 8, 7, 6, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}
    };

    public static boolean isValidAdhar(String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replace(" ", "").trim();
        // For example, "1234 5678 9012" loses its spaces but starts with 1, so it fails here.
        if (!digits.matches("[2-9][0-9]{11}")) {
            return false;
        }
        int check = 0;
        int length = digits.length();
        for (int i = 0; i < length; i++) {
            int digit = digits.charAt(length - 1 - i) - '0';
            check = MULTIPLICATION[check][PERMUTATION[i % 8][digit]];
        }
        return check == 0;
    }
}
