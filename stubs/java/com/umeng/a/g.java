// Stand-in for the Umeng analytics SDK (not the real library): remembers the report switch; records and sends nothing.
package com.umeng.a;

import android.content.Context;

/** Analytics entry points as UmengHelper calls them. */
public class g {

	private static boolean reportEnabled;

	/** Sets the report switch. */
	public static void b(boolean enabled) {
		reportEnabled = enabled;
	}

	/** Activity resumed: nothing is recorded. */
	public static void b(Context context) {
	}

	/** Activity paused: nothing is recorded. */
	public static void a(Context context) {
	}

	/** Process about to end: there is no data to save. */
	public static void e(Context context) {
	}

	/** Event: nothing is recorded. */
	public static void b(Context context, String event) {
	}
}
