/*
 * Checks input strings with simple boolean rules: allowed characters, minimum length, email shape,
 * integer parsing and null-or-empty.
 */
package vn.sydabex.sdkv2.utils;

import android.util.Log;

public class TextUtils {

    public static boolean isAccountPasswordOk(String account) {
        // The starred character class also matches "", so empty input passes; "Abc" fails on upper
        // case; null throws.
        if (account.matches("[a-z0-9_]*")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkAccount(String account) {
        // Length must exceed 6: "abcdefg" (7) passes, "abcdef" (6) fails; the trim check rejects
        // all-space input.
        if (account == null || account.trim().equals("") || account.length() <= 6) {
            return false;
        }
        return true;
    }

    public static boolean checkPassWord(String password) {
        if (password == null || password.trim().equals("") || password.length() <= 6) {
            return false;
        }
        return true;
    }

    public static boolean checkEmail(String email) {
        if (email.contains("@") && email.contains(".") && email.length() > 10) {
            return true;
        }
        return false;
    }

    public static boolean isInt(String input) {
        try {
            // Parsing is the test: "42" passes, while " 42", "4.2" and null throw
            // NumberFormatException and give false.
            Log.i("TextUtils", "is int: " + Integer.toString(Integer.parseInt(input)));
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    public static boolean isStringNull(String s) {
        if (s == null || s.equals("")) {
            return true;
        }
        return false;
    }
}
