/*
 * Supplies the app's data repositories for Dagger/Hilt injection, building each one by hand from
 * the application Context. Most providers pair a data source implementation with a task scheduler
 * and pass both to the repository constructor. The driver, state and shared-preference providers
 * pass only a data source, and the debug repository takes the Context directly. No provider
 * carries a scope annotation, so Dagger runs the method again for every injection point. Each
 * consumer therefore gets its own repository, data source and scheduler instances rather than
 * shared ones.
 */
package com.zenvirio.trucktax.eld.plus.framework.di

import android.content.Context

import com.zenvirio.trucktax.eld.plus.framework.repository.SharedPreferenceRepository
import com.zenvirio.trucktax.eld.plus.framework.repository.SharedPreferencesDataSource
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverDataSource
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverRepository
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.DriverDataSource
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.DriverRepository
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RoomCoDriverDataSource
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RoomDriverDataSource
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.ScheduleCoDriver
import com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager.CoDriverTaskScheduler
import com.zenvirio.trucktax.eld.plus.modules.debug.repository.DebugDataRepository
import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.DriverEventDataSource
import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.FuelEventDataSource
import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.RoomDriverEventDataSource
import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.RoomFuelEventDataSource
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.DriverDataRepository
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.FuelDataRepository
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.ScheduleDriverDataEvent
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.ScheduleFuelEvent
import com.zenvirio.trucktax.eld.plus.modules.extraevents.workmanager.DriverDataTaskScheduler
import com.zenvirio.trucktax.eld.plus.modules.extraevents.workmanager.FuelDataTaskScheduler
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.LoadSheetDataSource
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.LoadSheetRepository
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.RoomLoadSheetDataSource
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.ScheduleLoadSheet
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.workmanager.LoadSheetTaskScheduler
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ProActiveDataSource
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ProActiveRepository
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.RoomProactiveDataSource
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ScheduleProactiveViolation
import com.zenvirio.trucktax.eld.plus.modules.proactive.workmanager.ProactiveViolationTaskScheduler
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.RoomStatesDataSource
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.RoomTractorTrailerDataSource
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.ScheduleTractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.StateDataSource
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.StateRepository
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.TractorTrailerDataSource
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.TractorTrailerRepository
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.RoomSelectTractorTrailerDataSource
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.ScheduleSelectedTractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.SelectTractorTrailerDataSource
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.SelectedTractorTrailerRepository
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager.SelectTractorTrailerTaskScheduler
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager.TractorTrailerTaskScheduler

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class RepositoryModule {

    @Provides
    fun provideLoadSheetRepository(
        @ApplicationContext appContext: Context,
    ): LoadSheetRepository {
        // The local is declared with the data source type rather than the concrete class, so the
        // repository is wired against that type. The same pattern repeats in every provider below.
        val dataSource: LoadSheetDataSource = RoomLoadSheetDataSource(appContext)
        val scheduler: ScheduleLoadSheet = LoadSheetTaskScheduler(appContext)

        // Both collaborators are new objects created on this call, so two injections of
        // LoadSheetRepository never share a data source or scheduler.
        return LoadSheetRepository(dataSource, scheduler)
    }

    /**
     * Same data-source-plus-scheduler construction as the load sheet provider, applied to
     * co-driver data.
     */
    @Provides
    fun provideCoDriverRepository(
        @ApplicationContext appContext: Context,
    ): CoDriverRepository {
        val dataSource: CoDriverDataSource = RoomCoDriverDataSource(appContext)
        val scheduler: ScheduleCoDriver = CoDriverTaskScheduler(appContext)

        return CoDriverRepository(dataSource, scheduler)
    }

    /**
     * Builds the repository from its data source and the violation scheduler. Both take only the
     * application Context, so nothing else has to be injected first.
     */
    @Provides
    fun provideProactiveRepository(
        @ApplicationContext appContext: Context,
    ): ProActiveRepository {
        val dataSource: ProActiveDataSource = RoomProactiveDataSource(appContext)
        val scheduler: ScheduleProactiveViolation = ProactiveViolationTaskScheduler(appContext)

        return ProActiveRepository(dataSource, scheduler)
    }

    /**
     * Unlike the providers above, this one creates no scheduler; the repository receives only its
     * data source.
     */
    @Provides
    fun provideDriverRepository(
        @ApplicationContext appContext: Context,
    ): DriverRepository {
        val dataSource: DriverDataSource = RoomDriverDataSource(appContext)

        return DriverRepository(dataSource)
    }

    /**
     * Also data-source-only: the state repository gets no scheduler.
     */
    @Provides
    fun provideStateRepository(
        @ApplicationContext appContext: Context,
    ): StateRepository {
        val dataSource: StateDataSource = RoomStatesDataSource(appContext)

        return StateRepository(dataSource)
    }

    /**
     * The selected tractor/trailer repository gets its own data source and scheduler, separate
     * from the fleet list provider below, so the two repositories share no instances.
     */
    @Provides
    fun provideSelectTractorTrailerRepository(
        @ApplicationContext appContext: Context,
    ): SelectedTractorTrailerRepository {
        val dataSource: SelectTractorTrailerDataSource = RoomSelectTractorTrailerDataSource(appContext)
        val scheduler: ScheduleSelectedTractorTrailer = SelectTractorTrailerTaskScheduler(appContext)

        return SelectedTractorTrailerRepository(dataSource, scheduler)
    }

    /**
     * Despite the provider's name, the bound type is TractorTrailerRepository. Dagger matches on
     * the return type, so consumers inject TractorTrailerRepository.
     */
    @Provides
    fun provideFleetRepository(
        @ApplicationContext appContext: Context,
    ): TractorTrailerRepository {
        val dataSource: TractorTrailerDataSource = RoomTractorTrailerDataSource(appContext)
        val scheduler: ScheduleTractorTrailer = TractorTrailerTaskScheduler(appContext)

        return TractorTrailerRepository(dataSource, scheduler)
    }

    /**
     * The data source's type is inferred as the concrete SharedPreferencesDataSource, and no
     * scheduler is involved.
     */
    @Provides
    fun provideSharedPreferencesRepository(
        @ApplicationContext appContext: Context,
    ): SharedPreferenceRepository {
        val dataSource = SharedPreferencesDataSource(appContext)

        return SharedPreferenceRepository(dataSource)
    }

    /**
     * Fuel event storage and its scheduler are created together here and passed to the repository
     * in that order.
     */
    @Provides
    fun provideFuelDataRepository(
        @ApplicationContext appContext: Context,
    ): FuelDataRepository {
        val dataSource: FuelEventDataSource = RoomFuelEventDataSource(appContext)
        val scheduleFuelEvent: ScheduleFuelEvent = FuelDataTaskScheduler(appContext)

        return FuelDataRepository(dataSource, scheduleFuelEvent)
    }

    /**
     * The driver event repository is built the same way as the fuel one, from its event data
     * source and its own task scheduler.
     */
    @Provides
    fun provideDriverDataRepository(
        @ApplicationContext appContext: Context,
    ): DriverDataRepository {
        val dataSource: DriverEventDataSource = RoomDriverEventDataSource(appContext)
        val scheduleDriverDataEvent: ScheduleDriverDataEvent = DriverDataTaskScheduler(appContext)

        return DriverDataRepository(dataSource, scheduleDriverDataEvent)
    }

    /**
     * The only provider that builds no separate data source; the application Context is passed
     * straight to DebugDataRepository.
     */
    @Provides
    fun provideDebugDataRepository(
        @ApplicationContext appContext: Context,
    ): DebugDataRepository {
        return DebugDataRepository(appContext)
    }

}
