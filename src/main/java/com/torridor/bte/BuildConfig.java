package com.torridor.bte;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
