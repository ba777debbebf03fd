// Stand-in for the Flutter engine's BinaryMessenger: method calls pass as objects, with no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, removes) the plug-in's handler of calls arriving on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a plug-in's call to the Dart side of the channel. */
    void send(String channel, MethodCall call);
}
