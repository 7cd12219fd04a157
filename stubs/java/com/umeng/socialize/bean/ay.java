// Stand-in for the Umeng share SDK (not the real library): the entity handed to a post listener; it carries nothing.
package com.umeng.socialize.bean;

/** The shared entity passed with a post result. */
public class ay {
}
