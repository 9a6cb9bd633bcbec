/*
 * Builds Retrofit-generated APIInterface clients for several base URLs, all from one lazily
 * created shared instance. Each init method assembles an OkHttp client and adds scalar and Gson
 * converters. It then stores the resulting Retrofit in the shared retrofit field and returns a
 * proxy created from it, so that field holds whichever Retrofit was built last. init and initRet
 * take their client from getClient, which sets 300-second timeouts and a fixed extra header.
 * initDist, initIfsc and initToken use 45-second clients that they build themselves. initDist and
 * initToken also attach the stored auth token as a bearer header on each request.
 */
package com.alnolix.connectplus.retrofit;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import android.content.Context;

import com.alnolix.connectplus.utils.Preferences;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class APIService {

    /**
     * Number of seconds that getClient applies to both the connect and read timeouts; getClient
     * sets no write timeout, so OkHttp's default write timeout applies there.
     */
    private final long HTTP_TIMEOUT = 300; // 5 min
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static APIService apiService;

    HttpLoggingInterceptor logging;

    /**
     * Same address as Constants.BASE_URL and the base URL used by initDist; it has to keep its
     * trailing slash, because Retrofit rejects a base URL whose path does not end in one.
     */
    public String WebHost =APIConstants.HOST + "API/api/connectplus/";


    /**
     * Private, so instances can only be obtained through getInstance.
     */
    private APIService() {

        logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

    }

    /**
     * Builds a fresh client on every call, with 300-second connect and read timeouts and
     * AddHeaderInterceptor as a network interceptor. Body-level logging is added only when
     * isLoggerEnabled is true; init and initRet both pass true.
     */
    private OkHttpClient getClient(boolean isLoggerEnabled) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

         AddHeaderInterceptor addHeaderInterceptor = new AddHeaderInterceptor();
         // A network interceptor runs for each request actually sent over the wire, including
         // redirects and retries, so the header is present on what goes out.
         httpClient.addNetworkInterceptor(addHeaderInterceptor);

        // Logging is added as an application interceptor, which runs before network interceptors,
        // so the logged request does not yet carry AddHeaderInterceptor's header.
        if (isLoggerEnabled) {
            httpClient.addInterceptor(loggingInterceptor);
        }
        return new OkHttpClient(httpClient);
    }

    /**
     * This is an inner, non-static class, so creating it needs an enclosing APIService; getClient
     * supplies that implicitly.
     */
    public class AddHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Request customization: add request headers
            Request.Builder requestBuilder = new Request.Builder(original);
            // addHeader appends rather than replaces, so a request that already has a header with
            // this name goes out with both values.
            requestBuilder.addHeader("header","2");
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }


    /**
     * Overwritten by every init method, so after several calls it holds the Retrofit from the most
     * recent one.
     */
    private Retrofit retrofit = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static APIService getInstance() {
        if (apiService == null) {
            apiService = new APIService();
        }
        return apiService;
    }


    /**
     * Returns an interface bound to the base URL that APIConstants provides when this runs. The
     * client given to Retrofit comes from getClient(true), so calls made through this interface
     * get getClient's 300-second timeouts, its extra header and body logging.
     */
    public APIInterface init() {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // 45 second timeouts
        httpClientBuilder.connectTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(45, TimeUnit.SECONDS);

        // add logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(logging);

        OkHttpClient httpClient = new OkHttpClient(httpClientBuilder);

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(APIConstants.getInstance().getBaseUrl());

        // Retrofit tries converters in the order they were added. Scalars come first so that
        // String and primitive bodies pass through as plain text, and Gson handles everything
        // else. Gson accepts any type, so adding it first would shadow the scalar converter.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        OkHttpClient client = getClient(true);
        Objects.requireNonNull(client, "client == null");
        builder.client(client);


        retrofit = builder.build();


        return retrofit.create(APIInterface.class);
    }


    /**
     * Returns an interface for the connectplus path on which every request is authorised with the
     * stored token; the interceptor keeps context and uses it on each request to read that token.
     */
    public APIInterface initDist(Context context) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // 45 second timeouts
        httpClientBuilder.connectTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(45, TimeUnit.SECONDS);

        // add logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(logging);

        // adds the bearer token and JSON content type to each request
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = new Request.Builder(original);
                // The token is read from preferences when each request is made, not when the
                // client is built, so a token saved after initDist runs is still sent. header
                // replaces any existing value, unlike addHeader.
                requestBuilder.header("Authorization", "Bearer " + Preferences.get(context, "authtoken"));
                requestBuilder.header("Content-Type", "application/json");
                // Copies the original method and body so the rebuilt request sends the same verb
                // and payload.
                requestBuilder.method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        // Application interceptors run in the order they were added, and this one comes after
        // logging, so the logged request does not show the Authorization and Content-Type headers
        // set here.
        httpClientBuilder.addInterceptor(headerInterceptor);

        OkHttpClient httpClient = new OkHttpClient(httpClientBuilder);

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(APIConstants.HOST + "API/api/connectplus/");

        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        OkHttpClient client = httpClient;
        Objects.requireNonNull(client, "client == null");
        builder.client(client);

        retrofit = builder.build();

        return retrofit.create(APIInterface.class);
    }

    /**
     * Works like init but is rooted at API/api/ without the connectplus segment; its Retrofit
     * client also comes from getClient(true), with 300-second timeouts and the extra header.
     */
    public APIInterface initRet() {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // 45 second timeouts
        httpClientBuilder.connectTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(45, TimeUnit.SECONDS);

        // add logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(logging);

        OkHttpClient httpClient = new OkHttpClient(httpClientBuilder);

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(APIConstants.HOST + "API/api/");

        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        OkHttpClient client = getClient(true);
        Objects.requireNonNull(client, "client == null");
        builder.client(client);

        retrofit = builder.build();

        return retrofit.create(APIInterface.class);
    }

    /**
     * Targets APIConstants.IFSC_HOST using the 45-second client built here, which has body logging
     * only: no bearer token and no extra header.
     */
    public APIInterface initIfsc() {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // 45 second timeouts
        httpClientBuilder.connectTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(45, TimeUnit.SECONDS);

        // add logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(logging);

        OkHttpClient httpClient = new OkHttpClient(httpClientBuilder);

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(APIConstants.IFSC_HOST);

        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        builder.client(httpClient);


        retrofit = builder.build();

        return retrofit.create(APIInterface.class);
    }

    /**
     * Decorates requests the same way initDist does, but takes its base URL from APIConstants at
     * call time, as init does.
     */
    public APIInterface initToken(Context context) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // 45 second timeouts
        httpClientBuilder.connectTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(45, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(45, TimeUnit.SECONDS);

        // add logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(logging);

        // adds the bearer token and JSON content type to each request
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = new Request.Builder(original);
                requestBuilder.header("Authorization", "Bearer " + Preferences.get(context, "authtoken"));
                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
        httpClientBuilder.addInterceptor(headerInterceptor);
        OkHttpClient httpClient = new OkHttpClient(httpClientBuilder);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(APIConstants.getInstance().getBaseUrl());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        builder.client(httpClient);

        retrofit = builder.build();

        return retrofit.create(APIInterface.class);
    }

}
