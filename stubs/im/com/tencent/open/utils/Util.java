// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.open): QQ cannot be had here, so shares are only logged.
package com.tencent.open.utils;

public class Util {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
