/*
 * Bridges a Flutter app to the Tencent GDT ad SDK on Android. Attaching to the engine opens the
 * "ads_tencent_flutter" method channel and registers, in AdsManager, a maker that turns a unit ID
 * into a RewardedAd for the "tencent"/"rewarded" pair. The Dart side then sends "config" with an
 * app_id to initialise and start the SDK, or "sdk_version" to read its version. Activity callbacks
 * keep the activity field in step with attach, detach and configuration changes.
 */
package com.obvito.lib.flutter.ads.tencent

import android.app.Activity
import android.content.Context
import android.util.Log
import ads.overlay.AdsManager
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.status.SDKStatus
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import rewarded.RewardedAd

class AdsTencentFlutterPlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  private var applicationContext: Context? = null
  private var activity: Activity? = null
  private var channel: MethodChannel? = null
  private var messenger: BinaryMessenger? = null

  private fun initChannel(messenger: BinaryMessenger) {
    this.messenger = messenger
    val channel = MethodChannel(messenger, "ads_tencent_flutter")
    this.channel = channel
    channel.setMethodCallHandler(this)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.activity = binding.activity
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    instance = this
    val messenger = binding.binaryMessenger
    initChannel(messenger)

    val platformViewRegistry = binding.platformViewRegistry
    registerWith(platformViewRegistry, binding.binaryMessenger)
    this.applicationContext = binding.applicationContext

    // The raw argument is ignored, so only the unit ID reaches RewardedAd.
    AdsManager.instance.registerAdMaker("tencent", "rewarded") { unitID, raw ->
      RewardedAd(unitID)
    }
  }

  override fun onDetachedFromActivity() {
    this.activity = null;
  }

  override fun onDetachedFromActivityForConfigChanges() {
    this.activity = null;
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel?.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    Log.d("ads_tencent_flutter", "onMethodCall(${call.method},${call.arguments})")

    // The cast runs before the method is matched, so every call, "sdk_version" included, is
    // expected to carry a map as its arguments.
    val props = call.arguments as Map<*, *>
    when (call.method) {
      "config" -> {
        // A missing app_id key yields the text "null", because toString is called on the null
        // lookup result.
        appID = props["app_id"].toString()
        GDTAdSdk.initWithoutStart(applicationContext, appID)
        GDTAdSdk.start(GdtStartListener())
        // True is sent as soon as start is requested, without waiting for GdtStartListener to be
        // called.
        result.success(true)
      }

      "sdk_version" -> {
        result.success(SDKStatus.getIntegrationSDKVersion())
      }

      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    this.activity = binding.activity
  }

  companion object {
    private var instance: AdsTencentFlutterPlugin? = null
    /**
     * Held in the companion, so the last configured app ID is shared by every plugin instance.
     */
    private var appID = ""

    // No platform views are registered by this plugin.
    fun registerWith(platformViewRegistry: PlatformViewRegistry, messenger: BinaryMessenger) {
    }
  }

  class GdtStartListener : GDTAdSdk.OnStartListener {
    override fun onStartFailed(e: java.lang.Exception?) {
    }

    override fun onStartSuccess() {
    }
  }
}
