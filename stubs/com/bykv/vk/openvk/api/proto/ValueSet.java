// Stand-in for the Toutiao ad SDK's ValueSet: not the real SDK, only the members this project calls.
package com.bykv.vk.openvk.api.proto;

/** Values read by slot index. */
public interface ValueSet {
    int intValue(int index);

    long longValue(int index);

    boolean booleanValue(int index);

    <T> T objectValue(int index, Class<T> cls);

    /** The given values in slots 0, 1, …; each read casts the slot to the type asked for. */
    static ValueSet of(Object... values) {
        return new ValueSet() {
            @Override
            public int intValue(int index) {
                return (Integer) values[index];
            }

            @Override
            public long longValue(int index) {
                return (Long) values[index];
            }

            @Override
            public boolean booleanValue(int index) {
                return (Boolean) values[index];
            }

            @Override
            public <T> T objectValue(int index, Class<T> cls) {
                return cls.cast(values[index]);
            }
        };
    }
}
