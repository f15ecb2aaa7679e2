package app.cache.net;

/**
 * One step of a speed test and the value it measured. A new one has value 0 and step -1, a step
 * that no observer acts on.
 */
public class SpeedTestProgress {
    public int value;
    public int step = -1;

    public int getValue() {
        return value;
    }

    public int getStep() {
        return step;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
