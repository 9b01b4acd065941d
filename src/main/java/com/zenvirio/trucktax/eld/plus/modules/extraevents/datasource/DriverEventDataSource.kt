package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

interface DriverEventDataSource
