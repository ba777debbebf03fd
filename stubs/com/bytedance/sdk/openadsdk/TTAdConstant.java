// Stand-in for the Toutiao ad SDK's TTAdConstant: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    private TTAdConstant() {
    }

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
