/*
 * A read-only entry with a position, an image URL and an action URL; both strings pass through
 * ValueUtils.nonNullString before being returned.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/*
* 职教频道顶部滚动的图片数据实体
* */
public class ProfessionalTopContent implements ApiResponseModel {
    private int position;
    private String imgUrl;
    private String actionUrl;

    public int getPosition() {
        return position;
    }

    public String getImgUrl() {
        return ValueUtils.nonNullString(imgUrl);
    }

    public String getActionUrl() {
        return ValueUtils.nonNullString(actionUrl);
    }
}
