/*
 * Holds the data for one device row; equality compares name, id and isPreviouslyConnected.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.model

data class Device(
    val name: String,
    val id: String,
    val isPreviouslyConnected: Boolean
)
