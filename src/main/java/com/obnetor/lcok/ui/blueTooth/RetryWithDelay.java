/*
 * Gives retryWhen a handler that turns each upstream error into either a delay, after which the
 * source is subscribed again, or into the error itself once the retries run out.
 */
package com.obnetor.lcok.ui.blueTooth;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 用于 retryWhen: 出错后等待 retryDelayMillis 毫秒重新订阅, 最多重试 maxRetries 次,
 * 之后把最后一次的错误传下去。
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> attempts) {
        // 每次订阅各自计数
        final int[] retryCount = {0};
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // The count rises before the check, so with maxRetries 3 the first three errors
                // each wait retryDelayMillis and resubscribe, and the fourth is passed on. With
                // maxRetries 0 the first error is passed on.
                if (++retryCount[0] <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
