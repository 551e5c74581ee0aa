/*
 * Static facade over address, express, order, payment and coupon endpoints. The package-private
 * OrderService interface declares each POST and its Response payload type, and init stores its
 * Retrofit implementation in the static service field. Each public method forwards its arguments
 * and composes ApiUtils.RequestTransformer to unwrap Response<T> into T. The public layer also
 * fills in form values callers don't choose: a null id for new addresses, a null groupId on order
 * submission, and the default-address flag encoded as 1 or 0. init must run first, because every
 * method dereferences service.
 */
package com.valrevio.kdtk.main.network;

import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.Address;
import com.valrevio.kdtk.main.model.CouponModel;
import com.valrevio.kdtk.main.model.Express;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.model.Order;
import com.valrevio.kdtk.main.model.OrderCoupon;
import com.valrevio.kdtk.main.model.OrderDetail;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public final class OrderApi {
    /**
     * Package-private rather than private, so other classes in this package can also reference the
     * interface.
     */
    interface OrderService {
        /**
         * One endpoint serves both creating and editing an address. newAddress passes a null id,
         * which Retrofit leaves out of the form, and editAddress passes the address's own id. def
         * carries the default flag as 1 or 0.
         */
        @FormUrlEncoded
        @POST("/addr/save.htm")
        Observable<Response<Object>> saveAddress(
                @Field("id") Long id,
                @Field("contactName") String contactName,  // 收件人
                @Field("contactPhone") String contactPhone, // 电话
                @Field("area") String area,
                @Field("address") String address, // 地址
                @Field("def") int def);

        @POST("/addr/list.htm")
        Observable<Response<List<Address>>> getAddresses();

        @POST("/express/list.htm")
        Observable<Response<List<Express>>> getExpressList();

        /**
         * All three fields are boxed, so any of them can be null and is then omitted from the
         * form.
         */
        @FormUrlEncoded
        @POST("/member/balance.htm")
        Observable<Response<AccountInfo>> getAccountInfo(
                @Field(("bizType")) Integer bizType,
                @Field(("bizId")) Integer bizId,
                @Field(("upGrade")) Integer upGrade);

        /**
         * The boxed expressId, groupId and memberCouponId, like any null String field, are left
         * out of the submitted form when null.
         */
        @FormUrlEncoded
        @POST("/order/submit.htm")
        Observable<Response<OrderInfo>> getOrderInfo(
                @Field(("bizType")) int bizType,
                @Field(("bizId")) int bizId,
                @Field("editionId") int editionId,
                @Field("contactName") String contactName, // 收件人
                @Field("contactPhone") String contactPhone, // 电话
                @Field("address") String address, // 地址
                @Field("expressId") Integer expressId,
                @Field("groupId") Integer groupId,
                @Field("memberCouponId") Integer memberCouponId,
                @Field("emailAddress") String emailAddress,
                @Field("additional") String additional);

        @FormUrlEncoded
        @POST("/order/pay.htm")
        Observable<Response<PayInfo>> getPayInfo(@Field("orderId") int orderId, @Field("payType") int payType);

        @POST("/member/order/list.htm")
        Observable<Response<List<Order>>> getOrderList();

        @FormUrlEncoded
        @POST("/addr/remove.htm")
        Observable<Response<Object>> deleteAddress(@Field("id") long addressId);

        @FormUrlEncoded
        @POST("/member/course/score.htm")
        Observable<Response<Object>> scoreCourse(@Field("courseId") long courseId, @Field("score") int score);

        @FormUrlEncoded
        @POST("/coupon/detail.htm")
        Observable<Response<CouponModel>> couponDetial(@Field("id") int id);

        @FormUrlEncoded
        @POST("/member/coupon/list.htm")
        Observable<Response<List<MyCouponModel>>> getMyCouponList(
                @Field("status") int status,
                @Field("page") int page,
                @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/order/coupon/detail.htm")
        Observable<Response<OrderCoupon>> orderCoupon(@Field("orderId") int orderId);

        @FormUrlEncoded
        @POST("order/coupon/receive.htm")
        Observable<Response<String>> receiveOrderCoupon(@Field("orderCouponId") int orderCouponId);

        @FormUrlEncoded
        @POST("/member/coupon/select.htm")
        Observable<Response<List<MyCouponModel>>> getListMyCoupon(
                @Field("bizType") int bizType,
                @Field("bizId") int bizId,
                @Field("upGrade") int upGrade);

        @FormUrlEncoded
        @POST("/member/order/detail.htm")
        Observable<Response<OrderDetail>> getOrderDetail(@Field("id") int id);
    }

    /**
     * Null until init runs. Every public method below reads it without a check.
     */
    private static OrderService service;

    /**
     * Creates the Retrofit implementation of OrderService. Call it before any other method in this
     * class.
     */
    public static void init() {
        service = ApiUtils.createEndpoint(OrderService.class);
    }

    public static Observable<List<Address>> getAddresses() {
        return service.getAddresses().compose(new ApiUtils.RequestTransformer<List<Address>>());
    }

    /**
     * id is null so no id field is sent. getDef() true is posted as def=1 and false as def=0.
     */
    public static Observable<Object> newAddress(Address newAddress) {
        return service.saveAddress(
                null,
                newAddress.getContactName(),
                newAddress.getContactPhone(),
                newAddress.getArea(),
                newAddress.getAddress(),
                newAddress.getDef()?1:0)
                .compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Same field mapping as newAddress plus the address's id. If that id is null, the request is
     * indistinguishable from newAddress.
     */
    public static Observable<Object> editAddress(Address modifiedAddress) {
        return service.saveAddress(
                modifiedAddress.getId(),
                modifiedAddress.getContactName(),
                modifiedAddress.getContactPhone(),
                modifiedAddress.getArea(),
                modifiedAddress.getAddress(),
                modifiedAddress.getDef()?1:0)
                .compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<Object> deleteAddress(long addressId) {
        return service.deleteAddress(addressId).compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<List<Express>> getExpressList() {
        return service.getExpressList().compose(new ApiUtils.RequestTransformer<List<Express>>());
    }

    /**
     * Nulls pass straight through, so a caller can omit any of bizType, bizId or upGrade.
     */
    public static Observable<AccountInfo> getAccountInfo(Integer bizType, Integer bizId, Integer upGrade) {
        return service.getAccountInfo(bizType, bizId, upGrade).compose(new ApiUtils.RequestTransformer<AccountInfo>());
    }

    /**
     * Fills the interface's groupId slot with null, so this method never sends a groupId. For
     * example, with memberCouponId null and expressId 3, the form carries expressId=3 and no
     * coupon field.
     */
    public static Observable<OrderInfo> getOrderInfo(int bizType, int bizId, int editionId,
                                                     String contactName,
                                                     String contactPhone, String address,
                                                     Integer expressId,
                                                     Integer memberCouponId,
                                                     String emailAddress, String additional) {
        return service.getOrderInfo(bizType, bizId, editionId, contactName, contactPhone, address, expressId, null,
                memberCouponId, emailAddress, additional)
                .compose(new ApiUtils.RequestTransformer<OrderInfo>());
    }

    /**
     * Both ids are primitives and always posted. The result is unwrapped to the PayInfo payload.
     */
    public static Observable<PayInfo> getPayInfo(int orderId, int payType) {
        return service.getPayInfo(orderId, payType).compose(new ApiUtils.RequestTransformer<PayInfo>());
    }

    public static Observable<List<Order>> getOrderList() {
        return service.getOrderList().compose(new ApiUtils.RequestTransformer<List<Order>>());
    }

    /**
     * Duplicates CourseApi.scoreCourse: same path and fields.
     */
    public static Observable<Object> scoreCourse(long courseId, int score) {
        return service.scoreCourse(courseId, score)
                .compose(new ApiUtils.RequestTransformer<Object>());
    }

    public static Observable<CouponModel> couponDetial(int id) {
        return service.couponDetial(id)
                .compose(new ApiUtils.RequestTransformer<CouponModel>());
    }

    /**
     * status, page and pageSize are all primitives, so each is always sent. For example, status 0,
     * page 1 and pageSize 20 post all three.
     */
    public static Observable<List<MyCouponModel>> getMyCouponList(int status, int page, int pageSize) {
        return service.getMyCouponList(status, page, pageSize)
                .compose(new ApiUtils.RequestTransformer<List<MyCouponModel>>());
    }

    /**
     * Looks up the coupon attached to an order by orderId. receiveOrderCoupon below takes an
     * orderCouponId instead.
     */
    public static Observable<OrderCoupon> orderCoupon(int orderId) {
        return service.orderCoupon(orderId)
                .compose(new ApiUtils.RequestTransformer<OrderCoupon>());
    }

    public static Observable<String> receiveOrderCoupon(int orderCouponId) {
        return service.receiveOrderCoupon(orderCouponId)
                .compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Unlike getAccountInfo, all three fields here are primitives and always sent, upGrade
     * included even when it is 0.
     */
    public static Observable<List<MyCouponModel>> getListMyCoupon(int bizType,int bizId,int upGrade) {
        return service.getListMyCoupon(bizType, bizId, upGrade)
                .compose(new ApiUtils.RequestTransformer<List<MyCouponModel>>());
    }

    /**
     * id is forwarded as the form field id, and the single OrderDetail payload is unwrapped from
     * the response.
     */
    public static Observable<OrderDetail> getOrderDetail(int id) {
        return service.getOrderDetail(id)
                .compose(new ApiUtils.RequestTransformer<OrderDetail>());
    }


}
