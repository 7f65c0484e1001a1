/*
 * Static prepare hook with an empty body; calling it does nothing.
 */
package com.cyvetec.iloyalty.util;

public abstract class NotificationChannelSetup
{

    public static void prepare()
    {
    }
}
