package com.zenvirio.trucktax.eld.activity

import android.content.Intent
import android.os.Bundle

import com.zenvirio.trucktax.eld.R

/**
 * The launcher screen: leads to the dashboard when a driver is logged in, else to the login.
 */
class InitialSplash : BaseFullActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_splash)
        setCurrentActivity(this)
        val next = if (appController.driverDetails != null) DashboardActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
