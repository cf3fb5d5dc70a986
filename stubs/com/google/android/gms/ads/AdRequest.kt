// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members that
// the app calls. A request carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
