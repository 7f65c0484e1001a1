/*
 * Always tells callers to show the header: shouldShowHeader returns true.
 */
package com.cyvetec.iloyalty.helper;

public class StoreLocatorHelper {
    public static boolean shouldShowHeader() {
        return true;
    }
}
