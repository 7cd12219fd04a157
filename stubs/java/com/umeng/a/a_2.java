// Stand-in for the Umeng analytics SDK (not the real library): remembers the log switch and nothing else.
package com.umeng.a;

/** The analytics log switch. */
public class a_2 {

	private static boolean logEnabled;

	/** Sets the log switch. */
	public static void a(boolean enabled) {
		logEnabled = enabled;
	}
}
