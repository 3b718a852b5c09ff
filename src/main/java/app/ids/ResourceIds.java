package app.ids;

/**
 * The final modifier fixes the reference only; the array elements stay writable.
 */
public final class ResourceIds {
    // attribute resource ids
    public static final int[] ids = {2130968640, 2130969021, 2130969286};
}
