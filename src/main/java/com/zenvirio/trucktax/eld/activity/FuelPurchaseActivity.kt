package com.zenvirio.trucktax.eld.activity

/**
 * The fuel-purchase screen, as far as this program uses it: BaseFullActivity hands it the result of
 * the camera permission request.
 */
class FuelPurchaseActivity : BaseFullActivity() {

    var cameraPermitted = false
        private set

    fun permissionUpdated(granted: Boolean) {
        cameraPermitted = granted
    }
}
