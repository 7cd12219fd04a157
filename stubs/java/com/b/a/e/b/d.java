// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.e.b;

/**
 * HTTP method of a request.
 */
public enum d {
    POST
}
