/*
 * Holds a fixed array of attribute resource ids plus named index constants into it, all static,
 * with no methods.
 */
package app.attrs2;

public abstract class StyleableIds {

    public static final int INDEX_ZERO = 0;

    public static final int INDEX_NINE = 9;

    public static final int INDEX_TEN = 10;

    public static final int INDEX_ELEVEN = 11;

    // Attribute resource ids; the INDEX_* constants point into this array.
    public static final int[] attrIds;

    static {
        // Twelve entries, so valid indices run 0 to 11 and INDEX_ELEVEN selects the last one.
        attrIds = new int[]{
                16842948, 16842987, 16842993, 2130968775, 2130968776, 2130968777,
                2130968778, 2130968779, 2130968844, 2130969019, 2130969042, 2130969053
        };
    }
}
