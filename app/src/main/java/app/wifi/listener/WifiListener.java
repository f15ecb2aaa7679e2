/*
 * Receives Wi-Fi and location events: Wi-Fi on or off, a new network list, a denied location or
 * GPS permission, and GPS on or off.
 */
package app.wifi.listener;

import com.ly.wifi.kyushu.wificore.WifiInfo;

import java.util.List;

public interface WifiListener {

    void onWifiStateChange(final boolean isEnabled);

    void onWiFiListChange(final List<WifiInfo> wifiList);

    void onLocationPermissionDeny();

    void onGpsPermissionDeny();

    void onGpsStateChange(final boolean isOpen);

}
