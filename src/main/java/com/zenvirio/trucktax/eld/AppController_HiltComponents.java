/*
 * Declares the application's Hilt component tree as abstract Dagger components, from which Dagger
 * builds the working implementations. SingletonC is the root and holds the app-wide modules. Each
 * child is reached through a small builder module listed in its parent's modules:
 * ActivityRetainedC and ServiceC hang off SingletonC, ActivityC and ViewModelC off
 * ActivityRetainedC, FragmentC and ViewC off ActivityC, and ViewWithFragmentC off FragmentC. Each
 * component also implements entry-point and injector interfaces, which is how Hilt's runtime
 * managers fetch builders and inject Android classes. Each component also carries its own scope
 * annotation, so a scoped binding lives as long as the component that holds it.
 */
package com.zenvirio.trucktax.eld;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.zenvirio.trucktax.eld.activity.DashboardActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.activity.LoadSheetActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.activity.LogReportActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.activity.fragment.LoadListFragment_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.framework.di.NetworkModule;
import com.zenvirio.trucktax.eld.plus.framework.di.RepositoryModule;
import com.zenvirio.trucktax.eld.plus.framework.di.UseCasesModule;
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.CoDriverViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.CodriverActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager.CoDriverSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.workmanager.DriverDataSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.workmanager.FuelDataSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.presenter.AddLoadSheetActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.presenter.AddLoadSheetViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.workmanager.LoadSheetSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.proactive.workmanager.ProactiveViolationSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.recap.RecapActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.recap.RecapViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectedActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectionActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels.DeviceConnectedViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels.DeviceConnectionViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.AddTrailerActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.AddTrailerViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager.SelectTractorTrailerSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager.TractorTrailerSyncWorkManager_HiltModule;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripLogViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripViewModel_HiltModules;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripActivity_GeneratedInjector;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripLogActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class AppController_HiltComponents {
  /**
   * The private constructor keeps this holder class from being instantiated; it serves only as a
   * namespace for the nested components and modules.
   */
  private AppController_HiltComponents() {
  }

  /**
   * Service-lifetime component with no modules and no injectors of its own. It is reached from
   * SingletonC through ServiceCBuilderModule, and SingletonC's ServiceComponentBuilderEntryPoint
   * lets the service manager fetch its builder.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Subcomponent builders extend Hilt's generic builder type, so the matching builder module can
     * bind this concrete builder to that type.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component, created once for the application. Its modules supply the app-wide bindings:
   * the network, repository and use-case modules, the application context, the worker factory
   * wrapper, and seven worker modules, one per sync worker. It implements
   * AppController_GeneratedInjector so the application object can be injected, and its two builder
   * entry points hand out builders for the activity-retained and service children.
   */
  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          CoDriverSyncWorkManager_HiltModule.class,
          DriverDataSyncWorkManager_HiltModule.class,
          FuelDataSyncWorkManager_HiltModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LoadSheetSyncWorkManager_HiltModule.class,
          NetworkModule.class,
          ProactiveViolationSyncWorkManager_HiltModule.class,
          RepositoryModule.class,
          SelectTractorTrailerSyncWorkManager_HiltModule.class,
          TractorTrailerSyncWorkManager_HiltModule.class,
          UseCasesModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AppController_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  }

  /**
   * Activity-retained component, which survives configuration changes of an activity. It lists the
   * KeyModule of each of nine Hilt view models; the matching BindsModules sit in ViewModelC, so
   * adding a view model means adding it to both lists. ActivityComponentBuilderEntryPoint lets the
   * activity manager fetch ActivityC builders, and the lifecycle module and entry point expose the
   * retained lifecycle.
   */
  @Subcomponent(
      modules = {
          AddLoadSheetViewModel_HiltModules.KeyModule.class,
          AddTrailerViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CoDriverViewModel_HiltModules.KeyModule.class,
          DeviceConnectedViewModel_HiltModules.KeyModule.class,
          DeviceConnectionViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          RecapViewModel_HiltModules.KeyModule.class,
          TractorTrailerViewModel_HiltModules.KeyModule.class,
          UnidentifiedTripLogViewModel_HiltModules.KeyModule.class,
          UnidentifiedTripViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, which
    // SingletonC installs.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity component. It implements the injector interface of each of twelve activities, so Hilt
   * injects any of them through this one component; an activity whose injector is not listed here
   * has no inject method on it. The view-model entry points and factory modules let those
   * activities obtain Hilt view-model factories, and the fragment and view builder entry points
   * hand out child builders.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements DashboardActivity_GeneratedInjector,
      LoadSheetActivity_GeneratedInjector,
      LogReportActivity_GeneratedInjector,
      CodriverActivity_GeneratedInjector,
      AddLoadSheetActivity_GeneratedInjector,
      RecapActivity_GeneratedInjector,
      DeviceConnectedActivity_GeneratedInjector,
      DeviceConnectionActivity_GeneratedInjector,
      AddTrailerActivity_GeneratedInjector,
      TractorTrailerActivity_GeneratedInjector,
      UnidentifiedTripActivity_GeneratedInjector,
      UnidentifiedTripLogActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    // Obtained through ActivityComponentBuilderEntryPoint on ActivityRetainedC and bound by
    // ActivityCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  @dagger.Module(
      subcomponents = AppController_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        AppController_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so activity components are children of the retained component.
   */
  @dagger.Module(
      subcomponents = AppController_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(
        AppController_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes view-model components siblings of ActivityC
   * rather than its children.
   */
  @dagger.Module(
      subcomponents = AppController_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(
        AppController_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its host activity's
   * component.
   */
  @dagger.Module(
      subcomponents = AppController_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(
        AppController_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which gives plain views a component under the activity.
   */
  @dagger.Module(
      subcomponents = AppController_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(
        AppController_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, so a view built with a fragment gets a component under that fragment.
   */
  @dagger.Module(
      subcomponents = AppController_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        AppController_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components sit directly under the root.
   */
  @dagger.Module(
      subcomponents = AppController_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(
        AppController_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * View component for views attached to an activity; it has no modules or injectors, only its
   * scope and builder.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment component. Only LoadListFragment's injector is listed, so it is the one fragment
   * injectable here. The component installs the builder module for ViewWithFragmentC and exposes
   * that builder's entry point, along with the fragment view-model factory entry point.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements LoadListFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View component for views created with a fragment; like ViewC, it carries nothing beyond its
   * scope and builder.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * View-model component, built once per view model. Its nine BindsModules put each Hilt view
   * model into the map that HiltViewModelFactory reads, and ViewModelFactoriesEntryPoint exposes
   * that map. Each entry pairs with a KeyModule in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          AddLoadSheetViewModel_HiltModules.BindsModule.class,
          AddTrailerViewModel_HiltModules.BindsModule.class,
          CoDriverViewModel_HiltModules.BindsModule.class,
          DeviceConnectedViewModel_HiltModules.BindsModule.class,
          DeviceConnectionViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          RecapViewModel_HiltModules.BindsModule.class,
          TractorTrailerViewModel_HiltModules.BindsModule.class,
          UnidentifiedTripLogViewModel_HiltModules.BindsModule.class,
          UnidentifiedTripViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }
}
