/*
 * Keeps app settings in one lazily created shared instance, built with double-checked locking on
 * the volatile field. rate, scale and name live only in memory, with defaults 26 and 5. The
 * person-push flag is read from and written to MmkvUtil on each call.
 */
package app.cache.settings;

import com.ly.wifi.kyushu.util.MmkvUtil;

public class Prefs {
    public volatile static Prefs instance;
    public double rate = 26F;
    public float scale = 5F;
    public String name;

    public static Prefs getInstance() {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs();
                }
            }
        }
        return instance;
    }

    public boolean isPersonPush() {
        return MmkvUtil.getBoolean("person_push");
    }

    public double getRate() {
        return rate;
    }

    public float getScale() {
        return scale;
    }

    /**
     * A null name is returned as a fixed placeholder string.
     */
    public String getName() {
        return name == null ? "未知" : name;
    }

    public void setPersonPush(boolean personPush) {
        MmkvUtil.set("person_push", personPush);
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setName(String name) {
        this.name = name;
    }

}
