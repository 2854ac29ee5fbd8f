package com.alnoren.cc.eztechclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    /** The school's service: the system property service.url, else the school's own address. */
    public final static String SERVICE_URL = System.getProperty("service.url", "http://203.0.113.10:1010/Service1.asmx");
}
