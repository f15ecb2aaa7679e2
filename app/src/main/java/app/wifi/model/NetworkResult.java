/*
 * Serializable record of one network test: name, type, addresses, ping and DNS delays, average and
 * maximum speed, a time string and a rank level. Only the speed fields and netDelay have accessors
 * here.
 */
package app.wifi.model;

import java.io.Serializable;

public class NetworkResult implements Serializable {

    public long id;
    public String netName;
    public String netType;
    public String ip;
    public String innerIp;
    public int netDelay;
    public int dnsDelay;
    public int averageSpeed;
    public int maxSpeed;
    public String time;
    public int rankLevel;

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }
}
