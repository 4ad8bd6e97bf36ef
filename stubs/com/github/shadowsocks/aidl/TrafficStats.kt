// Stand-in for the Shadowsocks core's traffic counters: no tunnel runs here, so nothing counts.
package com.github.shadowsocks.aidl

class TrafficStats
