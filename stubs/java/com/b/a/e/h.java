// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.e;

/**
 * What a successful request hands to its callback.
 */
public class h<T> {
    public T result;
}
