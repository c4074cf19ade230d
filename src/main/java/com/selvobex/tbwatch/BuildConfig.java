package com.selvobex.tbwatch;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
