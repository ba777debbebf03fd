package com.obvito.lib.flutter.ads.base;

/**
 * Declares no members and is final, so nothing can extend it.
 */
public final class R$anim {
}
