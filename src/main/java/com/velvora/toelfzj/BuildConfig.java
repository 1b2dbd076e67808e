package com.velvora.toelfzj;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
