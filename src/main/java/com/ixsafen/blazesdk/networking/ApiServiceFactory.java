/*
 * Builds Retrofit service proxies for the SDK's remote APIs and picks their base URLs by
 * environment. Each URL getter checks BlazeSDK's prod flag, chooses a production or UAT host path
 * and appends a fixed version segment. The lazy fields defer that choice until first read, so the
 * prod flag must be settled before then. createService wires an OkHttp client with an
 * authenticator and three interceptors, plus a Gson with the model adapter factory, and returns
 * the Retrofit proxy for the given interface, or null after reporting a failure.
 */
package com.ixsafen.blazesdk.networking;

import com.ixsafen.blazesdk.analytics.AnalyticsApi;
import com.ixsafen.blazesdk.logger.apis.BlazeLoggerApi;
import com.ixsafen.blazesdk.networking.apis.SdkApi;
import com.ixsafen.blazesdk.networking.interceptors.PostAuthInterceptor;
import com.ixsafen.blazesdk.networking.interceptors.PreAuthInterceptor;
import com.ixsafen.blazesdk.networking.type_adapters.ModelTypeAdapterFactory;
import com.ixsafen.blazesdk.shared.BlazeSDK;
import com.ixsafen.blazesdk.user_management.auth.UserAuthInterceptor;
import com.ixsafen.blazesdk.user_management.auth.UserAuthenticator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiServiceFactory {

    public static AnalyticsApi analyticsApi;
    public static BlazeLoggerApi loggerApi;
    public static SdkApi sdkApi;

    /**
     * The value is computed once, on first access, and then cached, so a later change to the prod
     * flag does not alter the URL already returned.
     */
    public static final Lazy cdnUrlLazy = LazyKt.lazy(ApiServiceFactory::getCdnUrl);

    public static final Lazy auditUrlLazy = LazyKt.lazy(ApiServiceFactory::getAuditUrl);

    public static final Lazy loggerUrlLazy = LazyKt.lazy(ApiServiceFactory::getLoggerUrl);


    public static final String getLoggerUrl() {
        String baseUrl;
        if (BlazeSDK.INSTANCE.isProd$blazesdk_release()) {
            baseUrl = "https://logger.vendor.example/api/logger/";
        } else {
            baseUrl = "https://logger-uat.vendor.example/api/logger/";
        }
        // The trailing "/" matters because Retrofit rejects a base URL that does not end in a
        // slash.
        return baseUrl + "v1/";
    }


    public static final String getAuditUrl() {
        String baseUrl;
        if (BlazeSDK.INSTANCE.isProd$blazesdk_release()) {
            baseUrl = "https://audit.vendor.example/api/eventaudit/";
        } else {
            baseUrl = "https://audit-uat.vendor.example/api/eventaudit/";
        }
        return baseUrl + "v1.1/";
    }

    public static final String getCdnUrl() {
        String baseUrl;
        if (BlazeSDK.INSTANCE.isProd$blazesdk_release()) {
            baseUrl = "https://sdk-cdn.vendor.example/api/sdk/";
        } else {
            baseUrl = "https://sdk-uat-cdn.vendor.example/api/sdk/";
        }
        return baseUrl + "v1.3/";
    }

    /**
     * A new client is built on every call. If customBaseUrl lacks a trailing "/", Retrofit throws,
     * and the catch below turns that into a null return. Callers cast the result to the service
     * type.
     */
    public static Object createService(Class<?> service, String customBaseUrl) {
        try {


            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Retries are disabled, so a dropped connection fails the call instead of resending
            // the request.
            builder.retryOnConnectionFailure(false);
            // OkHttp consults the authenticator when a response demands authentication, and it may
            // supply a follow-up request.
            builder.authenticator(new UserAuthenticator());
            // Application interceptors run in the order they are added: pre-auth, then user auth,
            // then post-auth on the way out, and in reverse on the response.
            builder.addInterceptor(new PreAuthInterceptor());
            builder.addInterceptor(new UserAuthInterceptor());
            builder.addInterceptor(new PostAuthInterceptor());
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            // callTimeout limits the whole call, including authentication follow-ups, and not just
            // a single read or write.
            builder.callTimeout(60, TimeUnit.SECONDS);

            // Gson, with the model adapter factory registered, becomes the converter for both
            // request and response bodies.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new ModelTypeAdapterFactory())
                    .create();

            return new Retrofit.Builder()
                    .baseUrl(customBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(builder.build())
                    .build()
                    .create(service);
        } catch (Throwable e) {
            // Any Throwable, Errors included, goes to the global catcher, and the method then
            // returns null, so callers must handle null.
            BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(e, null);
            return null;
        }
    }


}
