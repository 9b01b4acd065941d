/*
 * Sets the login layout and registers itself with setCurrentActivity before the form fragment is
 * added.
 */
package com.zenvirio.trucktax.eld.activity

import android.os.Bundle

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.fragment.LoginFragment

/**
 * Hosts the login form (LoginFragment) in R.id.login_content.
 */
class LoginActivity : BaseFullActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setCurrentActivity(this)
        // On recreation the fragment manager restores the form itself, and replacing it again
        // would throw away its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.login_content, LoginFragment.newInstance(this))
                .commit()
        }
    }
}
