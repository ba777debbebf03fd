package app.core;

import o3.l_2;

/**
 * Pairs a deferred reply with the permission it waits for.
 */
public final class PermissionRequest {
    public final l_2.d_2 result;
    public final String permission;

    public PermissionRequest(l_2.d_2 result, String permission) {
        c5.l_2.e(result,"result");
        c5.l_2.e(permission,"permission");
        this.result = result;
        this.permission = permission;
    }
}
