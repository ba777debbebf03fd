// Stand-in for the Flutter engine's PluginRegistry, with the old embedding's Registrar.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
