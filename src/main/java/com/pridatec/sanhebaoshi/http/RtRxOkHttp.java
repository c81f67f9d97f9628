package com.pridatec.sanhebaoshi.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatec.mclibrary.utils.currency.SPUtils;
import com.pridatec.sanhebaoshi.app.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：Retrofit + OkHttp + RxJava
 */
public class RtRxOkHttp {

    private static RtRxOkHttp instance;
    private static BaseApi apiService;

    public static RtRxOkHttp getInstance() {
        if (instance == null) {
            instance = new RtRxOkHttp();
        }
        return instance;
    }

    /**
     * Rebuilds the client. The stored api_host wins, then the stored log-in host, then
     * Constant.HTTP, so call it again whenever one of them changes.
     */
    public static void init() {
        String host = App.getInstance().getApiHost();
        if (TextUtils.isEmpty(host)) {
            host = SPUtils.getString(App.getInstance(), Constant.LOGIN_HOST, "");
        }
        String baseUrl = TextUtils.isEmpty(host) ? Constant.HTTP : host;
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenIntercetor())
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BaseApi.class);
    }

    public static BaseApi getApiService() {
        if (apiService == null) {
            init();
        }
        return apiService;
    }

    /**
     * The map as a JSON body; null gives "{}".
     */
    public static RequestBody requestBaseModel(Map<String, ?> map) {
        String json = new Gson().toJson(map == null ? new HashMap<>() : map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Runs the request off the main thread and answers on it: (body, true, what) or
     * (null, false, what) on an error. The listener may be null.
     */
    public void createRtRx(Observable<?> observable, final HttpRxListener listener, final int what) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    if (listener != null) {
                        listener.httpResponse(body, true, what);
                    }
                }, e -> {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.httpResponse(null, false, what);
                    }
                });
    }
}
