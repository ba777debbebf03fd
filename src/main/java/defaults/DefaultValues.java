package defaults;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * The values a bridge adapter hands out from values().
 */
public final class DefaultValues {

    /**
     * Holds no values: every slot reads as 0, false or null.
     */
    public static final ValueSet EMPTY = new ValueSet() {

        @Override
        public int intValue(int index) {
            return 0;
        }

        @Override
        public long longValue(int index) {
            return 0L;
        }

        @Override
        public boolean booleanValue(int index) {
            return false;
        }

        @Override
        public <T> T objectValue(int index, Class<T> cls) {
            return null;
        }

    };

    private DefaultValues() {
    }

}
