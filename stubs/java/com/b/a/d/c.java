// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.d;

/**
 * A failed HTTP request: an error status or an I/O error.
 */
public class c extends Exception {

    public c(String message, Throwable cause) {
        super(message, cause);
    }
}
