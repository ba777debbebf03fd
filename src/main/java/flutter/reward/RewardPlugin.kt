/*
 * Shows a custom, centered, long toast when Dart calls "present_reward" over the
 * "english_lib_flutter" channel. It acknowledges "dismiss_reward" without doing anything and
 * answers any other method as not implemented. The current activity is kept in a static companion
 * field, set on attach or reattach and cleared on either kind of detach. A companion function
 * turns a pending permission request, shared through CoreLibPlugin.pendingResults and keyed by
 * request code, into a boolean result.
 */
package flutter.reward

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.core.CoreLibPlugin
import androidx.annotation.NonNull
import com.obvito.english_lib_flutter.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

public class RewardPlugin : FlutterPlugin, ActivityAware {
    private lateinit var channel: MethodChannel

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val context = flutterPluginBinding.applicationContext
        // The channel is created on each engine attach, and onDetachedFromEngine reads this
        // lateinit field, so it must run after attach.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "english_lib_flutter")
        channel.setMethodCallHandler { call, result ->
            if (call.method == "present_reward") {
                val caption: String? = call.argument("caption")
                val message: String? = call.argument("message")
                val inflater: LayoutInflater = LayoutInflater.from(context)
                // The view is inflated with no parent because the toast shows it. The !! calls
                // below throw if the layout lacks the caption or message ids.
                val layout: View = inflater.inflate(R.layout.reward_success, null)

                val captionView: TextView = layout.findViewById(R.id.caption)!!
                val messageView: TextView = layout.findViewById(R.id.message)!!
                // A missing argument leaves the layout's own text in place.
                if (caption != null) {
                    captionView.text = caption
                }
                if (message != null) {
                    messageView.text = message
                }

                val toast = Toast(context)
                toast.duration = Toast.LENGTH_LONG
                toast.view = layout
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else if (call.method == "dismiss_reward") {
                // Nothing to dismiss on this side; just acknowledge the call.
            } else {
                result.notImplemented()
                return@setMethodCallHandler
            }
            // Both known methods reach this line and get one null success each. The unknown branch
            // returns early so it never replies twice.
            result.success(null)
        }
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A config change also clears the activity until onReattachedToActivityForConfigChanges
        // sets it again.
        activity = null
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        public var activity: Activity? = null
        /**
         * Refers to the collection that CoreLibPlugin.pendingResults references when the companion
         * initializes.
         */
        private var pendingRequests = CoreLibPlugin.pendingResults

        // Reports whether the permission of the pending request was granted, then forgets the request.
        public fun dispatchPermissionResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray){
            // An unknown request code returns without answering anything.
            val req = pendingRequests.get(requestCode)?:return
            val index = permissions.indexOf(req.permission)
            // Example: with permissions ["A","B"], grantResults [DENIED, GRANTED] and
            // req.permission "B", the index is 1, so the result is true. An absent permission or a
            // shorter grantResults gives false.
            req.result.success(index>=0 && grantResults.size>index && grantResults[index]==PackageManager.PERMISSION_GRANTED)
            // Removing the entry after answering makes a repeated callback with the same code
            // return at the lookup above.
            pendingRequests.remove(requestCode)
        }
    }
}
