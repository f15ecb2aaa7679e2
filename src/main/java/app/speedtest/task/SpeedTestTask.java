package app.speedtest.task;

import app.cache.net.PingUtil;
import app.cache.net.SpeedTester;
import app.cache.net.ValueRange;

import case_.for_.instanceof_;
import case_.for_.return_;

import class_.abstract_.Observable;
import class_.abstract_.const__2;
import class_.abstract_.do_.assert_;

public class SpeedTestTask extends return_ {
    /**
     * The same instance is pushed at every step: max is set to 2, 3, 4, 5, then 6 as the test
     * advances, and min carries that step's measured value.
     */
    public ValueRange result = new ValueRange();
    public instanceof_<ValueRange> resultQueue = new instanceof_<>();
    public SpeedTester response = new SpeedTester();
    /**
     * Volatile because the background steps read it between stages; true ends the sequence at the
     * next check.
     */
    public volatile boolean running;

    public instanceof_<ValueRange> getResultQueue() {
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
            resultQueue.do__4(result);

            int ping = PingUtil.ping();
            Thread.sleep(1000);

            // Each check lets a stop request end the run before the next step is published.
            if (running) return;

            result.setMax(3);
            result.setMin(ping);
            resultQueue.do__4(result);

            Thread.sleep(1000);

            result.setMax(4);
            resultQueue.do__4(result);

            // The tester runs on its own thread and is sampled every 600 ms while alive.
            Thread thread = new Thread(response);
            thread.start();

            Thread.sleep(1000);

            if (running) return;

            while (thread.isAlive() && !running) {
                long currentSpeed = response.getInfo().getCurrentSpeed();

                result.setMax(5);
                // Narrowing from long, so speeds above Integer.MAX_VALUE wrap.
                result.setMin((int) currentSpeed);
                resultQueue.do__4(result);

                Thread.sleep(600);
            }

            if (running) return;

            result.setMax(6);
            result.setMin((int) response.getInfo().getPeakSpeed());
            resultQueue.do__4(result);
        }).case__4(class_.abstract_.finally_.abstract_.assert__3()).abstract__4(new const__2<Integer>() {
            @Override
            public void assert__3(Throwable throwable) {

            }

            @Override
            public void case__4(assert_ disposable) {

            }

        });
    }


}
