// Stand-in for the Shadowsocks core's profile database: an in-memory profile store.
package com.github.shadowsocks.database

object PrivateDatabase {
    val profileDao = ProfileStore()

    class ProfileStore {
        private val byId = LinkedHashMap<Long, Profile>()

        /** The next userOrder, or null while the store is empty. */
        fun nextOrder(): Long? = byId.values.maxOfOrNull { it.userOrder }?.plus(1)

        /** Stores the profile and returns its new id. */
        fun create(profile: Profile): Long {
            profile.id = (byId.keys.maxOrNull() ?: 0L) + 1
            byId[profile.id] = profile
            return profile.id
        }

        fun getById(id: Long): Profile? = byId[id]
    }
}
