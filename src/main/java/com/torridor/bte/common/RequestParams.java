/*
 * Adds typed request parameters as body parameters. Each boxed value becomes text through
 * String.valueOf, and null values are skipped without notice; for example putParam("page", 2)
 * boxes to Integer and adds "2".
 */
package com.torridor.bte.common;

public class RequestParams extends com.b.a.e.f {
    public void putParam(String key, Boolean value) {
        if (value != null) {
            putParam(key, String.valueOf(value));
        }
    }

    public void putParam(String key, Double value) {
        if (value != null) {
            putParam(key, String.valueOf(value));
        }
    }

    public void putParam(String key, Float value) {
        if (value != null) {
            putParam(key, String.valueOf(value));
        }
    }

    public void putParam(String key, Integer value) {
        if (value != null) {
            putParam(key, String.valueOf(value));
        }
    }

    public void putParam(String key, Long value) {
        if (value != null) {
            putParam(key, String.valueOf(value));
        }
    }

    /**
     * Every typed overload ends here; unlike them, this one does not check value for null.
     */
    public void putParam(String key, String value) {
        addBodyParameter(key, value);
    }
}
