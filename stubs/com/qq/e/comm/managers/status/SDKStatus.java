// Stand-in for the Tencent ad SDK (GDT): not the real SDK, only the members this project calls.
package com.qq.e.comm.managers.status;

public final class SDKStatus {

    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        return "stand-in 1.0";
    }
}
