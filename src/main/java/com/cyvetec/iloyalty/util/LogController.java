package com.cyvetec.iloyalty.util;

import android.util.Log;

/**
 * LogController handles log printing
 */
public class LogController {

    public LogController() {
    }

    /**
     * Both public log methods have empty bodies, so nothing passed to them is printed. Only
     * exceptionLog reaches Logcat.
     */
    public static void log(String message) {
    }

    public static void log(String logHEAD, String logContent) {
    }

    public static void exceptionLog(String exceptionLogContent) {
        printMessageLog("EXCEPTION CATCH", exceptionLogContent);
    }

    private static void printMessageLog(String logMSG) {

        Log.d("Cyvetec", logMSG);
    }

    private static void printMessageLog(String logHEAD, String logMSG) {

        // The head is appended directly to "Cyvetec" with no separator, for example "CyvetecEXCEPTION
        // CATCH".
        Log.d("Cyvetec" + logHEAD, logMSG);
    }

}
