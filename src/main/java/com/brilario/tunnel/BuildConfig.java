package com.brilario.tunnel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
