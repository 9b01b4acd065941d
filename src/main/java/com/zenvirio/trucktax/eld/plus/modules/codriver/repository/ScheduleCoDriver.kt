package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

interface ScheduleCoDriver
