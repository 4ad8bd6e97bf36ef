// Stand-in for the Shadowsocks core's service interface: the state is an index of BaseService.State.
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    val state: Int
}
