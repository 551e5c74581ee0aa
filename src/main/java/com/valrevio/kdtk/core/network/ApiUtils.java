/*
 * Builds and holds the process-wide Retrofit instance and supplies request signing values.
 * RetrofitHolder.init must run before createEndpoint or getPersistentCookieJar. It wires an OkHttp
 * client with a cookie jar persisted to shared preferences, user-agent and token interceptors, and
 * logging, plus a Gson that writes longs as strings. getTime, getKey and getHash produce the time,
 * key and SHA-1 values for a request. RequestTransformer moves a call onto background threads,
 * unwraps the Response envelope through ValidateResponse and delivers the data on the Android main
 * thread.
 */
package com.valrevio.kdtk.core.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.LongSerializationPolicy;
import com.valrevio.kdtk.core.gson.JsonElementTypeAdapter;
import com.valrevio.kdtk.core.util.AppUtils;
import com.valrevio.kdtk.core.util.HashUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * API 相关工具
 */
public final class ApiUtils {

    private static final String TAG = ApiUtils.class.getSimpleName();

    private static final String CLIENT_KEY = "SOME CLIENT KEY";
    private static final String CLIENT_SECRET = "SOME CLIENT SECRET";

    /**
     * Separate Gson used only for hashing. HTML escaping is off, so characters such as < or =
     * appear literally in the hashed JSON rather than as unicode escapes.
     */
    private static final Gson hashGson = new GsonBuilder().disableHtmlEscaping().create();


    private ApiUtils() { }

    public static <T> T createEndpoint(Class<T> clazz) {
        // Uses the holder's static retrofit, which only RetrofitHolder.init sets, so init must be
        // called first.
        return RetrofitHolder.retrofit.create(clazz);
    }

    public static final class RetrofitHolder {

        private static Retrofit retrofit;

        private static PersistentCookieJar persistentCookieJar;

        public static void init(Context context, String baseUrl, String appShortName) {
            Context appContext = context.getApplicationContext();
            // Debug builds log full bodies; other builds log only the request and response lines.
            HttpLoggingInterceptor.Level level =
                    AppUtils.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC;
            persistentCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(appContext));

            // Application interceptors run in the order added, so the logging interceptor sees the
            // request after the user-agent and token interceptors have run.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(persistentCookieJar)
                    .addInterceptor(new UserAgentInterceptor(appShortName))
                    .addInterceptor(new CommonTokenInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(level))
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();

            // JsonObject fields go through JsonElementTypeAdapter, and long values are written as
            // JSON strings, e.g. 12 becomes "12".
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(JsonObject.class, new JsonElementTypeAdapter())
                    .setLongSerializationPolicy(LongSerializationPolicy.STRING)
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }

        public static PersistentCookieJar getPersistentCookieJar() {
            // Throws instead of returning null when init has not run.
            if (persistentCookieJar == null) {
                throw new IllegalStateException("persistentCookieJar 为 null，也许没有使用 RetrofitHolder.init() 初始化？");
            }
            return persistentCookieJar;
        }

    }


    /**
     * 生成 time
     *
     * @return timestamp(ms)
     */
    @NonNull
    public static synchronized String getTime() {
        // Milliseconds since the epoch as a decimal string.
        return String.valueOf(new Date().getTime());
    }

    /**
     * 生成 key
     *
     * @return key
     */
    @NonNull
    public static synchronized String getKey() {
        return CLIENT_KEY;
    }

    /**
     * 生成 hash
     *
     * @param time
     * @param body
     * @param <T>
     * @return sha1
     */
    @NonNull
    public static synchronized <T> String getHash(String time, T body) {
        // A null body hashes as an empty string; any other body is serialized with hashGson.
        String s = body == null ? "" : hashGson.toJson(body);
        // Joins the secret, the SHA-1 of the secret, the time and the body JSON in that order,
        // then takes SHA-1 of the whole; changing the order or the serializer changes every hash.
        return HashUtils.sha1(CLIENT_SECRET + HashUtils.sha1(CLIENT_SECRET) + time + s);
    }

    // Rx

    public static class RequestTransformer<T> implements Observable.Transformer<Response<T>, T> {

        @Override
        public Observable<T> call(Observable<Response<T>> responseObservable) {
            // The request runs on the io scheduler and validation on the computation scheduler,
            // and subscribers receive results on the main thread.
            return responseObservable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .flatMap(new ValidateResponse<T>())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    public static class ValidateResponse<T> implements Func1<Response<T>, Observable<T>> {

        @Override
        public Observable<T> call(Response<T> response) {
            // Any code other than 200 becomes an ApiException carrying the response code and msg,
            // which ApiSubscriber turns into a message; code 200 emits only the data field.
            return response.getCode() != 200
                    ? Observable.error(new ApiException(response.getCode(), response.getMsg()))
                    : Observable.just(response.getData());
        }

    }

}
