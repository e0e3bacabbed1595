// Stand-in for MVVMHabit's RxUtils (not served): runs an RxJava 1 request on the io scheduler and
// delivers its result on Android's main thread.
package me.goldze.mvvmhabit.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class RxUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** RxJava 1 has no Android scheduler here (rxandroid 1 is not served): post to the main looper. **/
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    });

    private RxUtils() {
    }

    public static <T> Observable.Transformer<T, T> schedulersTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(MAIN_THREAD);
            }
        };
    }
}
