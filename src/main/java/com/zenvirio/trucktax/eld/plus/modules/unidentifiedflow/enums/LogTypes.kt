package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.enums

/**
 * Renaming a constant changes the string that name() returns and valueOf() accepts.
 */
enum class LogTypes {
    /**
     * Represent type of log which is unidentified.
     */
    isUnidentified,

    /**
     * Represent type of log which is edited by the carrier.
     */
    isCarrierEdited,

    /**
     * Represent type of log which is neither unidentified nor carrier's edited.
     */
    isRegular
}
