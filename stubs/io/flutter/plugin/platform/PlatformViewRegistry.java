// Stand-in for the Flutter engine's PlatformViewRegistry: the plug-ins register no platform views.
package io.flutter.plugin.platform;

public class PlatformViewRegistry {
}
