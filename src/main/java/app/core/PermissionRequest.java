/*
 * Pairs a pending Flutter method-channel result with the permission it waits on; CoreLibPlugin's
 * pendingResults map stores these by request code.
 */
package app.core;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequest {
    public final MethodChannel.Result result;
    public final String permission;

    public PermissionRequest(MethodChannel.Result result, String permission) {
        Intrinsics.checkNotNullParameter(result,"result");
        Intrinsics.checkNotNullParameter(permission,"permission");
        this.result = result;
        this.permission = permission;
    }
}
