package com.zenvirio.trucktax.eld.activity

/**
 * The debug-report screen, as far as this program uses it: like the log report, it may turn with
 * the device on portrait-only builds.
 */
class DebugReportActivity : BaseFullActivity()
