/*
 * Declares the app's dependency-injection graph as nested Dagger component types, plus the modules
 * that link them into a tree. SingletonC is the root, and the builder modules it installs make
 * ActivityRetainedC and ServiceC its children. ActivityRetainedC parents ActivityC and ViewModelC,
 * ActivityC parents FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. Every link works
 * the same way: the parent installs a module whose subcomponents attribute names the child, and
 * whose @Binds method exposes the child's Builder as the matching Hilt builder interface. The Hilt
 * component managers fetch that builder through entry-point interfaces on the parent, so a child
 * can only be built from an existing parent instance. An Android class is injected by whichever
 * component extends its *_GeneratedInjector interface.
 */
package se.talrolor.garraro;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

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
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import se.talrolor.garraro.data.di.DispatcherModule;
import se.talrolor.garraro.data.di.ExplorerPoiModule;
import se.talrolor.garraro.data.di.FirebaseModule;
import se.talrolor.garraro.data.di.HazardWarningsModule;
import se.talrolor.garraro.data.di.LocationSearchModule;
import se.talrolor.garraro.data.di.MapboxModule;
import se.talrolor.garraro.data.di.PlacesModule;
import se.talrolor.garraro.data.di.RetrofitModule;
import se.talrolor.garraro.data.di.RouteRequesterModule;
import se.talrolor.garraro.data.di.SegmentsModule;
import se.talrolor.garraro.data.di.SystemServicesModule;
import se.talrolor.garraro.data.managers.TrackingService_GeneratedInjector;
import se.talrolor.garraro.data.utils.FirestoreViewModel_HiltModules;
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_HiltModule;
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_HiltModule;
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker_HiltModule;
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel_HiltModules;
import se.talrolor.garraro.ui.alarm.AlarmFragment_GeneratedInjector;
import se.talrolor.garraro.ui.alarm.AlarmViewModel_HiltModules;
import se.talrolor.garraro.ui.common.CurrentUserViewModel_HiltModules;
import se.talrolor.garraro.ui.friends.AllUsersFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.DefineHazardFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel_HiltModules;
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.PlaceHazardViewModel_HiltModules;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.main.InfoPopupFragment_GeneratedInjector;
import se.talrolor.garraro.ui.main.MainActivity_GeneratedInjector;
import se.talrolor.garraro.ui.map.MapFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.MapSettingsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.MapSettingsViewModel_HiltModules;
import se.talrolor.garraro.ui.map.MapViewModel_HiltModules;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.onboarding.LandingFragment_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.LandingViewModel_HiltModules;
import se.talrolor.garraro.ui.onboarding.OnboardingFragment_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.OnboardingViewModel_HiltModules;
import se.talrolor.garraro.ui.onboarding.StartingActivityViewModel_HiltModules;
import se.talrolor.garraro.ui.onboarding.StartingActivity_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel_HiltModules;
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel_HiltModules;
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel_HiltModules;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel_HiltModules;
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.places.RemovePlaceFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.RemovePlaceViewModel_HiltModules;
import se.talrolor.garraro.ui.places.SuggestPlaceFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.SuggestPlaceViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.DroppedPinFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.DroppedPinViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.NavigationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.NavigationViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.PlanRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.PlanRouteViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.PreviewRouteViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetDialogFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.SearchLocationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.SearchLocationViewModel_HiltModules;
import se.talrolor.garraro.ui.planroute.SearchResultFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.SearchResultViewModel_HiltModules;
import se.talrolor.garraro.ui.premium.PremiumCancelViewModel_HiltModules;
import se.talrolor.garraro.ui.premium.PremiumViewModel_HiltModules;
import se.talrolor.garraro.ui.premium.SubscriptionSaleFragment_GeneratedInjector;
import se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel_HiltModules;
import se.talrolor.garraro.ui.profile.ProfileFriendListViewModel_HiltModules;
import se.talrolor.garraro.ui.profile.ProfileFriendList_GeneratedInjector;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment_GeneratedInjector;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel_HiltModules;
import se.talrolor.garraro.ui.routes.FilterRoutesViewModel_HiltModules;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel_HiltModules;
import se.talrolor.garraro.ui.routes.SaveRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.SaveRouteViewModel_HiltModules;
import se.talrolor.garraro.ui.routes.TrackedAndPlannedRoutesRootFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.UploadMenuRoutesRootFragment_GeneratedInjector;
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment_GeneratedInjector;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetDialogFragment_GeneratedInjector;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel_HiltModules;
import se.talrolor.garraro.ui.settings.SettingsActivity_GeneratedInjector;
import se.talrolor.garraro.ui.settings.SettingsActivity_HeaderFragment_GeneratedInjector;
import se.talrolor.garraro.ui.shareroute.ShareRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.shareroute.ShareRouteViewModel_HiltModules;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel_HiltModules;
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel_HiltModules;
import se.talrolor.garraro.ui.viewmodels.RideUploadViewModel_HiltModules;

