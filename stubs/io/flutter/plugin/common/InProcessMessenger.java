// Stand-in for the Flutter engine's messenger, in one process: the host side calls what Dart would
// call, and gets what a plug-in sends, without an engine or a codec.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class InProcessMessenger implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> pluginHandlers = new HashMap<>();
    private final Map<String, Consumer<MethodCall>> hostHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null)
            pluginHandlers.remove(channel);
        else
            pluginHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        Log.i("InProcessMessenger", channel + " <- " + call.method + "(" + call.arguments + ")");
        Consumer<MethodCall> handler = hostHandlers.get(channel);
        if (handler != null)
            handler.accept(call);
    }

    /** The host side's call of a method on a channel; a channel without a handler answers not-implemented. */
    public void call(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = pluginHandlers.get(channel);
        if (handler == null)
            reply.notImplemented();
        else
            handler.onMethodCall(new MethodCall(method, arguments), reply);
    }

    /** Sets the host side's handler of what plug-ins send on a channel. */
    public void setHostHandler(String channel, Consumer<MethodCall> handler) {
        hostHandlers.put(channel, handler);
    }
}
