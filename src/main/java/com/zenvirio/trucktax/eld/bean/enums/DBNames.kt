/*
 * Maps each database to its file name, held in value.
 */
package com.zenvirio.trucktax.eld.bean.enums

enum class DBNames(val value: String) {
    eldmandateHOS("eldhos.db"),
    eldmandate("eldplus.db");
}
