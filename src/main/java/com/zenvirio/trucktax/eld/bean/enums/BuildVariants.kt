package com.zenvirio.trucktax.eld.bean.enums

/**
 * The app's build flavours (the code compares their names with the flavour it was built as).
 */
enum class BuildVariants {
    eldmandate, eldmandateHOS, devEldmandate, carTesting
}
