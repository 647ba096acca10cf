package com.belronix.xiang.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
