/*
 * Callback from a content fragment to its host activity; VirtualBookFragment requires its host to
 * implement it.
 */
package com.valrevio.qr;

import com.yt.ytdeep.client.dto.CrCodeDTO;

/**
 * 扫码结果页: 内容页(ResultListFragment, VirtualBookFragment)显示了二维码后告诉页面(标题、菜单),
 * 或者二维码不能显示时让页面改为失败提示。
 */
public interface QRUpdateListener {

    void onQRCodeUpdated(CrCodeDTO qrcode);

    void showErrorAndExit();
}
