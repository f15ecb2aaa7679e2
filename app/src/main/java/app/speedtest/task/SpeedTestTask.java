/*
 * Runs a staged network test on an RxJava io thread and publishes each stage to resultQueue for
 * observers. After a ping, its result is published. A SpeedTester then runs on its own thread, and
 * its current speed is polled and published. Its average speed is published last. When stopped is
 * set, the test ends at its next check and publishes no later stage.
 */
package app.speedtest.task;

import app.cache.net.PingUtil;
import app.cache.net.SpeedTester;
import app.cache.net.SpeedTestProgress;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SpeedTestTask extends ViewModel {
    /**
     * The same instance is pushed at every step: step is set to 2, 3, 4, 5, then 6 as the test
     * advances, and value carries that step's measured value.
     */
    public SpeedTestProgress result = new SpeedTestProgress();
    public MutableLiveData<SpeedTestProgress> resultQueue = new MutableLiveData<>();
    public SpeedTester speedTester = new SpeedTester();
    /**
     * Checked by the io thread between stages; volatile so that a write from another thread
     * becomes visible there.
     */
    public volatile boolean stopped;

    public MutableLiveData<SpeedTestProgress> getResultQueue() {
        return resultQueue;
    }

    /**
     * 开始测试网络
     */
    public void startTest() {
        // Reset before each run: clear the stop flag and cancellation, and set step to -1 before
        // the first step publishes.
        stopped = false;
        speedTester.setCancelled(false);
        result.setStep(-1);

        Observable.<Integer>create(e -> {
            result.setStep(2);
            // postValue is needed off the main thread. Because result is one shared object, an
            // observer may see fields already changed by a later step.
            resultQueue.postValue(result);

            int ping = PingUtil.ping();
            // The one-second sleeps after each stage keep every stage on screen for a while.
            Thread.sleep(1000);

            if (stopped) return;

            result.setStep(3);
            result.setValue(ping);
            resultQueue.postValue(result);

            Thread.sleep(1000);

            result.setStep(4);
            resultQueue.postValue(result);

            // SpeedTester runs as a Runnable on its own thread; the loop below polls its info
            // while that thread is alive.
            Thread thread = new Thread(speedTester);
            thread.start();

            Thread.sleep(1000);

            if (stopped) return;

            // Publishes the current speed about every 600 ms until the tester's thread ends or
            // stopped is set.
            while (thread.isAlive() && !stopped) {
                long currentSpeed = speedTester.getInfo().getSpeed();

                result.setStep(5);
                result.setValue((int) currentSpeed);
                resultQueue.postValue(result);

                Thread.sleep(600);
            }

            if (stopped) return;

            result.setStep(6);
            result.setValue((int) speedTester.getInfo().avgSpeed);
            resultQueue.postValue(result);
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Integer value) {
            }

            @Override
            public void onComplete() {
            }

        });
    }


}
