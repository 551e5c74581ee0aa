/*
 * Member record with id, nickname and avatar; no getters or setters are declared in this class.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 接口返回的数据模型：学习群的一个成员（群服务页取回后整表存入 GroupMemeberPref）
 */
public class Member implements ApiResponseModel {
    private long id;
    private String nickName;
    /** 头像 */
    private String avatar;
}
