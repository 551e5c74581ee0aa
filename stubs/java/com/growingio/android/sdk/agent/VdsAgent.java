/*
 * Stand-in for GrowingIO 2.x auto-tracking (com.growingio.android.sdk.agent.VdsAgent), which no
 * registry serves. The app's code carries the calls that GrowingIO's build plugin wrote into it:
 * hooks placed before an original body (here no-ops, nothing is tracked) and replacements of an
 * original call, which here make that call.
 */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

public final class VdsAgent {

    private VdsAgent() {
    }

    // ---- hooks before the original body: nothing is tracked

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    // ---- replacements of the original call: the call is made

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void loadUrl(View webView, String url) {
        ((WebView) webView).loadUrl(url);
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment dialogFragment,
                                          android.support.v4.app.FragmentManager manager, String tag) {
        dialogFragment.show(manager, tag);
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
