package com.torridor.bte.util;

import android.util.Patterns;

/**
 * Checks the form of an email address.
 */
public class EmailValidator {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