/**
 * Holder type only: every member is a nested component or module, and no state lives in the outer
 * class. The builder modules are package-private nested interfaces, so only code in this package
 * can install them elsewhere.
 */
public final class GlobalApplication_HiltComponents {
  /**
   * Private and empty so that no instance can ever be created; the class serves purely as a
   * namespace for the nested types.
   */
  private GlobalApplication_HiltComponents() {
  }

  /**
   * Installing this module in a component makes ServiceC that component's child. Only SingletonC
   * lists it, so a ServiceC sees every root binding and nothing from the activity branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases ServiceC's Dagger builder to Hilt's ServiceComponentBuilder, the type the service
     * component manager requests through the ServiceComponentBuilderEntryPoint on SingletonC.
     * Without it that request has no binding and Dagger rejects the graph.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed only by SingletonC, which makes ActivityRetainedC a child of the root: retained
   * bindings may depend on singletons, but singletons cannot see retained bindings.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets the retained-component manager obtain an ActivityRetainedC builder as
     * ActivityRetainedComponentBuilder, via the builder entry point that SingletonC implements.
     * Each build() on a Dagger subcomponent builder yields a new child instance.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so every ActivityC is nested under a retained component. It
   * therefore sees that component's bindings, including those from the saved-state and lifecycle
   * modules it installs.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC's builder as ActivityComponentBuilder, the type that
     * ActivityComponentManager requests through the entry point ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed by ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child. As a result, view models can reach retained and singleton bindings but never
   * activity, fragment or view bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Makes ViewModelComponentBuilder injectable in ActivityRetainedC and every component below
     * it, which is how a view-model factory gets a builder for a fresh ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC, so a view attached directly to an activity gets a ViewC that sees
   * activity bindings but no fragment bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Aliases ViewC's builder to ViewComponentBuilder, which ViewComponentManager fetches through
     * the ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC, so each fragment's component is created from its host activity's
   * component and can use that activity's bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC's builder as FragmentComponentBuilder for FragmentComponentManager, which
     * reaches it through the FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by FragmentC, making ViewWithFragmentC the deepest level of the tree; it sees
   * fragment, activity, retained and singleton bindings alike.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases ViewWithFragmentC's builder for ViewComponentManager, which reaches it through the
     * ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf component for views inside a fragment. It installs no modules here and lists no injector
   * interface, so apart from the instance given to its builder it only passes on what its
   * ancestors bind.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The body stays empty because every method, including the one that supplies the view instance
     * and build(), is inherited from ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          CrashLogFileUploadWorker_HiltModule.class,
          DispatcherModule.class,
          ExplorerPoiModule.class,
          FirebaseModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HazardWarningsModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LocationSearchModule.class,
          MapboxModule.class,
          PlacesModule.class,
          RetrofitModule.class,
          RideTrackingFileUploadWorker_HiltModule.class,
          RouteRequesterModule.class,
          ScheduledFreeTrialNotificationWorker_HiltModule.class,
          SegmentsModule.class,
          SystemServicesModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent,
      GlobalApplication_GeneratedInjector {
  }

  /**
   * Component for views attached directly to an activity. Like ViewWithFragmentC, it installs no
   * modules here and lists no injector interface.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Every method is inherited from ViewComponentBuilder; the empty body leaves that interface to
     * define what callers must supply before build().
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-level component. Each *_GeneratedInjector it extends adds the inject method for one
   * fragment class, so a fragment is injectable only if its injector appears in this list.
   * DefaultViewModelFactories.FragmentEntryPoint lets a fragment get a factory that resolves view
   * models through ViewModelC. The ViewWithFragment builder entry point serves views that ask for
   * a component from inside the fragment. SettingsActivity_HeaderFragment is injected here rather
   * than through ActivityC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent, AlarmFragment_GeneratedInjector, AllUsersFragment_GeneratedInjector,
      DefineHazardFragment_GeneratedInjector, HazardTypeSettingsFragment_GeneratedInjector,
      PlaceHazardFragment_GeneratedInjector, SelectHazardBottomSheetFragment_GeneratedInjector,
      InfoPopupFragment_GeneratedInjector, MapFragment_GeneratedInjector,
      MapSettingsFragment_GeneratedInjector, RideSessionBottomSheetFragment_GeneratedInjector,
      SearchResultBottomSheetFragment_GeneratedInjector, SegmentBottomSheetFragment_GeneratedInjector,
      LandingFragment_GeneratedInjector, OnboardingFragment_GeneratedInjector,
      IceContactsFragment_GeneratedInjector, BatteryOptimizationFragment_GeneratedInjector,
      EditPlaceMapLocationFragment_GeneratedInjector, PlaceBottomSheetFragment_GeneratedInjector,
      RemovePlaceFragment_GeneratedInjector, SuggestPlaceFragment_GeneratedInjector,
      DroppedPinFragment_GeneratedInjector, NavigationFragment_GeneratedInjector,
      PlanRouteFragment_GeneratedInjector, PreviewRouteFragment_GeneratedInjector,
      RouteSettingsBottomSheetDialogFragment_GeneratedInjector,
      SearchLocationFragment_GeneratedInjector, SearchResultFragment_GeneratedInjector,
      SubscriptionSaleFragment_GeneratedInjector, ProfileFriendList_GeneratedInjector,
      RoundTripGeneratorFragment_GeneratedInjector, PlannedRouteDetailFragment_GeneratedInjector,
      SaveRouteFragment_GeneratedInjector, TrackedAndPlannedRoutesRootFragment_GeneratedInjector,
      UploadMenuRoutesRootFragment_GeneratedInjector, SafetyTrackingFragment_GeneratedInjector,
      DeleteAccountBottomSheetDialogFragment_GeneratedInjector, SettingsActivity_HeaderFragment_GeneratedInjector,
      ShareRouteFragment_GeneratedInjector, ShareToFriendsFragment_GeneratedInjector {
    // Inherits the fragment-binding method and build() from FragmentComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * One instance is built per view model. Its modules are the BindsModule half of each view
   * model's pair, which put every view model this graph can construct into a map that the factory
   * looks up by class. The factory reads that map through
   * HiltViewModelFactory.ViewModelFactoriesEntryPoint after building the component. Each
   * BindsModule here has a matching KeyModule in ActivityRetainedC, so a view model added to one
   * list must be added to the other to keep them in step.
   */
  @Subcomponent(
      modules = {
          ActivityFeedViewModel_HiltModules.BindsModule.class,
          AlarmViewModel_HiltModules.BindsModule.class,
          BatteryOptimizationViewModel_HiltModules.BindsModule.class,
          CurrentUserViewModel_HiltModules.BindsModule.class,
          DeleteAccountBottomSheetViewModel_HiltModules.BindsModule.class,
          DroppedPinViewModel_HiltModules.BindsModule.class,
          EditPlaceMapLocationViewModel_HiltModules.BindsModule.class,
          FilterRoutesViewModel_HiltModules.BindsModule.class,
          FirestoreViewModel_HiltModules.BindsModule.class,
          HazardTypeSettingsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LandingViewModel_HiltModules.BindsModule.class,
          MapSettingsViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          NavigationViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PlaceBottomSheetViewModel_HiltModules.BindsModule.class,
          PlaceHazardViewModel_HiltModules.BindsModule.class,
          PlanRouteViewModel_HiltModules.BindsModule.class,
          PlannedRouteDetailViewModel_HiltModules.BindsModule.class,
          PremiumCancelViewModel_HiltModules.BindsModule.class,
          PremiumViewModel_HiltModules.BindsModule.class,
          PreviewRouteViewModel_HiltModules.BindsModule.class,
          ProfileFriendListViewModel_HiltModules.BindsModule.class,
          QuestionnaireViewModel_HiltModules.BindsModule.class,
          RemovePlaceViewModel_HiltModules.BindsModule.class,
          RideSessionBottomSheetViewModel_HiltModules.BindsModule.class,
          RideUploadViewModel_HiltModules.BindsModule.class,
          RoundTripGeneratorViewModel_HiltModules.BindsModule.class,
          RouteSettingsBottomSheetViewModel_HiltModules.BindsModule.class,
          SaveRouteViewModel_HiltModules.BindsModule.class,
          SearchLocationViewModel_HiltModules.BindsModule.class,
          SearchResultBottomSheetViewModel_HiltModules.BindsModule.class,
          SearchResultViewModel_HiltModules.BindsModule.class,
          SegmentBottomSheetViewModel_HiltModules.BindsModule.class,
          SelectHazardBottomSheetViewModel_HiltModules.BindsModule.class,
          ShareRouteViewModel_HiltModules.BindsModule.class,
          ShareToFriendsViewModel_HiltModules.BindsModule.class,
          SocialFeedViewModel_HiltModules.BindsModule.class,
          StartingActivityViewModel_HiltModules.BindsModule.class,
          SubscriptionSaleViewModel_HiltModules.BindsModule.class,
          SuggestPlaceViewModel_HiltModules.BindsModule.class,
          UserInfoNameViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // The inputs each view model's component needs, such as its SavedStateHandle, are declared by
    // ViewModelComponentBuilder rather than here.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity component and child of ActivityRetainedC. Two of its modules make FragmentC and ViewC
   * its children, and the other two add activity bindings and default view-model-factory bindings.
   * The injector interfaces mean MainActivity, StartingActivity and SettingsActivity are the
   * activities injected here. The entry points let fragment and view managers and view-model
   * factories reach their builders from an activity.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public static abstract class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector, StartingActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector {
    // Inherits the activity-binding method and build() from ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives configuration changes of one activity. It carries the KeyModule half
   * of each view model's pair, so the factory can tell which view-model classes this graph builds
   * before it creates a ViewModelC. It also installs the builder modules for ActivityC and
   * ViewModelC, the saved-state-handle module, and the retained lifecycle module, whose lifecycle
   * it exposes through the ActivityRetainedLifecycleEntryPoint.
   */
  @Subcomponent(
      modules = {
          ActivityFeedViewModel_HiltModules.KeyModule.class,
          AlarmViewModel_HiltModules.KeyModule.class,
          BatteryOptimizationViewModel_HiltModules.KeyModule.class,
          CurrentUserViewModel_HiltModules.KeyModule.class,
          DeleteAccountBottomSheetViewModel_HiltModules.KeyModule.class,
          DroppedPinViewModel_HiltModules.KeyModule.class,
          EditPlaceMapLocationViewModel_HiltModules.KeyModule.class,
          FilterRoutesViewModel_HiltModules.KeyModule.class,
          FirestoreViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HazardTypeSettingsViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LandingViewModel_HiltModules.KeyModule.class,
          MapSettingsViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          NavigationViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PlaceBottomSheetViewModel_HiltModules.KeyModule.class,
          PlaceHazardViewModel_HiltModules.KeyModule.class,
          PlanRouteViewModel_HiltModules.KeyModule.class,
          PlannedRouteDetailViewModel_HiltModules.KeyModule.class,
          PremiumCancelViewModel_HiltModules.KeyModule.class,
          PremiumViewModel_HiltModules.KeyModule.class,
          PreviewRouteViewModel_HiltModules.KeyModule.class,
          ProfileFriendListViewModel_HiltModules.KeyModule.class,
          QuestionnaireViewModel_HiltModules.KeyModule.class,
          RemovePlaceViewModel_HiltModules.KeyModule.class,
          RideSessionBottomSheetViewModel_HiltModules.KeyModule.class,
          RideUploadViewModel_HiltModules.KeyModule.class,
          RoundTripGeneratorViewModel_HiltModules.KeyModule.class,
          RouteSettingsBottomSheetViewModel_HiltModules.KeyModule.class,
          SaveRouteViewModel_HiltModules.KeyModule.class,
          SearchLocationViewModel_HiltModules.KeyModule.class,
          SearchResultBottomSheetViewModel_HiltModules.KeyModule.class,
          SearchResultViewModel_HiltModules.KeyModule.class,
          SegmentBottomSheetViewModel_HiltModules.KeyModule.class,
          SelectHazardBottomSheetViewModel_HiltModules.KeyModule.class,
          ShareRouteViewModel_HiltModules.KeyModule.class,
          ShareToFriendsViewModel_HiltModules.KeyModule.class,
          SocialFeedViewModel_HiltModules.KeyModule.class,
          StartingActivityViewModel_HiltModules.KeyModule.class,
          SubscriptionSaleViewModel_HiltModules.KeyModule.class,
          SuggestPlaceViewModel_HiltModules.KeyModule.class,
          UserInfoNameViewModel_HiltModules.KeyModule.class
      }
  )
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Inherits build() and any other builder methods from ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component and direct child of SingletonC. It extends only TrackingService's injector,
   * so that is the one service this graph injects, and it installs no service-level modules here.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent,
      TrackingService_GeneratedInjector {
    /**
     * Inherits the service-binding method and build() from ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
