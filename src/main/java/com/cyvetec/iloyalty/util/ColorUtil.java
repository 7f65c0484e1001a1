/*
 * Formats colour ints, given directly or resolved from a colour resource id, as lowercase hex
 * strings of the form #rrggbb or #aarrggbb. The resource variants resolve the colour first and
 * then delegate to the matching formatter.
 */
package com.cyvetec.iloyalty.util;

import android.content.Context;
import android.graphics.Color;

public class ColorUtil {

    public static int getColor(Context context, int colorInt) {
        // Resolves the resource using the context's theme; an unknown id throws
        // Resources.NotFoundException.
        return context.getColor(colorInt);
    }

    /**
     * Components are zero-padded to two digits, so red 0x0A, green 0xFF and blue 0x00 give
     * "#0aff00".
     */
    public static String getColorHex(int color) {
        // Alpha is dropped, so a translucent colour prints the same as its opaque form.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("#");
        stringBuffer.append(String.format("%02x", Color.red(color)));
        stringBuffer.append(String.format("%02x", Color.green(color)));
        stringBuffer.append(String.format("%02x", Color.blue(color)));

        return stringBuffer.toString();
    }

    public static String getColorHexFromResource(Context context, int colorInt) {
        int color = getColor(context, colorInt);
        return getColorHex(color);
    }

    /**
     * Alpha comes first and, like the other components, is zero-padded to two digits.
     */
    public static String getColorHexWithAlpha(int color) {
        // For example, 0x800AFF00 gives "#800aff00".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("#");
        stringBuffer.append(String.format("%02x", Color.alpha(color)));
        stringBuffer.append(String.format("%02x", Color.red(color)));
        stringBuffer.append(String.format("%02x", Color.green(color)));
        stringBuffer.append(String.format("%02x", Color.blue(color)));

        return stringBuffer.toString();
    }

    /**
     * Resolution happens before formatting, so a bad id fails in getColor and no string is built.
     */
    public static String getColorHexWithAlphaFromResource(Context context, int colorInt) {
        int color = getColor(context, colorInt);
        return getColorHexWithAlpha(color);
    }
}
