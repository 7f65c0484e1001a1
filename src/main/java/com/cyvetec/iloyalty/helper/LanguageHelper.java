/*
 * Reports simplified Chinese as available; it always returns true.
 */
package com.cyvetec.iloyalty.helper;

public class LanguageHelper {
    public static boolean isSCAvailable() {
        return true;
    }
}
