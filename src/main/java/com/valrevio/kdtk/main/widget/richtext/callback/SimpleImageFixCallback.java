/*
 * Default no-op size hook. Subclasses change the holder's width and height before RichTextConfig
 * uses them.
 */
package com.valrevio.kdtk.main.widget.richtext.callback;

import com.valrevio.kdtk.main.widget.richtext.ImageHolder;

/**
 * 图片加载后、显示前调整它的显示大小（改 holder 的宽高）；默认不改
 */
public class SimpleImageFixCallback {

    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
    }
}
