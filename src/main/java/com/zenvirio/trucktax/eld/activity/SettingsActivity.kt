package com.zenvirio.trucktax.eld.activity

/**
 * The settings screen, as far as this program uses it: its theme choices, which applyTheme reads
 * from the "theme" preference, and the callback through which the connectivity check reports.
 */
class SettingsActivity : BaseFullActivity() {

    enum class Themes { NAVY_BLUE, LIGHT, DARK }

    interface UICallBack
}
