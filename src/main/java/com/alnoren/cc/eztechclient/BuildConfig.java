package com.alnoren.cc.eztechclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
