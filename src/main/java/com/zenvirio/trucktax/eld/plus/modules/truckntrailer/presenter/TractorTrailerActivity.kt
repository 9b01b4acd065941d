package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter

import android.os.Bundle

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.BaseFullActivity

/**
 * The power-unit (truck and trailer) selection screen, as far as this program opens it: the
 * device-connected screen starts it to reselect the power unit.
 */
class TractorTrailerActivity : BaseFullActivity() {

    override fun onCreate(paramBundle: Bundle?) {
        super.onCreate(paramBundle)
        setContentView(R.layout.activity_tractor_trailer)
        setCurrentActivity(this)
    }
}
