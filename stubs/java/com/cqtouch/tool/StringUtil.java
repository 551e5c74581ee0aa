/*
 * Stand-in for the cqtouch utility jar (com.cqtouch.tool.StringUtil), an outside library no registry
 * serves: string checks (empty, blank, e-mail form), stack-trace text and lists joined by commas.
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

    /**
     * The items joined by commas ("1,2,3"); an empty or null list gives "".
     */
    public static String listToString(java.util.List<?> list) {
        StringBuilder b = new StringBuilder();
        if (list != null) {
            for (Object o : list) {
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append(o);
            }
        }
        return b.toString();
    }
}
