package app.cache.net;

/**
 * A new range has min 0 and max -1, so max starts below min.
 */
public class ValueRange {
    public int min;
    public int max = -1;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
