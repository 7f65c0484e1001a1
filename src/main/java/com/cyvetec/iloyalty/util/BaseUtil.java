/*
 * Abstract base class holding nothing but a public no-argument constructor.
 */
package com.cyvetec.iloyalty.util;

public abstract class BaseUtil {

    public BaseUtil() {
    }

}
