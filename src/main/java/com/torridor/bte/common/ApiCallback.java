package com.torridor.bte.common;

public abstract class ApiCallback {
    public abstract void onBusinessError(Object obj);

    public abstract void onFailure(com.b.a.d.c requestException, String str);

    public abstract void onSuccess(Object obj);
}
