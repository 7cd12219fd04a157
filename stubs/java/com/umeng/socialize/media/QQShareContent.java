// Stand-in for the Umeng share SDK (not the real library): the content of a QQ share; holds what it was given.
package com.umeng.socialize.media;

/** Content of a QQ share. */
public class QQShareContent extends ShareContent {
}
