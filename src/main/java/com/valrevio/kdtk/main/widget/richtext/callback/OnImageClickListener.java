package com.valrevio.kdtk.main.widget.richtext.callback;

import java.util.List;

/**
 * 点了富文本中的图片
 */
public interface OnImageClickListener {

    /**
     * @param imageUrls 文中全部图片的地址
     * @param position  被点的那张的序号
     */
    void imageClicked(List<String> imageUrls, int position);
}
