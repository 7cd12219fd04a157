// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.c.c;

/**
 * Selects the rows of one entity class.
 */
public class h {

    private final Class<?> entityType;

    private h(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static h from(Class<?> entityType) {
        return new h(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }
}
