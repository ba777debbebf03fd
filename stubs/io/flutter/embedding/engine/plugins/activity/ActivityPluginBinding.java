// Stand-in for the Flutter embedding's ActivityPluginBinding: the engine can't be had here.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
