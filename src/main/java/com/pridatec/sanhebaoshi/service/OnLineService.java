/*
 * Runs two timed polling loops in the background for as long as the service lives, and passes new
 * messages on over EventBus. onCreate starts both loops. On each tick a loop skips the request
 * when the app token is empty, or else sends an async call on the io scheduler and handles the
 * reply on the main thread. The two Disposable fields are the only shared state. They stop a loop
 * from being started twice, and they let onDestroy stop both loops before it posts a ServiceEvent.
 */
package com.pridatec.sanhebaoshi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.event.MessageEvent;
import com.pridatec.sanhebaoshi.event.ServiceEvent;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OnLineService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it runs only when started.
        return null;
    }

    /**
     * Null until startOnLine subscribes, then non-null, so a repeated call does not create a
     * second timer.
     */
    Disposable onLineDisposable;
    Disposable messageDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("svc", "启动service");
        startOnLine();
        startMessageQuery();
    }

    private void startOnLine() {
        if (onLineDisposable == null) {
            // The first tick comes after 5 seconds and then one every 30, so ticks 0, 1 and 2 fire
            // at 5s, 35s and 65s; RxJava's interval emits on the computation scheduler by default.
            onLineDisposable = Observable.interval(5, 30, TimeUnit.SECONDS)
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e("svc", "第 " + aLong + " 次轮询");
                            // A tick with a null or empty token sends nothing but leaves the timer
                            // running, so requests start by themselves once a token exists.
                            if (TextUtils.isEmpty(App.getInstance().getToken()))
                                return;
                            try {
                                // Each tick starts its own request whose subscription is not
                                // stored, so disposing the timer does not cancel a request already
                                // in flight.
                                RtRxOkHttp.getApiService()
                                        .submitOnLineData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(null))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<BaseModel>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(BaseModel value) {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Failures are only logged; the timer keeps going
                                                // and tries again on the next tick.
                                                Log.e("api", "服务器down" + e.getMessage());
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    }).subscribe();
        }
    }

    private void startMessageQuery() {
        if (messageDisposable == null) {
            // The first check comes after 3 seconds and then one every 11, at 3s, 14s, 25s and so
            // on, independent of the other loop.
            messageDisposable = Observable.interval(3, 11, TimeUnit.SECONDS)
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e("svc", "第 " + aLong + " 次监测消息");
                            // As above, a missing token skips the request without stopping the
                            // timer.
                            if (TextUtils.isEmpty(App.getInstance().getToken()))
                                return;
                            try {
                                RtRxOkHttp.getApiService()
                                        .getNewMsg(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(null))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<BaseModel<MessageEvent>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(BaseModel<MessageEvent> value) {
                                                // Posts the payload rather than the wrapper, so
                                                // EventBus subscribers for the MessageEvent type
                                                // receive it on the main thread.
                                                EventBus.getDefault().post(value.data);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e("api", "服务器down" + e.getMessage());
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    }).subscribe();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("svc", "杀死service");
        // Null checks cover a timer that was never started; disposing stops further ticks.
        if (onLineDisposable != null)
            onLineDisposable.dispose();
        if (messageDisposable != null)
            messageDisposable.dispose();
        // Posted after both timers are stopped so listeners learn the service has ended.
        EventBus.getDefault().post(new ServiceEvent());
    }
}
