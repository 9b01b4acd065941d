/*
 * Holds fixed values in one object: millisecond durations each built from the next smaller unit,
 * string keys and labels, two numeric codes, a separator character and a message text.
 */
package com.zenvirio.trucktax.violation.common

object Constants {
    const val COMING_FROM = "comingFrom"
    const val USER_DETAIL = "userdetail"
    const val LOGIN = "login"
    const val ONE_SECOND: Long = 1000
    const val ONE_MINUTE: Long = 60 * ONE_SECOND
    const val ONE_HOUR: Long = 60 * ONE_MINUTE
    /**
     * Works out to 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, which fits easily in a Long.
     */
    const val ONE_DAY: Long = 24 * ONE_HOUR

    const val APP_PLATFORM = "android"
    const val MEDIA_TYPE = "application/json; charset=utf-8"

    const val EXCEPTION_16HOURS_CODE = 8
    const val EXEMPTION_AGRICULTURE_CODE = 7
    const val SEPARATOR = '`'

    const val NAVIGATION_ITEM = "NavigationItem"
    const val PENDING_CERTIFY = "PendingCertify"
    const val CARRIER_EDITED_CERTIFY = "CarrierEditedCertify"
    const val CERTIFY = "Certify"
    const val UNIDENTIFIED_CERTIFY =  "UnidentifiedCertify"

    /**
     * The escaped dollar signs keep "$@#$" as literal text rather than a Kotlin string template.
     */
    const val PENDING_CERTIFY_MESSAGE = "You have \$@#\$ log(s) pending to certify. Would you like to certify them?"

    const val DATE= "log_date"
}
