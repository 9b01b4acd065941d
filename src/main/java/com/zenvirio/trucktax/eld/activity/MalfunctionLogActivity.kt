package com.zenvirio.trucktax.eld.activity

/**
 * The malfunction-log screen, as far as this program uses it: the toolbar's malfunction item is
 * hidden while it is the current screen.
 */
class MalfunctionLogActivity : BaseFullActivity()
