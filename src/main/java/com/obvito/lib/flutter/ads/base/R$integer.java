package com.obvito.lib.flutter.ads.base;

/**
 * Empty final class; it holds no constants and no state.
 */
public final class R$integer {
}
