package app.speedtest.task;

import app.cache.net.PingUtil;
import app.cache.net.SpeedTester;
import app.cache.net.ValueRange;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SpeedTestTask extends ViewModel {
    /**
     * The same instance is pushed at every step: max is set to 2, 3, 4, 5, then 6 as the test
     * advances, and min carries that step's measured value.
     */
    public ValueRange result = new ValueRange();
    public MutableLiveData<ValueRange> resultQueue = new MutableLiveData<>();
    public SpeedTester response = new SpeedTester();
    /**
     * Volatile because the background steps read it between stages; true ends the sequence at the
     * next check.
     */
    public volatile boolean running;

    public MutableLiveData<ValueRange> getResultQueue() {
        return resultQueue;
    }

    /**
     * 开始测试网络
     */
    public void startTest() {
        // Reset before each run: clear the stop flag and cancellation, and set max to -1 before
        // the first step publishes.
        running = false;
        response.setCancelled(false);
        result.setMax(-1);

        Observable.<Integer>create(e -> {
            result.setMax(2);
            resultQueue.postValue(result);

            int ping = PingUtil.ping();
            Thread.sleep(1000);

            // Each check lets a stop request end the run before the next step is published.
            if (running) return;

            result.setMax(3);
            result.setMin(ping);
            resultQueue.postValue(result);

            Thread.sleep(1000);

            result.setMax(4);
            resultQueue.postValue(result);

            // The tester runs on its own thread and is sampled every 600 ms while alive.
            Thread thread = new Thread(response);
            thread.start();

            Thread.sleep(1000);

            if (running) return;

            while (thread.isAlive() && !running) {
                long currentSpeed = response.getInfo().getSpeed();

                result.setMax(5);
                // Narrowing from long, so speeds above Integer.MAX_VALUE wrap.
                result.setMin((int) currentSpeed);
                resultQueue.postValue(result);

                Thread.sleep(600);
            }

            if (running) return;

            result.setMax(6);
            result.setMin((int) response.getInfo().avgSpeed);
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
