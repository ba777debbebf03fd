/*
 * Connects the Dart "ads_toutiao_flutter" channel to the Toutiao SDK. On engine attach it
 * registers Toutiao's splash and rewarded ad makers with the shared AdsManager. The only channel
 * method, "config", starts the SDK with the given app id; any other method replies not
 * implemented. The engine's messenger is also kept in the companion, where current() returns it
 * until the engine detaches. The activity reference follows attach, detach and config-change
 * callbacks.
 */
package com.obvito.lib.flutter.ads.toutiao

import android.app.Activity
import android.content.Context
import android.util.Log
import ads.overlay.AdsManager
import ads.toutiao.RewardVideoAd
import ads.toutiao.SplashAdFactory
import ads.toutiao.ToutiaoSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AdsToutiaoFlutterPlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  private var applicationContext: Context? = null
  private var activity: Activity? = null
  private var channel: MethodChannel? = null

  private fun initChannel(messenger: BinaryMessenger) {
    // Stored in the companion, so it is shared by every instance; the last engine attached sets
    // it.
    Companion.messenger = messenger
    // This channel name must match the one used on the Dart side.
    val channel = MethodChannel(messenger, "ads_toutiao_flutter")
    this.channel = channel
    channel.setMethodCallHandler(this)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.activity = binding.activity
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    initChannel(binding.binaryMessenger)
    this.applicationContext = binding.applicationContext

    // Keyed by the vendor name that a show_splash "vendor" map uses to pick this splash source.
    AdsManager.instance.registerVendor("toutiao") { unitID, raw ->
      SplashAdFactory(unitID, raw)
    }
    // Keyed by vendor and ad type, so load_presentable with vendor "toutiao" and ad_type
    // "rewarded" builds a RewardVideoAd.
    AdsManager.instance.registerAdMaker("toutiao", "rewarded") { unitID, raw ->
      RewardVideoAd(unitID, raw)
    }
  }

  override fun onDetachedFromActivity() {
    this.activity = null
  }

  /**
   * A config change clears the activity too; onReattachedToActivityForConfigChanges sets it again.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    this.activity = null
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel?.setMethodCallHandler(null)
    // After this, current() returns null.
    messenger = null
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // Logs every incoming call with its arguments.
    Log.d("ads_toutiao_flutter", "onMethodCall(${call.method},${call.arguments})")

    when (call.method) {
      "config" -> {
        // Needs applicationContext, which is only set once the engine is attached.
        ToutiaoSdk.instance.start(applicationContext, call.argument<String>("app_id"))
        // Replies true as soon as start returns.
        result.success(true)
      }

      else -> {
        // Every method other than "config" lands here.
        result.notImplemented()
      }
    }
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    this.activity = binding.activity
  }

  companion object {
    private var messenger: BinaryMessenger? = null

    // The messenger of the attached engine, or null while none is attached; splash events are
    // mirrored through it.
    fun current(): BinaryMessenger? = messenger
  }
}
