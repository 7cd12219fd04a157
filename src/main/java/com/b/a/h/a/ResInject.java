/*
 * Runtime field annotation pairing a resource id with the ResType that ResourceLoader.loadRes
 * accepts for loading it.
 */
package com.b.a.h.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为变量绑定一个资源id(R.anim/R.bool/R.color等)
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
    public int id();

    public com.b.a.h.ResType type();
}
