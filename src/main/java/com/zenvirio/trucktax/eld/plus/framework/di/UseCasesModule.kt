package com.zenvirio.trucktax.eld.plus.framework.di

import dagger.Module

/**
 * Provides the use cases of the plus/ modules; none is injected in this program.
 */
@Module
class UseCasesModule
