/*
 * Stand-in for the cqtouch utility jar (com.cqtouch.tool.StringUtil), an outside library no registry
 * serves: string checks and stack-trace text.
 */
package com.cqtouch.tool;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null, "" or only whitespace */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String exceptionToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        e.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }
}
