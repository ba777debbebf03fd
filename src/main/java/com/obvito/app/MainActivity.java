/*
 * Runs the plug-ins without a Flutter engine by attaching each one to a single in-process
 * messenger and to this activity when the activity is created. On destroy, each plug-in is
 * detached from the activity before it is detached from the engine. Permission results are passed
 * on to the reward plug-in, and the messenger is exposed so tests can reach the channels.
 */
package com.obvito.app;

import android.app.Activity;
import android.os.Bundle;

import app.core.CoreLibPlugin;

import com.obvito.lib.flutter.ads.base.AdsLibFlutterPlugin;
import com.obvito.lib.flutter.ads.tencent.AdsTencentFlutterPlugin;
import com.obvito.lib.flutter.ads.toutiao.AdsToutiaoFlutterPlugin;

import flutter.reward.RewardPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.InProcessMessenger;

import java.util.Arrays;
import java.util.List;

/**
 * The Flutter host's part: attaches every plug-in to the messenger and to this activity, as the
 * generated registrant and FlutterActivity do.
 */
public class MainActivity extends Activity {
    private final InProcessMessenger messenger = new InProcessMessenger();
    /**
     * The list order is the attach and detach order. Both loops cast each plug-in to ActivityAware
     * without checking, so every entry must implement it.
     */
    private final List<FlutterPlugin> plugins = Arrays.asList(new CoreLibPlugin(), new AdsLibFlutterPlugin(),
            new AdsToutiaoFlutterPlugin(), new AdsTencentFlutterPlugin(), new RewardPlugin());
    /**
     * Built once in onCreate and reused in onDestroy, so each plug-in detaches from the same
     * binding it attached to.
     */
    private FlutterPlugin.FlutterPluginBinding engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterPlugin.FlutterPluginBinding(getApplicationContext(), messenger);
        for (FlutterPlugin plugin : plugins) {
            // Engine attach comes first, so a plug-in's channel and registrations exist before it
            // sees the activity.
            plugin.onAttachedToEngine(engine);
            ((ActivityAware) plugin).onAttachedToActivity(() -> this);
        }
    }

    @Override
    protected void onDestroy() {
        for (FlutterPlugin plugin : plugins) {
            ((ActivityAware) plugin).onDetachedFromActivity();
            // Runs in the reverse of the attach order: activity first, then engine.
            plugin.onDetachedFromEngine(engine);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the platform handling, for the reward plug-in's pending requests.
        RewardPlugin.Companion.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    public InProcessMessenger getMessenger() {
        return messenger;
    }
}
