/*
 * Contract for a screen hosting child pages: it moves between and reports page positions, handles
 * back presses, and carries favorite, position-label, payment and answer-analysis callbacks.
 */
package com.valrevio.kdtk.main.inter;

public interface OnWithChildViewPagerFragment {

    public void setCurrentItem(int position);

    public int getCurrentPosition();

    public boolean onBackPressed();

    public void setFavorite(boolean favorite);

    public void setTvPosition(String position);

    public void paySuccess();

    public void getAnswerJieXi(boolean jieXi);

    public boolean isFavorite();
}
