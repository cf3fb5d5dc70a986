// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): initialize marks the
// SDK as started and reports completion at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) {
        isInitialized = true
        listener()
    }
}
