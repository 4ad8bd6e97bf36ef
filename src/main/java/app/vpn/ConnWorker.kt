/*
 * Picks the lowest-ping server that answered, saves it as a Shadowsocks Profile in the private
 * database and points DataStore.profileId at the stored row, then resumes the waiting
 * continuation. Calling the instance as a suspend function drives the whole path: set the
 * Connecting state, ping, sort, filter, build the profile, store it and read it back. The passed
 * list is sorted in place, so the caller sees the new order. Each path that returns normally
 * resumes the continuation once, with true on success and false when no server answered.
 */
package app.vpn

import android.database.sqlite.SQLiteCantOpenDatabaseException
import app.vpn.ping.model.ServerInfo
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.v.xmaster.free.App
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.io.IOException
import java.sql.SQLException
import java.util.Comparator
import kotlin.coroutines.resume

class ConnWorker (private val cont: CancellableContinuation<Boolean>,
                  private val servers:ArrayList<ServerInfo>,
                  private val preferFast: Boolean)  {

    /**
     * Orders servers by finalPing, lowest first.
     */
    class PingResultComparator : Comparator<ServerInfo> {
        override fun compare(o1: ServerInfo, o2: ServerInfo): Int {
            return o1.finalPing.compareTo(o2.finalPing)
        }
    }
    suspend operator fun invoke(coScope: CoroutineScope) {
            VpnManager.changeState(BaseService.State.Connecting)
            VpnManager.pingIps(servers, 2)

            // sortWith is stable, so equal pings keep their order; e.g. pings 120, 3000, 45 become
            // 45, 120, 3000, the filter drops 3000 and 45 is picked.
            if (servers.size > 1) servers.sortWith(PingResultComparator())

            // servers that did not answer keep the default ping of 3000
            val finalList = servers.filter { it.finalPing != 3000 }
            if (!finalList.isEmpty()) {
                val selectedServer = finalList.first()

                // Set before any database work, so it holds the chosen server even if a later step
                // throws.
                VpnManager.currentServer = selectedServer
                val profile = Profile();
                profile.host = selectedServer.ip
                profile.remotePort = selectedServer.port
                profile.method = selectedServer.met

                profile.password = selectedServer.pw

                profile.name = selectedServer.name
                // Per-app mode with bypass on, listing only this app's own package.
                profile.individual = App.context.packageName
                profile.proxyApps = true
                profile.bypass = true

                profile.id = 0
                val store = PrivateDatabase.profileDao
                val maxId = store.nextOrder()
                // A null from nextOrder falls back to order 0.
                profile.userOrder = maxId ?: 0
                // profile.id is replaced by the value store.create returns for this profile.
                profile.id = store.create(profile)

                var tProfile: Profile? = null
                // A database that cannot be opened escapes as IOException and the continuation is
                // never resumed; other SQL errors are only logged and fall through to the
                // blank-profile branch.
                try {
                    tProfile = PrivateDatabase.profileDao.getById(profile.id)
                } catch (ex: SQLiteCantOpenDatabaseException) {
                    throw IOException(ex)
                } catch (ex: SQLException) {
                    Timber.e(ex)
                }

                var finalProfile = tProfile;

                // The fallback row carries none of the server's host, port or password.
                if (finalProfile == null) {
                    finalProfile = Profile();
                    finalProfile.id = 0

                    val max2Id = PrivateDatabase.profileDao.nextOrder()
                    finalProfile.userOrder = max2Id ?: 0;
                    finalProfile.id = PrivateDatabase.profileDao.create(finalProfile)
                }
                // Written before resuming, so the resumed caller already sees the new profile id.
                DataStore.profileId = finalProfile.id
                cont.resume(true)
            } else {
                // Also the result for an empty server list.
                cont.resume(false)
            }
    }
}
