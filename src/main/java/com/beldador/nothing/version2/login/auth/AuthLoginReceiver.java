/*
 * Receives a login-authorization broadcast, waits one second, and then opens AuthLoginActivity for
 * the package named in the intent if MyApplication.checkLogin returns true.
 */
package com.beldador.nothing.version2.login.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldador.nothing.application.MyApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Description:接收授权登录的请求
 */

public class AuthLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        //包名
        final String packageName = intent.getStringExtra("package");


        // The package extra may be null and is passed on unchanged. The timer emits once on the io
        // scheduler, and observeOn moves onComplete to the main thread, where the activity is
        // started.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                // onNext and onError do nothing, so the activity opens only after the timer
                // completes and this check returns true.
                if (MyApplication.checkLogin(context)) {
                    AuthLoginActivity.start(context, packageName);
                }
            }
        });

    }
}
