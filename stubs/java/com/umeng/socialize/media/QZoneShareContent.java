// Stand-in for the Umeng share SDK (not the real library): the content of a QZone share; holds what it was given.
package com.umeng.socialize.media;

/** Content of a QZone share. */
public class QZoneShareContent extends ShareContent {
}
