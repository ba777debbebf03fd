package com.obvito.lib.flutter.ads.base;

public final class R$drawable {
    /**
     * Static final int constants are inlined into callers, so changing them requires recompiling
     * every user.
     */
    public static final int drawableFirst = 0x7f07004f;
    public static final int drawableSecond = 0x7f07007d;
}
