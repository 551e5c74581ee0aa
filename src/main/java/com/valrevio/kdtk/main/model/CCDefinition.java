/*
 * One quality level of a CC video. The name never reads as null, while definition and size default
 * to 0 when the JSON omits them.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：一个 CC 视频的一种清晰度（清晰度值、名称、文件大小，字节）
 */
public class CCDefinition implements ApiResponseModel {

    private int definition;
    private String name;
    private long size;

    public int getDefinition() {
        return definition;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public long getSize() {
        return size;
    }
}
