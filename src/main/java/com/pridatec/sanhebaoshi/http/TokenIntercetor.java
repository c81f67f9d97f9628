/*
 * OkHttp interceptor that sends each request unchanged, then reads the response body to log the
 * call and to spot an expired session. When logging is on, it records the URL, a request body of
 * at most 8000 bytes and the response, which is parsed into a map when it is JSON. An errcode of
 * 10003 posts LoginChangeEvent(3) on the default EventBus. Any error during this check is printed
 * and swallowed, so the response from the chain is still returned.
 */
package com.pridatec.sanhebaoshi.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridatec.mclibrary.utils.function.JsonPraise;
import com.pridatec.sanhebaoshi.event.LoginChangeEvent;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 功    能: token失效处理器（请求之后）
 */

public class TokenIntercetor implements Interceptor {
    public static final String KEY_TOKEN = "__token__";

    /**
     * 是否打印请求参数
     */
    private boolean isLog = true;

    @Override
    public Response intercept(Chain chain) throws IOException {
            // Locks on the class object, so calls through every instance run one at a time,
            // network wait included.
            synchronized (TokenIntercetor.class) {

                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                Request newRequest = builder.build();
                Response proceed = chain.proceed(newRequest);

                try {
                    //检查token是否失效
                    checkTokenFailed(proceed, request);
                } catch (Exception e) {
                    // This also catches the authentication-failure throw below, which therefore
                    // only prints a stack trace.
                    e.printStackTrace();
                }

                return proceed;
            }
    }

    /**
     * 检查token是否失效
     *
     */
    private void checkTokenFailed(Response response, Request request) throws Exception {
        /**
         * 解析响应参数
         */
        ResponseBody responseBody = response.body();

        if (response != null && response.body() != null) {
            //获取 body
            BufferedSource source = responseBody.source();
            // Buffers the whole body in memory; reading a clone of the buffer below leaves the
            // body unread for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            /**
             * 编码格式 获取返回的编码格式
             */
            Charset charset = Charset.defaultCharset();
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Uses the Content-Type charset when one is present; an unsupported one leaves
                    // the platform default in place.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            String responseBodyString = buffer.clone().readString(charset);
            if (isLog) {
                //解析请求参数
                String params = null;
                if (request.body().contentLength() <= 8000) {//限制大小,防止OOM(内存溢出)

                    // Copies the request body into memory so it can be logged;
                    // ByteArrayOutputStream.toString decodes it with the platform charset.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));
                    request.body().writeTo(bufferedSink);
                    bufferedSink.flush();
                    bufferedSink.close();
                    params = out.toString();
                    out.close();
                }

                Map data = new HashMap<>();
                data.put("1_url", response.request().url().toString());
                if (!TextUtils.isEmpty(params)) {
                    data.put("2_params", params);
                }
                //将数据转换成Map
                try {
                    // A body that is not JSON makes parsing throw, so the raw string is logged
                    // instead.
                    Map<String, Object> responseMap = JsonPraise.jsonToObjMap(responseBodyString);
                    data.put("4_response", responseMap);
                } catch (Exception e) {
                    data.put("4_response", responseBodyString);
                }

                Logger.json(new Gson().toJson(data));
            }

            //既接口返回的信息不为空才解析
            if (responseBodyString.length() > 0) {

                /**
                 * 判断errcode是否为10003（token失效）
                 */

                if ("10003".equals(JsonPraise.optCode(responseBodyString, "errcode"))
                        || "10003".equals(JsonPraise.optCode(responseBodyString, "errcode"))) {
                    // Example: a body whose errcode is 10003 logs this line and posts the event
                    // once for that response.
                    Logger.e("token失效，需要重新登录");
                    //token失效，发送重新登录通知
                    EventBus.getDefault().post(new LoginChangeEvent(3));

                }
                /**
                 * 判断返回内容是否含认证失败信息
                 */
                if (responseBodyString.contains("authentication_failed") || responseBodyString.contains("Load current user fialed, please login again")) {
                    // Thrown after any relogin event has already been posted, so that event still
                    // goes out; intercept catches this and returns the response anyway.
                    throw new Exception();
                }

            }

        }
    }
}
