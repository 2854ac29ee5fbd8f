/*
 * Holds a permission name built from a fixed prefix and the application's package name.
 */
package com.alnoren.cc.eztechclient;

/**
 * 定义接口必须实现的权限
 */
public final class Manifest {
    public final static class permission {
        /** 接入SDK必须声明此权限 */
        public static final String eztechclient = "getui.permission.GetuiService." + "com.alnoren.cc.eztechclient";
    }
}
