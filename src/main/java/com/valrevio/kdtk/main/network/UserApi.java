/*
 * Static facade over a Retrofit HTTP client for login, registration, profile edits, favourites,
 * official messages, app version checks, app content and VIP data. init asks
 * ApiUtils.createEndpoint for a UserService proxy and stores it in a static field. Each public
 * method calls the matching interface method and composes the resulting Observable<Response<T>>
 * with a new ApiUtils.RequestTransformer<T>, which yields an Observable<T> for callers. init must
 * run before any other call, because service starts as null and every wrapper dereferences it. All
 * requests are POSTs: most send form-encoded fields, some send no parameters, and one is
 * multipart.
 */
package com.valrevio.kdtk.main.network;

import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CollectCourse;
import com.valrevio.kdtk.main.model.CollectPoint;
import com.valrevio.kdtk.main.model.CollectSubjectPoint;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.model.OfficialNoticeList;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.VipInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public final class UserApi {

    /**
     * Retrofit builds requests from these annotations. Every path starts with "/", so Retrofit
     * resolves it against the host root of the base URL, and any path segment on that base URL is
     * dropped.
     */
    private interface UserService {

        @FormUrlEncoded
        @POST("/login.htm")
        Observable<Response<UserInfo>> login(@Field("name") String user,
                                             @Field("pwd") String pass);


        /**
         * The int checkType is written as its decimal text in the form body.
         */
        @FormUrlEncoded
        @POST("/sendCode.htm")
        Observable<Response<String>> getCode(@Field("mobile") String phone,
                                             @Field("checkType") int checkType);

        /**
         * Registration, SMS login and password reset share the mobile, sign and code fields, and
         * sign is forwarded unchanged. Register and findPwd also send the password under "pwd".
         */
        @FormUrlEncoded
        @POST("/register.htm")
        Observable<Response<UserInfo>> register(@Field("mobile") String mobile, @Field("pwd") String pwd, @Field("sign") String sign, @Field("code") String code);

        @FormUrlEncoded
        @POST("/loginBySmsCode.htm")
        Observable<Response<UserInfo>> loginByCode(@Field("mobile") String mobile, @Field("sign") String sign, @Field("code") String code);

        @FormUrlEncoded
        @POST("/findPwd.htm")
        Observable<Response<UserInfo>> findPwd(@Field("mobile") String mobile, @Field("pwd") String pwd, @Field("sign") String sign, @Field("code") String code);

        /**
         * Unlike the other endpoints that send a code, this one takes the code as an int. A code
         * typed as 0123 therefore goes out as 123.
         */
        @FormUrlEncoded
        @POST("/checkCode.htm")
        Observable<Response<String>> checkCode(@Field("mobile") String mobile, @Field("sign") String sign, @Field("code") int code);


        /**
         * Shares /auth2Login.htm with authLgoinByWeiXin. This variant sends code and loginId, and
         * the other sends openId, so the server tells them apart only by which fields are present.
         */
        @FormUrlEncoded
        @POST("/auth2Login.htm")
        Observable<Response<UserInfo>> authLogin(@Field("platform") int platform, @Field("code") String code, @Field("accessToken") String accessToken, @Field("loginId") String loginId);

        /**
         * Takes no parameters, so the request carries nothing the server could use to pick a
         * member.
         */
        @POST("/member/info.htm")
        Observable<Response<UserInfo>> getPersonInfo();

        /**
         * The part name embeds a closing quote and a filename, so the generated
         * Content-Disposition header reads name="file"; filename="avatar.png" whatever the
         * RequestBody holds.
         */
        @Multipart
        @POST("/image/multipartUpload.htm")
        Observable<Response<ImageHead>> uploadFileAvatar(@Part("file\"; filename=\"avatar.png\"") RequestBody file);

        /**
         * The image travels as base64 text in a form field instead of as a multipart file.
         */
        @FormUrlEncoded
        @POST("/image/base64Upload.htm")
        Observable<Response<ImageHead>> uploadAvatar(@Field("imgBase64") String imgBase64);

        @FormUrlEncoded
        @POST("/feedback.htm")
        Observable<Response<String>> feedBack(@Field("type") int type, @Field("content") String content, @Field("contact") String contact, @Field("subjectId") Integer subjectId, @Field("referenceId") Integer referenceId, @Field("subtitleStatus") Integer subtitleStatus);

        /**
         * Posts to /version.htm with no fields. udateApp hits the same path but adds a "type"
         * field.
         */
        @POST("/version.htm")
        Observable<Response<UpdateVersion>> updateVersion();

        /**
         * The second argument goes out under the form key "password".
         */
        @FormUrlEncoded
        @POST("/member/v2/bindPhone.htm")
        Observable<Response<Object>> bindPhone(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

        @FormUrlEncoded
        @POST("/member/nickName.htm")
        Observable<Response<Object>> updateNick(@Field("nickName") String nick);

        @FormUrlEncoded
        @POST("/member/signature.htm")
        Observable<Response<Object>> updateSign(@Field("signature") String signature);

        /**
         * The form keys are oldPass and newPass, and the response is parsed as UserInfo instead of
         * Object.
         */
        @FormUrlEncoded
        @POST("/member/passwd.htm")
        Observable<Response<UserInfo>> updatePwd(@Field("oldPass") String oldpwd, @Field("newPass") String newPwd);

        @POST("/logout.htm")
        Observable<Response<String>> loginOut();

        /**
         * /member/favorite/list.htm backs three methods that differ only in the declared element
         * type. The type value decides what the server returns, and the declared type decides how
         * the body is parsed, so each method must be called with the type that matches it.
         */
        @FormUrlEncoded
        @POST("/member/favorite/list.htm")
        Observable<Response<List<CollectCourse>>> getCollectClass(@Field("type") int type, @Field("page") int page, @Field("pageSize") int pageSize);

        /**
         * All ids travel in one string field, so any joining of several ids is up to the caller.
         */
        @FormUrlEncoded
        @POST("/member/favorite/remove.htm")
        Observable<Response<Object>> deleteCollect(@Field("ids") String ids);

        @FormUrlEncoded
        @POST("/member/favorite/list.htm")
        Observable<Response<List<CollectSubjectPoint>>> getCollectSubject(@Field("type") int type, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/member/favorite/list.htm")
        Observable<Response<List<CollectPoint>>> getCollectKnowledge(@Field("type") int type, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/member/avatar.htm")
        Observable<Response<Object>> updateHead(@Field("avatar") String path);

        @FormUrlEncoded
        @POST("/member/gender.htm")
        Observable<Response<Object>> updateGender(@Field("gender") int gender);

        /**
         * Same path as updateVersion, with an added "type" field.
         */
        @FormUrlEncoded
        @POST("/version.htm")
        Observable<Response<UpdateVersion>> udateApp(@Field("type") int type);

        /**
         * Same path as authLogin. This variant sends openId and has no code or loginId.
         */
        @FormUrlEncoded
        @POST("/auth2Login.htm")
        Observable<Response<UserInfo>> authLgoinByWeiXin(@Field("platform") int platform, @Field("accessToken") String accessToken, @Field("openId") String openId);

        @POST("/v1/message/alRead.htm")
        Observable<Response<String>> readALL();

        @POST("/v1/message/officialByCategory.htm")
        Observable<Response<List<OfficialNotice>>> requestMeesage();

        /**
         * categoryId is a String here, while readSingleMsg sends its categoryId as an int.
         */
        @FormUrlEncoded
        @POST("/v1/message/officialContent.htm")
        Observable<Response<List<OfficialNoticeList>>> requestMessageDetail(@Field("page") int page, @Field("pageSize") int pageSize, @Field("categoryId") String categoryId);

        @POST("/msg/counselor/qq.htm")
        Observable<Response<ConsultantModel>> requeestQQ();

        @FormUrlEncoded
        @POST("/appContent.htm")
        Observable<Response<AppContent>> getAppContent(@Field("type") int type);

        /**
         * Same "type" field as getAppContent, but posted to the /v2/ path.
         */
        @FormUrlEncoded
        @POST("/v2/appContent.htm")
        Observable<Response<AppContent>> getAppContentQQ(@Field("type") int type);

        /**
         * Sends the nickname and avatar together in one request, where updateNick and updateHead
         * each change only one of them.
         */
        @FormUrlEncoded
        @POST("/application/saveMember.htm")
        Observable<Response<UserInfo>> completeInfoFirst(@Field("nickName") String nickname, @Field("avatar") String avatar);

        /**
         * The int argument goes out under the key "categoryId", not "id".
         */
        @FormUrlEncoded
        @POST("/v1/message/alReadWithCategory.htm")
        Observable<Response<String>> readSingleMsg(@Field("categoryId") int id);

        @POST("/member/v2/vipInfo.htm")
        Observable<Response<VipInfo>> getVipInfo();


    }

    /**
     * Holds null until init assigns it, and a NullPointerException is thrown by any wrapper called
     * before that.
     */
    private static UserService service;

    /**
     * Calling init again replaces the proxy, and later calls use the new one.
     */
    public static void init() {
        service = ApiUtils.createEndpoint(UserService.class);
    }

    /**
     * A new RequestTransformer is created for every call, with its type argument matching the
     * Response payload of the service method.
     */
    public static Observable<UserInfo> login(String user, String pass) {
        return service.login(user, pass).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    public static Observable<String> getCode(String phone, int checkType) {
        return service.getCode(phone, checkType).compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<UserInfo> register(String mobile, String pwd, String sign, String code) {
        return service.register(mobile, pwd, sign, code).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    public static Observable<UserInfo> loginByCode(String mobile, String sign, String code) {
        return service.loginByCode(mobile, sign, code).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    public static Observable<UserInfo> findPwd(String mobile, String pwd, String sign, String code) {
        return service.findPwd(mobile, pwd, sign, code).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    /**
     * Passes the int code straight through, with no string handling in between.
     */
    public static Observable<String> checkCode(String mobile, String sign, int code) {
        return service.checkCode(mobile, sign, code).compose(new ApiUtils.RequestTransformer<String>());
    }


    public static Observable<UserInfo> authLogin(int platform, String code, String accessToken, String loginId) {
        return service.authLogin(platform, code, accessToken, loginId).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    public static Observable<UserInfo> getPersonInfo() {
        return service.getPersonInfo().compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    /**
     * Uses the base64 form upload (uploadAvatar), not the multipart uploadFileAvatar.
     */
    public static Observable<ImageHead> uploadAvator(String imgBase64) {
        return service.uploadAvatar(imgBase64).compose(new ApiUtils.RequestTransformer<ImageHead>());
    }

    /**
     * Nulls passed for subjectId, referenceId or subtitleStatus reach the service unchanged and
     * are left out of the request there.
     */
    public static Observable<String> feedBack(int type, String content, String contact, Integer subjectId, Integer referenceId, Integer subtitleStatus) {
        return service.feedBack(type, content, contact, subjectId, referenceId, subtitleStatus).compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<UpdateVersion> updateVersion() {
        return service.updateVersion().compose(new ApiUtils.RequestTransformer<UpdateVersion>());
    }

    /**
     * The password is sent under the form key "password".
     */
    public static Observable<Object> bindPhone(String mobile, String password, String code) {
        return service.bindPhone(mobile, password, code).compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<Object> updateNick(String nick) {
        return service.updateNick(nick).compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<Object> updateSign(String signature) {
        return service.updateSign(signature).compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<UserInfo> updatePwd(String oldpwd, String newPwd) {
        return service.updatePwd(oldpwd, newPwd).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    public static Observable<String> loginOut() {
        return service.loginOut().compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * The caller's type and paging values go out unchanged, and results are parsed as
     * CollectCourse items. If type selects another kind of favourite, the items will not match
     * CollectCourse.
     */
    public static Observable<List<CollectCourse>> getCollectClass(int type, int page, int pageSize) {
        return service.getCollectClass(type, page, pageSize).compose(new ApiUtils.RequestTransformer<List<CollectCourse>>());
    }

    /**
     * Removal of favourites of any kind goes through this one endpoint, since no type field is
     * sent.
     */
    public static Observable<Object> deleteCollect(String ids) {
        return service.deleteCollect(ids).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Same endpoint as getCollectClass, parsed as CollectSubjectPoint items.
     */
    public static Observable<List<CollectSubjectPoint>> getCollectSubject(int type, int page, int pageSize) {
        return service.getCollectSubject(type, page, pageSize).compose(new ApiUtils.RequestTransformer<List<CollectSubjectPoint>>());
    }

    /**
     * Same endpoint again, parsed as CollectPoint items.
     */
    public static Observable<List<CollectPoint>> getCollectKnowledge(int type, int page, int pageSize) {
        return service.getCollectKnowledge(type, page, pageSize).compose(new ApiUtils.RequestTransformer<List<CollectPoint>>());
    }

    /**
     * Sends whatever string the caller passes under "avatar". A value such as the result of
     * uploadAvator has to come from elsewhere, because this class does not chain them.
     */
    public static Observable<Object> updateHead(String path) {
        return service.updateHead(path).compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<Object> updateGender(int gender) {
        return service.updateGender(gender).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Hits the same /version.htm path as updateVersion, adding the type field.
     */
    public static Observable<UpdateVersion> udateApp(int type) {
        return service.udateApp(type).compose(new ApiUtils.RequestTransformer<UpdateVersion>());
    }

    /**
     * Sends platform, accessToken and openId to the shared auth2Login route.
     */
    public static Observable<UserInfo> authLgoinByWeiXin(int platform, String accessToken, String openId) {
        return service.authLgoinByWeiXin(platform, accessToken, openId).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    /**
     * The public name readAll delegates to the interface method readALL and marks all messages
     * read with one parameterless POST.
     */
    public static Observable<String> readAll() {
        return service.readALL().compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<List<OfficialNotice>> requestMeesage() {
        return service.requestMeesage().compose(new ApiUtils.RequestTransformer<List<OfficialNotice>>());
    }

    /**
     * page and pageSize are passed through with no bounds check, and categoryId stays a String.
     */
    public static Observable<List<OfficialNoticeList>> requestMessageDetail(int page, int pageSize, String categoryId) {
        return service.requestMessageDetail(page, pageSize, categoryId).compose(new ApiUtils.RequestTransformer<List<OfficialNoticeList>>());
    }

    public static Observable<ConsultantModel> requeestQQ() {
        return service.requeestQQ().compose(new ApiUtils.RequestTransformer<ConsultantModel>());
    }

    /**
     * The v1 route. getAppContentQQ below sends the same type to the v2 route.
     */
    public static Observable<AppContent> getAppContent(int type) {
        return service.getAppContent(type).compose(new ApiUtils.RequestTransformer<AppContent>());
    }

    public static Observable<AppContent> getAppContentQQ(int type) {
        return service.getAppContentQQ(type).compose(new ApiUtils.RequestTransformer<AppContent>());
    }

    /**
     * The avatar argument is sent under the form key "avatar", next to "nickName".
     */
    public static Observable<UserInfo> completeInfoFirst(String nickName, String avator) {
        return service.completeInfoFirst(nickName, avator).compose(new ApiUtils.RequestTransformer<UserInfo>());
    }

    /**
     * Marks one category read, with the id sent as "categoryId".
     */
    public static Observable<String> readSingleMsg(int id) {
        return service.readSingleMsg(id).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Parameterless POST whose payload is parsed as VipInfo.
     */
    public static Observable<VipInfo> getVipInfo() {
        return service.getVipInfo().compose(new ApiUtils.RequestTransformer<VipInfo>());
    }

}
