package com.ly.wifi.kyushu

import com.ly.wifi.kyushu.start.Device
import stubserver.StandInServer
import java.io.File

/** Starts the API server stand-in with one version record written for the test. */
object VersionServer {
    fun start(versionId: String, mustUpdate: Boolean = false, channelName: String = "official"): StandInServer {
        // deleteOnExit removes the file when the JVM ends, not when the server stops.
        val file = File.createTempFile("data", ".json").apply { deleteOnExit() }
        file.writeText("""{"configs": [{"appSource": "jzwfys", "channelName": "$channelName", "configKey": "version_message_info",
            "status": 1, "value": {"versionId": "$versionId", "versionBody": "修复已知问题",
            "downloadUrl": "/download/wifi-1.1.0.apk", "mustUpdate": $mustUpdate}}]}""")
        return Device.startServers(file)
    }
}
