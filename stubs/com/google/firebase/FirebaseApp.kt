// Stand-in for Firebase (not served here): keeps the app context for the remote-config stand-in.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(internal val context: Context) {
    companion object {
        internal var app: FirebaseApp? = null

        fun initializeApp(context: Context) = FirebaseApp(context.applicationContext).also { app = it }
    }
}
