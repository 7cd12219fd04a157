/*
 * Three outcomes of an API call: business error, failure with a message, or success.
 */
package com.torridor.bte.common;

public abstract class ApiCallback {
    public abstract void onBusinessError(Object response);

    public abstract void onFailure(com.b.a.d.c requestException, String errorMsg);

    public abstract void onSuccess(Object response);
}
