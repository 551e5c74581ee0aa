/*
 * Group endpoints behind static calls: a Retrofit interface declares the POST requests, and each
 * public method composes its raw Response through ApiUtils.RequestTransformer into an Observable
 * of the payload. init must run before any call, because service stays null until then.
 */
package com.valrevio.kdtk.main.network;

import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.model.Member;
import com.valrevio.kdtk.main.model.WritingTreasure;

import java.util.List;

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

        /**
         * 学习群列表（一页）；keyword 非空时按群名搜索
         */
        @FormUrlEncoded
        @POST("/group/list.htm")
        Observable<Response<List<GroupChat>>> getGroupList(@Field("page") int page,
                                                           @Field("pageSize") int pageSize,
                                                           @Field("keyword") String keyword);

        /**
         * 加入一个免费的学习群
         */
        @FormUrlEncoded
        @POST("/member/group/join.htm")
        Observable<Response<String>> joinGroup(@Field("groupId") long groupId);

        /**
         * 学习群的全部成员
         */
        @FormUrlEncoded
        @POST("/group/member.htm")
        Observable<Response<List<Member>>> getGroupMember(@Field("groupId") int groupId);

        /**
         * 退出学习群
         */
        @FormUrlEncoded
        @POST("/member/group/quit.htm")
        Observable<Response<String>> quitGroup(@Field("groupId") int groupId);

        /**
         * 写作宝的登录网址与 cookie
         */
        @POST("/member/writing/login.htm")
        Observable<Response<WritingTreasure>> getWritingTreasure();
    }

    /**
     * Shared by every static call and replaced on each init.
     */
    private static GroupService service;

    /**
     * Builds the Retrofit implementation of GroupService through ApiUtils.
     */
    public static void init() {
        service = ApiUtils.createEndpoint(GroupService.class);
    }

    public static Observable<String> getToken() {
        // Each call gets a new transformer, typed to its own payload.
        return service.getToken().compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<ConsultantModel> getConsultant(int productId) {
        return service.getConsultant(productId).compose(new ApiUtils.RequestTransformer<ConsultantModel>());
    }

    public static Observable<List<GroupChat>> getGroupList(int page, int pageSize, String keyword) {
        return service.getGroupList(page, pageSize, keyword).compose(new ApiUtils.RequestTransformer<List<GroupChat>>());
    }

    /**
     * groupId is a long here, while getGroupMember and quitGroup take an int.
     */
    public static Observable<String> joinGroup(long groupId) {
        return service.joinGroup(groupId).compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<List<Member>> getGroupMember(int groupId) {
        return service.getGroupMember(groupId).compose(new ApiUtils.RequestTransformer<List<Member>>());
    }

    public static Observable<String> quitGroup(int groupId) {
        return service.quitGroup(groupId).compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<WritingTreasure> getWritingTreasure() {
        return service.getWritingTreasure().compose(new ApiUtils.RequestTransformer<WritingTreasure>());
    }
}
