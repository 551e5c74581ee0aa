/*
 * Stand-in for the cqtouch utility jar (com.cqtouch.tool.StringUtil), an outside library no registry
 * serves: string checks (empty, blank, e-mail form) and stack-trace text.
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

    /** name@domain.tld: no spaces, one @, a dot in the domain part */
    public static boolean isEmail(String str) {
        return str != null && str.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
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
