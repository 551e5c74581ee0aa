/*
 * Entry point for rich text: fromHtml only wraps the HTML in a new RichTextConfig, and nothing is
 * parsed until into().
 */
package com.valrevio.kdtk.main.widget.richtext;

/**
 * 富文本（HTML，含图片）显示到 TextView：RichText.fromHtml(html)...into(textView)
 */
public class RichText {

    private RichText() {
    }

    public static RichTextConfig fromHtml(String html) {
        return new RichTextConfig(html);
    }
}
