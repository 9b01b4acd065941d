/*
 * Implements the memberless ProActiveDataSource, holding a context and adding no behaviour.
 */
package com.zenvirio.trucktax.eld.plus.modules.proactive.repository

import android.content.Context

class RoomProactiveDataSource(private val context: Context) : ProActiveDataSource
