// Stand-in for the Toutiao ad SDK's Bridge: not the real SDK, only the members this project calls.
package com.bykv.vk.openvk.api.proto;

/** A call by numeric id with its arguments in a ValueSet. */
public interface Bridge {
    <T> T call(int id, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}
