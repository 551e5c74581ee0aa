package com.valrevio.kdtk.main.network;

import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;
import com.valrevio.kdtk.main.model.ConsultantModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 组（群聊、咨询老师）相关接口
 */
public final class GroupApi {

    private interface GroupService {

        /**
         * 即时通讯的登录 token
         */
        @POST("/group/token.htm")
        Observable<Response<String>> getToken();

        /**
         * 商品对应的咨询老师
         */
        @FormUrlEncoded
        @POST("/group/consultant.htm")
        Observable<Response<ConsultantModel>> getConsultant(@Field("productId") int productId);
    }

    private static GroupService service;

    public static void init() {
        service = ApiUtils.createEndpoint(GroupService.class);
    }

    public static Observable<String> getToken() {
        return service.getToken().compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<ConsultantModel> getConsultant(int productId) {
        return service.getConsultant(productId).compose(new ApiUtils.RequestTransformer<ConsultantModel>());
    }
}
