package com.obvito.lib.flutter.ads.base;

/**
 * Declares no members; any reference to a field here fails to compile.
 */
public final class R$string {
}
