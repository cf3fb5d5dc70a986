/*
 * On each resume, finds the googleAd view in the current layout and loads a fresh ad request into
 * it; layouts without that view skip loading.
 */
package com.dalrozo.chatsnap

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

open class BaseAdActivity : AppCompatActivity () {

    private var googleAd: AdView? = null


    override fun onResume() {
        super.onResume()
        googleAd = findViewById(R.id.googleAd)
        googleAd?.loadAd(AdRequest.Builder().build())
    }
}
