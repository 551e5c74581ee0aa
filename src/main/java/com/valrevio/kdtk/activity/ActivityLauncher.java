/*
 * Opens the classroom-search page of DialogActivity from a support Fragment, carrying the page
 * constant in the "type" extra and a caller-chosen request code.
 */
package com.valrevio.kdtk.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valrevio.kdtk.activity.list.DialogActivity;

/**
 * 从页面打开旧版的对话框页。
 */
public class ActivityLauncher {

    /** DialogActivity的"找课堂"页 */
    private static final int DIALOG_SEARCH_CLASSROOM = 5;

    /**
     * 打开找课堂(加入课堂), 结果(加入了课堂时RESULT_OK)交回fragment的onActivityResult(reqCode)。
     */
    public static void toActivity(Fragment fragment, int reqCode) {
        Intent i = new Intent(fragment.getActivity(), DialogActivity.class);
        i.putExtra("type", DIALOG_SEARCH_CLASSROOM);
        // Starting through the fragment delivers the result to its own onActivityResult; the
        // fragment must be attached, since getActivity supplies the Intent's context.
        fragment.startActivityForResult(i, reqCode);
    }
}
