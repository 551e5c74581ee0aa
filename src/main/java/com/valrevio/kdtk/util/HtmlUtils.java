/*
 * Strips markup from HTML text with regular expressions and plain string replacements.
 */
package com.valrevio.kdtk.util;

/**
 * HTML文字的处理。
 */
public class HtmlUtils {

    /**
     * 去掉HTML标签(含script、style的内容), 把常见实体换回字符, 留下纯文字。
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // script and style blocks are removed before the generic tag rule, which would otherwise
        // strip only their tags and leave their contents behind.
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?s)<[^>]+>", "");
        // "&amp;" is replaced last so "&amp;lt;" becomes "&lt;" rather than "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&").trim();
    }
}
