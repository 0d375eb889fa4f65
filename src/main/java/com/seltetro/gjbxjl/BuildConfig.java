package com.seltetro.gjbxjl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
