/*
 * Holds one public static final int whose literal value is inlined into callers at compile time.
 */
package app.ids;

public abstract class ResourceIds {
    public static final int resourceId = 2131230799;
}
