// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.d;

/**
 * A failed database operation.
 */
public class b_2 extends Exception {

    public b_2(Throwable cause) {
        super(cause);
    }
}
