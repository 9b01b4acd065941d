package com.zenvirio.trucktax.eld.common.listener

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.BaseFullActivity

/**
 * Back navigation of a logged-in screen: closes the screen's navigation drawer (drawer_layout)
 * when it is open, otherwise leaves the screen.
 */
class NavigationItemSelectedListener(private val activity: BaseFullActivity) {
    private var drawer: DrawerLayout? = null

    /** Looks up the screen's drawer once its views exist. */
    fun initiate() {
        drawer = activity.findViewById(R.id.drawer_layout)
    }

    fun onBackPressed() {
        val drawerLayout = drawer
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            activity.finish()
        }
    }
}
