package com.torridor.bte.util;

/**
 * VideoPlayer compares against these to avoid asking again for the orientation already set.
 */
enum ScreenOrientation{
	
	/** Landscape Mode with the default configuration. */
	LANDSCAPE ,         
		/** Portrait Mode with the default configuration. */
	PORTRAIT ,
	/** Landscape Mode switched 180°. */
	REVERSE_LANSCAPE ;
}
