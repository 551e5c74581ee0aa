/*
 * Declares three Retrofit GET endpoints with absolute URLs, builds them once through
 * ApiUtils.createEndpoint in init, and exposes each one as an Observable. Each result is composed
 * with ApiUtils.RequestTransformer, which turns the Response<String> stream into a String stream.
 * init must be called before any getter, because the getters dereference the static service field.
 */
package com.valrevio.kdtk._backbone.network;

import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import rx.Observable;

/**
 * A demo Api wrapping the use of REST API by Retrofit in this project.
 */
public class DemoApi {

    private interface DemoApiService {

        /**
         * The Android-Cache-In-Sec header on this call is the marker that CacheInterceptor looks
         * for and strips.
         */
        @GET("http://www.mocky.io/v2/5830b66c260000461cf2285d")
        @Headers("Android-Cache-In-Sec: 3600")
        Observable<Response<String>> getOneString();

        @GET("http://www.mocky.io/v2/5830b6bc260000581cf2285e")
        Observable<Response<String>> getStatus404();

        @GET("http://www.mocky.io/v2/5830b90a260000a31cf2285f")
        Observable<Response<String>> getNullResult();
    }

    private static DemoApiService service;

    public static void init() {
        service = ApiUtils.createEndpoint(DemoApiService.class);
    }

    public static Observable<String> getOneString() {
        return service.getOneString().compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<String> getStatus404() {
        return service.getStatus404().compose(new ApiUtils.RequestTransformer<String>());
    }

    public static Observable<String> getNullResult() {
        return service.getNullResult().compose(new ApiUtils.RequestTransformer<String>());
    }

}
