/*
 * Holds the upload state codes read by ExamImageView.setState, plus an immutable pair of image
 * target and state. In setState, STATE_SUCCESS and any unknown code both leave the image without
 * an overlay.
 */
package com.valrevio.kdtk.exam.view;

/**
 * 综合题答案图片的上传状态。
 */
public class ImageUploadStates {

    public static final int STATE_UPLOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    /**
     * 一张图片的上传状态: 显示用的图片(target)和状态。
     */
    public static class UploadState {

        private final String target;
        private final int state;

        public UploadState(String target, int state) {
            this.target = target;
            this.state = state;
        }

        public String getTarget() {
            return target;
        }

        public int getState() {
            return state;
        }
    }
}
