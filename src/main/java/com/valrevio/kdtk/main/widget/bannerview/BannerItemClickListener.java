package com.valrevio.kdtk.main.widget.bannerview;

/**
 * Told which banner item (its real index in the list) was tapped.
 */
public interface BannerItemClickListener {
    void bannerItemClick(int position);
}
