package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

interface TractorTrailerDataSource
