package com.obvito.lib.flutter.ads.base;

/**
 * Empty final class with no fields to read or change.
 */
public final class R$dimen {
}
