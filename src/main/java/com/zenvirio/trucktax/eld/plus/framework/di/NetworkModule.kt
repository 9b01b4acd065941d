package com.zenvirio.trucktax.eld.plus.framework.di

import android.content.Context

import com.zenvirio.trucktax.eld.plus.framework.network.ApiHelper

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

/**
 * Provides the network client that the plus/ repositories are injected with.
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideApiHelper(@ApplicationContext appContext: Context): ApiHelper = ApiHelper.create(appContext)
}
