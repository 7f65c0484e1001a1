/*
 * Holds one public, mutable static int used as an icon resource id.
 */
package app.ids;

public abstract class ResourceIds {

    public static int iconResId = 2131230804;
}
