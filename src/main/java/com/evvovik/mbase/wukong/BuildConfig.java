package com.evvovik.mbase.wukong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
