package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

class DriverRepository(private val dataSource: DriverDataSource)
