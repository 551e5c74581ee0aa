/*
 * Describes one image in rich text for RichTextConfig. It holds the image's source, its index in
 * order of appearance and a display width and height. A size of 0 means the bitmap's own size is
 * used. A fix callback can change the display size before the image is drawn.
 */
package com.valrevio.kdtk.main.widget.richtext;

/**
 * 富文本中的一张图片：地址、在文中的序号与显示的大小（0 表示还没定，按图片本身的大小）
 */
public class ImageHolder {

    private final String source;
    /**
     * Zero-based index assigned by RichTextConfig in the order images appear in the HTML, and
     * passed to the click listener.
     */
    private final int position;
    /**
     * Display sizes start at 0. RichTextConfig only uses a value above 0 in place of the bitmap's
     * own size.
     */
    private int width;
    private int height;
    /**
     * 大小已经由回调定好
     */
    private boolean setHeight;
    /**
     * 标签给出的大小已经换算过
     */
    private boolean withHeight;

    public ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSetHeight() {
        return setHeight;
    }

    public void setSetHeight(boolean setHeight) {
        this.setHeight = setHeight;
    }

    public boolean isWithHeight() {
        return withHeight;
    }

    public void setWithHeight(boolean withHeight) {
        this.withHeight = withHeight;
    }

    /**
     * 图片本身的大小（像素）
     */
    public static class SizeHolder {

        private final int width;
        private final int height;

        public SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
