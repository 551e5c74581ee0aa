/*
 * Pairs a rich-text screen with its presenter: one request loads a material by numeric id, and the
 * other loads rich-text details by content and module ids.
 */
package com.valrevio.kdtk.main.body.question.richtext;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.MaterialModel;
import com.valrevio.kdtk.main.model.RichTextDetial;

public interface RichTextContract extends BaseContract {
     interface View extends BaseContract.View{
        void updateContent(MaterialModel materialModel);
        void updateRichTextDetial(RichTextDetial detial);
    }
    interface Presenter extends BaseContract.Presenter{
        void requestRichText(int materialId);

        /**
         * Despite the name, this fetches the details. The view's method of the same name receives
         * the result.
         */
        void updateRichTextDetial(String contentId ,String moduleId);
    }
}
