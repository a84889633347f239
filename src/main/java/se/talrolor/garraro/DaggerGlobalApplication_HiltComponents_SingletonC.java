/*
 * Builds and holds the app's object graph. A root container creates and caches managers,
 * repositories, services and system handles. Nested containers for activity-retained, activity,
 * fragment, view, view-model and service lifetimes each keep references back to their parents.
 * Everything starts at builder(), which needs an ApplicationContextModule; build() then makes the
 * root, whose initialize() installs one lazy provider per binding. Each provider's get() switches
 * on an integer id to a single construction expression, so nothing is built until first requested.
 * Inject methods copy singletons into fields of activities, fragments, the tracking service and
 * the application.
 */
package se.talrolor.garraro;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mapbox.navigation.core.MapboxNavigation;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource;
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource;
import se.talrolor.garraro.data.dataSources.ImagesDataSource;
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource;
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource;
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource;
import se.talrolor.garraro.data.di.DispatcherModule;
import se.talrolor.garraro.data.di.DispatcherModule_ProvidesDefaultDispatcherFactory;
import se.talrolor.garraro.data.di.DispatcherModule_ProvidesIoDispatcherFactory;
import se.talrolor.garraro.data.di.DispatcherModule_ProvidesMainDispatcherFactory;
import se.talrolor.garraro.data.di.ExplorerPoiModule;
import se.talrolor.garraro.data.di.ExplorerPoiModule_ProvideExplorerPoiProvidersFactory;
import se.talrolor.garraro.data.di.ExplorerPoiProvider;
import se.talrolor.garraro.data.di.FirebaseModule;
import se.talrolor.garraro.data.di.FirebaseModule_ProvideRemoteConfigFactory;
import se.talrolor.garraro.data.di.MapboxModule;
import se.talrolor.garraro.data.di.MapboxModule_ProvideMapboxNavigationFactory;
import se.talrolor.garraro.data.di.RainViewerAPI;
import se.talrolor.garraro.data.di.RetrofitModule;
import se.talrolor.garraro.data.di.RetrofitModule_ProvideRainViewerApiFactory;
import se.talrolor.garraro.data.di.SystemServicesModule;
import se.talrolor.garraro.data.di.SystemServicesModule_ProvideAudioManagerFactory;
import se.talrolor.garraro.data.di.SystemServicesModule_ProvideConnectivityManagerFactory;
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.AudioPlaybackManager;
import se.talrolor.garraro.data.managers.AuthTokenManager;
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FileDeletionManager;
import se.talrolor.garraro.data.managers.FileLoggingManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardWarningsManager;
import se.talrolor.garraro.data.managers.HazardsMapManager;
import se.talrolor.garraro.data.managers.LoggingManager;
import se.talrolor.garraro.data.managers.MapManager;
import se.talrolor.garraro.data.managers.MapStyleManager;
import se.talrolor.garraro.data.managers.NavigationManager;
import se.talrolor.garraro.data.managers.PinMapManager;
import se.talrolor.garraro.data.managers.PlacesMapManager;
import se.talrolor.garraro.data.managers.PurchaseManager;
import se.talrolor.garraro.data.managers.RainRadarApiManager;
import se.talrolor.garraro.data.managers.RainRadarMapManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.RideSessionMapManager;
import se.talrolor.garraro.data.managers.RouteMapManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.SearchResultMapManager;
import se.talrolor.garraro.data.managers.SegmentsMapManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.StartupPopupManager;
import se.talrolor.garraro.data.managers.TopographicMapManager;
import se.talrolor.garraro.data.managers.TrackingMapManager;
import se.talrolor.garraro.data.managers.TrackingService;
import se.talrolor.garraro.data.managers.TrackingService_MembersInjector;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.BlockedContentRepository;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.CurrentUserRepository;
import se.talrolor.garraro.data.repositories.FriendsRepository;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.ImagesRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;
import se.talrolor.garraro.data.repositories.PublicUserRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;
import se.talrolor.garraro.data.repositories.TrackedRidesRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;
import se.talrolor.garraro.data.repositories.TripPlannerRepository;
import se.talrolor.garraro.data.services.BillingClientService;
import se.talrolor.garraro.data.services.MapboxRouteRequesterService;
import se.talrolor.garraro.data.services.NetworkMonitor;
import se.talrolor.garraro.data.services.RevenueCatService;
import se.talrolor.garraro.data.utils.FirestoreViewModel;
import se.talrolor.garraro.data.utils.FirestoreViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker;
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_AssistedFactory;
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker;
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_AssistedFactory;
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker;
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker_AssistedFactory;
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel;
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.alarm.AlarmFragment;
import se.talrolor.garraro.ui.alarm.AlarmFragment_MembersInjector;
import se.talrolor.garraro.ui.alarm.AlarmViewModel;
import se.talrolor.garraro.ui.alarm.AlarmViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.common.CurrentUserViewModel;
import se.talrolor.garraro.ui.common.CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.friends.AllUsersFragment;
import se.talrolor.garraro.ui.friends.AllUsersFragment_MembersInjector;
import se.talrolor.garraro.ui.hazards.DefineHazardFragment;
import se.talrolor.garraro.ui.hazards.DefineHazardFragment_MembersInjector;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsFragment;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment;
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment_MembersInjector;
import se.talrolor.garraro.ui.hazards.PlaceHazardViewModel;
import se.talrolor.garraro.ui.hazards.PlaceHazardViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.main.InfoPopupFragment;
import se.talrolor.garraro.ui.main.MainActivity;
import se.talrolor.garraro.ui.main.MainActivity_MembersInjector;
import se.talrolor.garraro.ui.map.MapCommunicatingFragment_MembersInjector;
import se.talrolor.garraro.ui.map.MapFragment;
import se.talrolor.garraro.ui.map.MapFragment_MembersInjector;
import se.talrolor.garraro.ui.map.MapSettingsFragment;
import se.talrolor.garraro.ui.map.MapSettingsFragment_MembersInjector;
import se.talrolor.garraro.ui.map.MapSettingsViewModel;
import se.talrolor.garraro.ui.map.MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.MapViewModel;
import se.talrolor.garraro.ui.map.MapViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment;
import se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel;
import se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.LandingFragment;
import se.talrolor.garraro.ui.onboarding.LandingViewModel;
import se.talrolor.garraro.ui.onboarding.LandingViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.OnboardingFragment;
import se.talrolor.garraro.ui.onboarding.OnboardingViewModel;
import se.talrolor.garraro.ui.onboarding.OnboardingViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.StartingActivity;
import se.talrolor.garraro.ui.onboarding.StartingActivityViewModel;
import se.talrolor.garraro.ui.onboarding.StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.StartingActivity_MembersInjector;
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment;
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel;
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel;
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment;
import se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel;
import se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationFragment;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment;
import se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel;
import se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.RemovePlaceFragment;
import se.talrolor.garraro.ui.places.RemovePlaceViewModel;
import se.talrolor.garraro.ui.places.RemovePlaceViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.SuggestPlaceFragment;
import se.talrolor.garraro.ui.places.SuggestPlaceViewModel;
import se.talrolor.garraro.ui.places.SuggestPlaceViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.DroppedPinFragment;
import se.talrolor.garraro.ui.planroute.DroppedPinViewModel;
import se.talrolor.garraro.ui.planroute.DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.NavigationFragment;
import se.talrolor.garraro.ui.planroute.NavigationFragment_MembersInjector;
import se.talrolor.garraro.ui.planroute.NavigationViewModel;
import se.talrolor.garraro.ui.planroute.NavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.PlanRouteFragment;
import se.talrolor.garraro.ui.planroute.PlanRouteViewModel;
import se.talrolor.garraro.ui.planroute.PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment;
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment_MembersInjector;
import se.talrolor.garraro.ui.planroute.PreviewRouteViewModel;
import se.talrolor.garraro.ui.planroute.PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetDialogFragment;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.SearchLocationFragment;
import se.talrolor.garraro.ui.planroute.SearchLocationFragment_MembersInjector;
import se.talrolor.garraro.ui.planroute.SearchLocationViewModel;
import se.talrolor.garraro.ui.planroute.SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.SearchResultFragment;
import se.talrolor.garraro.ui.planroute.SearchResultViewModel;
import se.talrolor.garraro.ui.planroute.SearchResultViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.premium.PremiumCancelViewModel;
import se.talrolor.garraro.ui.premium.PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.premium.PremiumViewModel;
import se.talrolor.garraro.ui.premium.PremiumViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.premium.SubscriptionSaleFragment;
import se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel;
import se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.profile.ProfileFriendList;
import se.talrolor.garraro.ui.profile.ProfileFriendListViewModel;
import se.talrolor.garraro.ui.profile.ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.FilterRoutesViewModel;
import se.talrolor.garraro.ui.routes.FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment_MembersInjector;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.SaveRouteFragment;
import se.talrolor.garraro.ui.routes.SaveRouteFragment_MembersInjector;
import se.talrolor.garraro.ui.routes.SaveRouteViewModel;
import se.talrolor.garraro.ui.routes.SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.TrackedAndPlannedRoutesRootFragment;
import se.talrolor.garraro.ui.routes.UploadMenuRoutesRootFragment;
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment;
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment_MembersInjector;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetDialogFragment;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.settings.SettingsActivity;
import se.talrolor.garraro.ui.settings.SettingsActivity_HeaderFragment_MembersInjector;
import se.talrolor.garraro.ui.settings.SettingsActivity_MembersInjector;
import se.talrolor.garraro.ui.shareroute.ShareRouteFragment;
import se.talrolor.garraro.ui.shareroute.ShareRouteViewModel;
import se.talrolor.garraro.ui.shareroute.ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel;
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.viewmodels.RideUploadViewModel;
import se.talrolor.garraro.ui.viewmodels.RideUploadViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Holder for the nested container types; the outer class has no state. The suppressed unchecked
 * and rawtypes warnings cover the (T) casts in every id switch and the raw Provider casts used
 * when filling the view-model and worker maps.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerGlobalApplication_HiltComponents_SingletonC {
  // Private, so the holder cannot be instantiated; builder() is the only way in.
  private DaggerGlobalApplication_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder on every call. Two separately built roots are fully independent, each
  // with its own cached singletons, so singleton-scoped objects are shared only among consumers of
  // the same built container.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one module the root actually keeps. The other setters accept module instances but
  // do not change what gets built, because every binding from those modules is reached through
  // static factory calls inside the switching providers.
  public static final class Builder {
    /**
     * Starts null; build() refuses to proceed until the setter has stored a non-null module,
     * because every context-dependent case in the root switch reads the application context from
     * this module.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Null is rejected at once with NullPointerException, so the failure points at the caller
      // instead of surfacing later in build(). Calling the setter twice keeps the last module
      // passed.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dispatcherModule(DispatcherModule dispatcherModule) {
      // The argument is only null-checked and dropped. Dispatchers are obtained through static
      // DispatcherModule factory calls at each construction site, so a configured or subclassed
      // module passed here changes nothing; a null argument still throws.
      Preconditions.checkNotNull(dispatcherModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder explorerPoiModule(ExplorerPoiModule explorerPoiModule) {
      // The same pattern applies here: the explorer POI list at root id 50 comes from a static
      // factory given the segments and places repositories, not from this module object.
      Preconditions.checkNotNull(explorerPoiModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder firebaseModule(FirebaseModule firebaseModule) {
      // FirebaseRemoteConfig is obtained at root id 9 from a no-argument static factory, so the
      // instance handed to this setter never reaches it.
      Preconditions.checkNotNull(firebaseModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      // Checked for null and discarded; the root answers getDisableFragmentGetContextFix() with an
      // empty set no matter what is passed here.
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_WorkerFactoryModule(
        HiltWrapper_WorkerFactoryModule hiltWrapper_WorkerFactoryModule) {
      // The worker factory is made in hiltWorkerFactory() by a static call fed with the
      // three-entry worker map, so this instance plays no part in it.
      Preconditions.checkNotNull(hiltWrapper_WorkerFactoryModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder mapboxModule(MapboxModule mapboxModule) {
      // MapboxNavigation at root id 10 is produced by a static factory that takes the application
      // context and SharedPrefManager; this module object is never consulted.
      Preconditions.checkNotNull(mapboxModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      // The RainViewerAPI at root id 38 comes from a no-argument static factory, so this setter
      // only guards against null.
      Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder systemServicesModule(SystemServicesModule systemServicesModule) {
      // AudioManager (root id 53) and ConnectivityManager come from static factories that take the
      // application context; the instance passed here is ignored.
      Preconditions.checkNotNull(systemServicesModule);
      return this;
    }

    public GlobalApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when applicationContextModule was never set, because many
      // root bindings need the application context. The container returned next has every provider
      // installed but has constructed no object yet; objects appear on first get().
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for a view container nested under a fragment.
  // FragmentCImpl.viewWithFragmentComponentBuilder() hands it all four ancestor containers, so the
  // caller supplies only the View.
  private static final class ViewWithFragmentCBuilder implements GlobalApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // The View must be non-null; a second call replaces the earlier view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ViewWithFragmentC build() {
      // Fails with IllegalStateException if view() was skipped. Each build makes a new
      // ViewWithFragmentCImpl sharing the ancestors passed to this builder.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for views attached directly to an activity: it has no fragment ancestor and is created
  // by ActivityCImpl.viewComponentBuilder().
  private static final class ViewCBuilder implements GlobalApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ViewC build() {
      // Same requirement as the fragment variant: a missing View throws before any container is
      // created.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one container per view model instance. It carries only the root and activity-retained
  // parents, so the providers reachable from a view model are root singletons and helpers on the
  // view-model container itself, never activity or fragment objects.
  private static final class ViewModelCBuilder implements GlobalApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ViewModelC build() {
      // Both the SavedStateHandle and the ViewModelLifecycle must be supplied; either one missing
      // throws IllegalStateException before any ViewModelCImpl exists. The order of the two setter
      // calls does not matter.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Created per request by ActivityRetainedCImpl.activityComponentBuilder(), so several activity
  // containers can share one retained parent.
  private static final class ActivityCBuilder implements GlobalApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ActivityC build() {
      // An activity must be set; build() creates one ActivityCImpl per call, all pointing at the
      // same retained and root containers.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Made by ActivityCImpl.fragmentComponentBuilder(); each fragment gets its own FragmentCImpl
  // while sharing the activity, retained and root ancestors.
  private static final class FragmentCBuilder implements GlobalApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Services hang directly off the root: only the root container is kept, so a service can receive
  // singletons but nothing scoped to an activity.
  private static final class ServiceCBuilder implements GlobalApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Creates the retained container that parents both activity and view-model containers. build()
  // throws IllegalStateException when the SavedStateHandleHolder was not supplied.
  private static final class ActivityRetainedCBuilder implements GlobalApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Carries the four ancestor containers and a self reference; it adds no providers and no inject
  // methods of its own.
  private static final class ViewWithFragmentCImpl extends GlobalApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Activity-level view container: it holds the root, retained and activity ancestors and declares
  // no bindings of its own.
  private static final class ViewCImpl extends GlobalApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Container for one view model's lifetime. initialize() installs 42 switching providers with ids
  // 0 to 41, and getHiltViewModelMap() exposes them by class name. None of them is wrapped in
  // DoubleCheck, so every get() constructs a fresh view model; only the singletons they receive
  // are shared.
  private static final class ViewModelCImpl extends GlobalApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These provider fields stay null until initialize() runs from the constructor. The map method
     * reads them, so it depends on construction having completed.
     */
    private Provider<ActivityFeedViewModel> activityFeedViewModelProvider;

    private Provider<AlarmViewModel> alarmViewModelProvider;

    private Provider<BatteryOptimizationViewModel> batteryOptimizationViewModelProvider;

    private Provider<CurrentUserViewModel> currentUserViewModelProvider;

    private Provider<DeleteAccountBottomSheetViewModel> deleteAccountBottomSheetViewModelProvider;

    private Provider<DroppedPinViewModel> droppedPinViewModelProvider;

    private Provider<EditPlaceMapLocationViewModel> editPlaceMapLocationViewModelProvider;

    private Provider<FilterRoutesViewModel> filterRoutesViewModelProvider;

    private Provider<FirestoreViewModel> firestoreViewModelProvider;

    private Provider<HazardTypeSettingsViewModel> hazardTypeSettingsViewModelProvider;

    private Provider<LandingViewModel> landingViewModelProvider;

    private Provider<MapSettingsViewModel> mapSettingsViewModelProvider;

    private Provider<MapViewModel> mapViewModelProvider;

    private Provider<NavigationViewModel> navigationViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PlaceBottomSheetViewModel> placeBottomSheetViewModelProvider;

    private Provider<PlaceHazardViewModel> placeHazardViewModelProvider;

    private Provider<PlanRouteViewModel> planRouteViewModelProvider;

    private Provider<PlannedRouteDetailViewModel> plannedRouteDetailViewModelProvider;

    private Provider<PremiumCancelViewModel> premiumCancelViewModelProvider;

    private Provider<PremiumViewModel> premiumViewModelProvider;

    private Provider<PreviewRouteViewModel> previewRouteViewModelProvider;

    private Provider<ProfileFriendListViewModel> profileFriendListViewModelProvider;

    private Provider<QuestionnaireViewModel> questionnaireViewModelProvider;

    private Provider<RemovePlaceViewModel> removePlaceViewModelProvider;

    private Provider<RideSessionBottomSheetViewModel> rideSessionBottomSheetViewModelProvider;

    private Provider<RideUploadViewModel> rideUploadViewModelProvider;

    private Provider<RoundTripGeneratorViewModel> roundTripGeneratorViewModelProvider;

    private Provider<RouteSettingsBottomSheetViewModel> routeSettingsBottomSheetViewModelProvider;

    private Provider<SaveRouteViewModel> saveRouteViewModelProvider;

    private Provider<SearchLocationViewModel> searchLocationViewModelProvider;

    private Provider<SearchResultBottomSheetViewModel> searchResultBottomSheetViewModelProvider;

    private Provider<SearchResultViewModel> searchResultViewModelProvider;

    private Provider<SegmentBottomSheetViewModel> segmentBottomSheetViewModelProvider;

    private Provider<SelectHazardBottomSheetViewModel> selectHazardBottomSheetViewModelProvider;

    private Provider<ShareRouteViewModel> shareRouteViewModelProvider;

    private Provider<ShareToFriendsViewModel> shareToFriendsViewModelProvider;

    private Provider<SocialFeedViewModel> socialFeedViewModelProvider;

    private Provider<StartingActivityViewModel> startingActivityViewModelProvider;

    private Provider<SubscriptionSaleViewModel> subscriptionSaleViewModelProvider;

    private Provider<SuggestPlaceViewModel> suggestPlaceViewModelProvider;

    private Provider<UserInfoNameViewModel> userInfoNameViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      // The parents are stored first because initialize() reads these fields when it creates the
      // switching providers; assigning them afterwards would leave every provider holding null
      // containers and fail on the first get().
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each id must match the case with the same number in SwitchingProvider.get(). For example,
      // id 12 lands on case 12 and builds MapViewModel from fourteen root providers. Swapping two
      // ids would put the wrong type behind a provider field, and because generics are erased the
      // mistake would surface only as a ClassCastException where the result is used.
      this.activityFeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alarmViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.batteryOptimizationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.currentUserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.deleteAccountBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.droppedPinViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.editPlaceMapLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.filterRoutesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.firestoreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.hazardTypeSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.landingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.mapSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.mapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.navigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.placeBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.placeHazardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.planRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.plannedRouteDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.premiumCancelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.premiumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.previewRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.profileFriendListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.questionnaireViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.removePlaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.rideSessionBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.rideUploadViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.roundTripGeneratorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.routeSettingsBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.saveRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.searchLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.searchResultBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.searchResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.segmentBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.selectHazardBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.shareRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.shareToFriendsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.socialFeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.startingActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.subscriptionSaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.suggestPlaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.userInfoNameViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names written as strings, so moving or renaming a view
      // model class without updating its key breaks the lookup for that class. The builder is
      // sized for the 42 entries, and build() throws IllegalArgumentException if two puts share a
      // key. Raw Provider casts let Provider of a concrete view model fit the Provider<ViewModel>
      // value type. The values are the provider objects themselves, so building this map
      // constructs no view model.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(42).put("se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel", ((Provider) activityFeedViewModelProvider)).put("se.talrolor.garraro.ui.alarm.AlarmViewModel", ((Provider) alarmViewModelProvider)).put("se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel", ((Provider) batteryOptimizationViewModelProvider)).put("se.talrolor.garraro.ui.common.CurrentUserViewModel", ((Provider) currentUserViewModelProvider)).put("se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel", ((Provider) deleteAccountBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.planroute.DroppedPinViewModel", ((Provider) droppedPinViewModelProvider)).put("se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel", ((Provider) editPlaceMapLocationViewModelProvider)).put("se.talrolor.garraro.ui.routes.FilterRoutesViewModel", ((Provider) filterRoutesViewModelProvider)).put("se.talrolor.garraro.data.utils.FirestoreViewModel", ((Provider) firestoreViewModelProvider)).put("se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel", ((Provider) hazardTypeSettingsViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.LandingViewModel", ((Provider) landingViewModelProvider)).put("se.talrolor.garraro.ui.map.MapSettingsViewModel", ((Provider) mapSettingsViewModelProvider)).put("se.talrolor.garraro.ui.map.MapViewModel", ((Provider) mapViewModelProvider)).put("se.talrolor.garraro.ui.planroute.NavigationViewModel", ((Provider) navigationViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.OnboardingViewModel", ((Provider) onboardingViewModelProvider)).put("se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel", ((Provider) placeBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.hazards.PlaceHazardViewModel", ((Provider) placeHazardViewModelProvider)).put("se.talrolor.garraro.ui.planroute.PlanRouteViewModel", ((Provider) planRouteViewModelProvider)).put("se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel", ((Provider) plannedRouteDetailViewModelProvider)).put("se.talrolor.garraro.ui.premium.PremiumCancelViewModel", ((Provider) premiumCancelViewModelProvider)).put("se.talrolor.garraro.ui.premium.PremiumViewModel", ((Provider) premiumViewModelProvider)).put("se.talrolor.garraro.ui.planroute.PreviewRouteViewModel", ((Provider) previewRouteViewModelProvider)).put("se.talrolor.garraro.ui.profile.ProfileFriendListViewModel", ((Provider) profileFriendListViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel", ((Provider) questionnaireViewModelProvider)).put("se.talrolor.garraro.ui.places.RemovePlaceViewModel", ((Provider) removePlaceViewModelProvider)).put("se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel", ((Provider) rideSessionBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.viewmodels.RideUploadViewModel", ((Provider) rideUploadViewModelProvider)).put("se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel", ((Provider) roundTripGeneratorViewModelProvider)).put("se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel", ((Provider) routeSettingsBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.routes.SaveRouteViewModel", ((Provider) saveRouteViewModelProvider)).put("se.talrolor.garraro.ui.planroute.SearchLocationViewModel", ((Provider) searchLocationViewModelProvider)).put("se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel", ((Provider) searchResultBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.planroute.SearchResultViewModel", ((Provider) searchResultViewModelProvider)).put("se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel", ((Provider) segmentBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel", ((Provider) selectHazardBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.shareroute.ShareRouteViewModel", ((Provider) shareRouteViewModelProvider)).put("se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel", ((Provider) shareToFriendsViewModelProvider)).put("se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel", ((Provider) socialFeedViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.StartingActivityViewModel", ((Provider) startingActivityViewModelProvider)).put("se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel", ((Provider) subscriptionSaleViewModelProvider)).put("se.talrolor.garraro.ui.places.SuggestPlaceViewModel", ((Provider) suggestPlaceViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel", ((Provider) userInfoNameViewModelProvider)).build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // No view model here is created through assisted injection, so the assisted map is empty and
      // a lookup in it finds nothing for any key.
      return ImmutableMap.<String, Object>of();
    }

    private ImagesDataSource imagesDataSource() {
      // Not cached: each call builds a new ImagesDataSource around the shared AuthTokenManager
      // singleton. Only case 40 calls it, so every SuggestPlaceViewModel gets its own data source
      // while all of them share one token manager.
      return new ImagesDataSource(singletonCImpl.authTokenManagerProvider.get());
    }

    /**
     * One class serves all 42 view-model bindings, with the id choosing the constructor to call.
     * It keeps the view-model container as well as the parents because case 40 calls a helper on
     * it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case pulls its dependencies from root providers at call time, so the first view
        // model request can trigger a long chain of singleton construction. For example, case 5
        // needs TripPlannerManager, which first needs TripPlannerRepository,
        // MapboxRouteRequesterService and SearchResultManager, all before DroppedPinViewModel
        // itself exists.
        switch (id) {
          case 0: // se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel 
          // The BlockedContentRepository passed here is the same cached object that
          // FriendsRepository and the other consumers receive.
          return (T) new ActivityFeedViewModel(singletonCImpl.blockedContentRepositoryProvider.get());

          case 1: // se.talrolor.garraro.ui.alarm.AlarmViewModel 
          return (T) new AlarmViewModel(singletonCImpl.audioPlaybackManagerProvider.get());

          case 2: // se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel 
          return (T) new BatteryOptimizationViewModel(singletonCImpl.trackingPermissionRepositoryProvider.get());

          case 3: // se.talrolor.garraro.ui.common.CurrentUserViewModel 
          // Six root singletons in this order. Requesting premiumSubscriptionRepository on a cold
          // graph first builds SharedPrefManager through case 15 at the root; singletons that
          // already exist are reused without reaching the root switch.
          return (T) new CurrentUserViewModel(singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.blockedContentRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), singletonCImpl.publicUserRepositoryProvider.get());

          case 4: // se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel 
          return (T) new DeleteAccountBottomSheetViewModel(singletonCImpl.sharedPrefManagerProvider.get());

          case 5: // se.talrolor.garraro.ui.planroute.DroppedPinViewModel 
          return (T) new DroppedPinViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.droppedPinManagerProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.routeMapManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 6: // se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel 
          return (T) new EditPlaceMapLocationViewModel(singletonCImpl.mapStyleManagerProvider.get());

          case 7: // se.talrolor.garraro.ui.routes.FilterRoutesViewModel 
          return (T) new FilterRoutesViewModel(singletonCImpl.sharedPrefManagerProvider.get());

          case 8: // se.talrolor.garraro.data.utils.FirestoreViewModel 
          // Five shared dependencies: FriendsRepository reaches BlockedContentRepository itself,
          // so this view model and its friends repository hold the same blocked-content instance.
          return (T) new FirestoreViewModel(singletonCImpl.trackedRidesRepositoryProvider.get(), singletonCImpl.friendsRepositoryProvider.get(), singletonCImpl.blockedContentRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 9: // se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel 
          return (T) new HazardTypeSettingsViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 10: // se.talrolor.garraro.ui.onboarding.LandingViewModel 
          return (T) new LandingViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 11: // se.talrolor.garraro.ui.map.MapSettingsViewModel 
          // Requesting autoRecenterTimerStateMachine here may first build TrackingStateMachine,
          // which in turn needs MapSettingsRepository and the remote config manager.
          return (T) new MapSettingsViewModel(singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.autoRecenterTimerStateMachineProvider.get(), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.trackingStateMachineProvider.get());

          case 12: // se.talrolor.garraro.ui.map.MapViewModel 
          // Fourteen root lookups. On a cold graph the explorerModeManager lookup alone builds the
          // explorer POI list, which needs the segments and places repositories, and also
          // RideSessionManager together with its network monitor.
          return (T) new MapViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.hazardWarningsManagerProvider.get(), singletonCImpl.trackingPermissionRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.recenterButtonUIStateMachineProvider.get(), singletonCImpl.autoRecenterTimerManagerProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.droppedPinManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get());

          case 13: // se.talrolor.garraro.ui.planroute.NavigationViewModel 
          // Shares AudioPlaybackManager and HazardWarningsManager with the tracking service,
          // because both come from the same cached root providers.
          return (T) new NavigationViewModel(singletonCImpl.navigationManagerProvider.get(), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.hazardWarningsManagerProvider.get(), singletonCImpl.trackingPermissionRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.audioPlaybackManagerProvider.get(), singletonCImpl.recenterButtonUIStateMachineProvider.get(), singletonCImpl.autoRecenterTimerManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get());

          case 14: // se.talrolor.garraro.ui.onboarding.OnboardingViewModel 
          return (T) new OnboardingViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 15: // se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel 
          return (T) new PlaceBottomSheetViewModel(singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get());

          case 16: // se.talrolor.garraro.ui.hazards.PlaceHazardViewModel 
          return (T) new PlaceHazardViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.topographicMapManagerProvider.get());

          case 17: // se.talrolor.garraro.ui.planroute.PlanRouteViewModel 
          return (T) new PlanRouteViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 18: // se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel 
          return (T) new PlannedRouteDetailViewModel(singletonCImpl.tripPlannerManagerProvider.get());

          case 19: // se.talrolor.garraro.ui.premium.PremiumCancelViewModel 
          return (T) new PremiumCancelViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 20: // se.talrolor.garraro.ui.premium.PremiumViewModel 
          return (T) new PremiumViewModel(singletonCImpl.purchaseManagerProvider.get(), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 21: // se.talrolor.garraro.ui.planroute.PreviewRouteViewModel 
          return (T) new PreviewRouteViewModel(singletonCImpl.trackingPermissionRepositoryProvider.get(), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 22: // se.talrolor.garraro.ui.profile.ProfileFriendListViewModel 
          return (T) new ProfileFriendListViewModel(singletonCImpl.blockedContentRepositoryProvider.get());

          case 23: // se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel 
          return (T) new QuestionnaireViewModel(singletonCImpl.sharedPrefManagerProvider.get());

          case 24: // se.talrolor.garraro.ui.places.RemovePlaceViewModel 
          // The dispatcher comes from a static factory call made per construction rather than from
          // a cached provider field.
          return (T) new RemovePlaceViewModel(singletonCImpl.placesRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 25: // se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel 
          return (T) new RideSessionBottomSheetViewModel(singletonCImpl.rideSessionManagerProvider.get());

          case 26: // se.talrolor.garraro.ui.viewmodels.RideUploadViewModel 
          return (T) new RideUploadViewModel(singletonCImpl.trackedRidesRepositoryProvider.get());

          case 27: // se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel 
          return (T) new RoundTripGeneratorViewModel(singletonCImpl.tripPlannerManagerProvider.get());

          case 28: // se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel 
          return (T) new RouteSettingsBottomSheetViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 29: // se.talrolor.garraro.ui.routes.SaveRouteViewModel 
          return (T) new SaveRouteViewModel(singletonCImpl.currentRideRepositoryProvider.get(), singletonCImpl.trackedRidesRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 30: // se.talrolor.garraro.ui.planroute.SearchLocationViewModel 
          // Eight dependencies, including LocationSearchDataSource, whose root case needs the
          // AuthTokenManager and remote config manager.
          return (T) new SearchLocationViewModel(singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.locationSearchDataSourceProvider.get(), singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.tripPlannerManagerProvider.get());

          case 31: // se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel 
          return (T) new SearchResultBottomSheetViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get());

          case 32: // se.talrolor.garraro.ui.planroute.SearchResultViewModel 
          return (T) new SearchResultViewModel(singletonCImpl.searchResultManagerProvider.get(), singletonCImpl.locationSearchDataSourceProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.droppedPinManagerProvider.get());

          case 33: // se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel 
          return (T) new SegmentBottomSheetViewModel(singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get());

          case 34: // se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel 
          return (T) new SelectHazardBottomSheetViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.publicUserRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 35: // se.talrolor.garraro.ui.shareroute.ShareRouteViewModel 
          return (T) new ShareRouteViewModel(singletonCImpl.mapStyleManagerProvider.get());

          case 36: // se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel 
          return (T) new ShareToFriendsViewModel(singletonCImpl.friendsRepositoryProvider.get());

          case 37: // se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel 
          return (T) new SocialFeedViewModel(singletonCImpl.friendsRepositoryProvider.get(), singletonCImpl.blockedContentRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 38: // se.talrolor.garraro.ui.onboarding.StartingActivityViewModel 
          return (T) new StartingActivityViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.currentUserRepositoryProvider.get());

          case 39: // se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel 
          return (T) new SubscriptionSaleViewModel(singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.imagesRepositoryProvider.get(), singletonCImpl.purchaseManagerProvider.get());

          case 40: // se.talrolor.garraro.ui.places.SuggestPlaceViewModel 
          // The only case that uses a helper on the view-model container: imagesDataSource() makes
          // a new ImagesDataSource, while places, map style and the dispatcher come from the root.
          return (T) new SuggestPlaceViewModel(singletonCImpl.placesRepositoryProvider.get(), viewModelCImpl.imagesDataSource(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 41: // se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel 
          return (T) new UserInfoNameViewModel(singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          // Reached only if an id outside 0 to 41 was installed. The AssertionError carries the
          // bad id, so a mismatch between initialize() and this switch shows which entry was
          // wrong.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Parent of both activity and view-model containers. Its one binding is the
  // ActivityRetainedLifecycle, cached per container.
  private static final class ActivityRetainedCImpl extends GlobalApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck turns the lifecycle into a per-container singleton.
      // getActivityRetainedLifecycle() returns the same object on every call for this container,
      // while another retained container gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder on each call. Every ActivityCImpl it produces shares this retained
      // container, so view models built through any of those activities resolve to the same
      // retained parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case switch: id 0 is the only valid value, and anything else throws AssertionError
     * with the id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service container: it holds only the root, so the tracking service can receive root singletons
  // and nothing narrower.
  private static final class ServiceCImpl extends GlobalApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectTrackingService(TrackingService trackingService) {
      // The public override delegates to a private helper that returns the instance; the returned
      // value is discarded here.
      injectTrackingService2(trackingService);
    }

    @CanIgnoreReturnValue
    private TrackingService injectTrackingService2(TrackingService instance) {
      // Sets seven fields through TrackingService's members injector, one root singleton each.
      // Because each get() returns the root's cached object, the service shares
      // CurrentRideRepository, TrackingStateMachine and RideSessionManager with activities and
      // view models. Fields are set in this order, so if one construction throws, the later fields
      // stay unset.
      TrackingService_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      TrackingService_MembersInjector.injectLoggingManager(instance, singletonCImpl.loggingManagerProvider.get());
      TrackingService_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      TrackingService_MembersInjector.injectAudioPlaybackManager(instance, singletonCImpl.audioPlaybackManagerProvider.get());
      TrackingService_MembersInjector.injectHazardWarningsManager(instance, singletonCImpl.hazardWarningsManagerProvider.get());
      TrackingService_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      TrackingService_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      return instance;
    }
  }

  // Activity container. It answers view-model factory requests for its activity and creates
  // fragment and view containers that all share its root and retained parents.
  private static final class ActivityCImpl extends GlobalApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on each call, handing it the key set from getViewModelKeys() and a
      // fresh ViewModelCBuilder bound to this activity's retained parent and the root.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // The set is rebuilt on each call from 42 static key functions, listed in the same order as
      // the entries in getHiltViewModelMap(). ImmutableSet.of drops duplicates silently, so a
      // repeated key would shrink the set rather than fail; keeping this list in step with the map
      // is left to whoever edits either one.
      return ImmutableSet.<String>of(ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AlarmViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FirestoreViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LandingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MapViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OnboardingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlaceHazardViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlannedRouteDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PremiumViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), QuestionnaireViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RemovePlaceViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RideSessionBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RideUploadViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchResultViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SuggestPlaceViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Also uncached: each call returns a new builder tied to the same retained parent and root.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new fragment builder per call; the activity passes itself so that fragment containers
      // can reach it.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new view builder per call, carrying this activity as the view container's nearest
      // parent.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectStartingActivity(StartingActivity startingActivity) {
      injectStartingActivity2(startingActivity);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      injectSettingsActivity2(settingsActivity);
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      // Thirty fields are set here. Twenty-nine are fetched eagerly, so injecting MainActivity
      // builds every one of those singletons that does not exist yet, including MapManager with
      // its ten other map managers. The order of these calls fixes construction order on a cold
      // graph, but not correctness, since each provider builds its own dependencies on demand.
      MainActivity_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      // MapboxNavigation is handed over as a Lazy, so injection does not create it. The first
      // get() on it calls the static factory with the application context and SharedPrefManager,
      // and because the underlying provider caches, every Lazy handed out resolves to that same
      // instance.
      MainActivity_MembersInjector.injectMapboxNavigation(instance, DoubleCheck.lazy(singletonCImpl.provideMapboxNavigationProvider));
      MainActivity_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      MainActivity_MembersInjector.injectFriendsRepository(instance, singletonCImpl.friendsRepositoryProvider.get());
      MainActivity_MembersInjector.injectFileDeletionManager(instance, singletonCImpl.fileDeletionManagerProvider.get());
      MainActivity_MembersInjector.injectHazardWarningsRepository(instance, singletonCImpl.hazardWarningsRepositoryProvider.get());
      MainActivity_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MainActivity_MembersInjector.injectSubscriptionsRepository(instance, singletonCImpl.subscriptionsRepositoryProvider.get());
      MainActivity_MembersInjector.injectPremiumSubscriptionRepository(instance, singletonCImpl.premiumSubscriptionRepositoryProvider.get());
      MainActivity_MembersInjector.injectPurchaseManager(instance, singletonCImpl.purchaseManagerProvider.get());
      MainActivity_MembersInjector.injectBlockedContentRepository(instance, singletonCImpl.blockedContentRepositoryProvider.get());
      MainActivity_MembersInjector.injectStartupPopupManager(instance, singletonCImpl.startupPopupManagerProvider.get());
      MainActivity_MembersInjector.injectFirebaseRemoteConfigManager(instance, singletonCImpl.firebaseRemoteConfigManagerProvider.get());
      // MapManager is built from ten other map managers plus the token manager, so this single
      // line can be the costliest step of the injection on a cold graph.
      MainActivity_MembersInjector.injectMapManager(instance, singletonCImpl.mapManagerProvider.get());
      MainActivity_MembersInjector.injectSegmentsMapManager(instance, singletonCImpl.segmentsMapManagerProvider.get());
      MainActivity_MembersInjector.injectRouteMapManager(instance, singletonCImpl.routeMapManagerProvider.get());
      MainActivity_MembersInjector.injectHazardsMapManager(instance, singletonCImpl.hazardsMapManagerProvider.get());
      MainActivity_MembersInjector.injectPlacesMapManager(instance, singletonCImpl.placesMapManagerProvider.get());
      MainActivity_MembersInjector.injectTrackingMapManager(instance, singletonCImpl.trackingMapManagerProvider.get());
      MainActivity_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MainActivity_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MainActivity_MembersInjector.injectSegmentsRepository(instance, singletonCImpl.segmentsRepositoryProvider.get());
      MainActivity_MembersInjector.injectMapStyleManager(instance, singletonCImpl.mapStyleManagerProvider.get());
      MainActivity_MembersInjector.injectTripPlannerManager(instance, singletonCImpl.tripPlannerManagerProvider.get());
      MainActivity_MembersInjector.injectPublicUserRepository(instance, singletonCImpl.publicUserRepositoryProvider.get());
      MainActivity_MembersInjector.injectPlacesRepository(instance, singletonCImpl.placesRepositoryProvider.get());
      MainActivity_MembersInjector.injectExplorerModeManager(instance, singletonCImpl.explorerModeManagerProvider.get());
      MainActivity_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MainActivity_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      MainActivity_MembersInjector.injectRideSessionMapManager(instance, singletonCImpl.rideSessionMapManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private StartingActivity injectStartingActivity2(StartingActivity instance) {
      // Only three singletons. RevenueCatService is the same cached instance that
      // injectGlobalApplication2 sets on the application.
      StartingActivity_MembersInjector.injectSubscriptionsRepository(instance, singletonCImpl.subscriptionsRepositoryProvider.get());
      StartingActivity_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      StartingActivity_MembersInjector.injectRevenueCatService(instance, singletonCImpl.revenueCatServiceProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
      // Six fields, all shared with the tracking service or the main activity through the root's
      // cached providers, so ride state changed through SettingsActivity is seen through the same
      // objects elsewhere.
      SettingsActivity_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectTrackedRidesRepository(instance, singletonCImpl.trackedRidesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      SettingsActivity_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      SettingsActivity_MembersInjector.injectSubscriptionsRepository(instance, singletonCImpl.subscriptionsRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      return instance;
    }
  }

  // Fragment container. Inject methods with empty bodies cover fragment types that take no fields,
  // and private helpers fill the others from root singletons.
  private static final class FragmentCImpl extends GlobalApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their activity's factory logic, so view models requested from a fragment
      // see the same key set and the same retained parent as the activity; a new factory object is
      // still made on each call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectAlarmFragment(AlarmFragment alarmFragment) {
      injectAlarmFragment2(alarmFragment);
    }

    /**
     * The body is empty because no fields are injected into this fragment type; the same holds for
     * the other empty inject overrides that follow.
     */
    @Override
    public void injectBatteryOptimizationFragment(
        BatteryOptimizationFragment batteryOptimizationFragment) {
    }

    @Override
    public void injectDeleteAccountBottomSheetDialogFragment(
        DeleteAccountBottomSheetDialogFragment deleteAccountBottomSheetDialogFragment) {
    }

    @Override
    public void injectDroppedPinFragment(DroppedPinFragment droppedPinFragment) {
    }

    @Override
    public void injectEditPlaceMapLocationFragment(
        EditPlaceMapLocationFragment editPlaceMapLocationFragment) {
    }

    @Override
    public void injectHazardTypeSettingsFragment(
        HazardTypeSettingsFragment hazardTypeSettingsFragment) {
    }

    @Override
    public void injectIceContactsFragment(IceContactsFragment iceContactsFragment) {
    }

    @Override
    public void injectInfoPopupFragment(InfoPopupFragment infoPopupFragment) {
    }

    @Override
    public void injectLandingFragment(LandingFragment landingFragment) {
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
    }

    @Override
    public void injectPlaceBottomSheetFragment(PlaceBottomSheetFragment placeBottomSheetFragment) {
    }

    @Override
    public void injectPlanRouteFragment(PlanRouteFragment planRouteFragment) {
    }

    @Override
    public void injectProfileFriendList(ProfileFriendList profileFriendList) {
    }

    @Override
    public void injectRemovePlaceFragment(RemovePlaceFragment removePlaceFragment) {
    }

    @Override
    public void injectRideSessionBottomSheetFragment(
        RideSessionBottomSheetFragment rideSessionBottomSheetFragment) {
    }

    @Override
    public void injectRoundTripGeneratorFragment(
        RoundTripGeneratorFragment roundTripGeneratorFragment) {
    }

    @Override
    public void injectRouteSettingsBottomSheetDialogFragment(
        RouteSettingsBottomSheetDialogFragment routeSettingsBottomSheetDialogFragment) {
    }

    @Override
    public void injectSearchResultBottomSheetFragment(
        SearchResultBottomSheetFragment searchResultBottomSheetFragment) {
    }

    @Override
    public void injectSearchResultFragment(SearchResultFragment searchResultFragment) {
    }

    @Override
    public void injectSegmentBottomSheetFragment(
        SegmentBottomSheetFragment segmentBottomSheetFragment) {
    }

    @Override
    public void injectSelectHazardBottomSheetFragment(
        SelectHazardBottomSheetFragment selectHazardBottomSheetFragment) {
    }

    @Override
    public void injectShareRouteFragment(ShareRouteFragment shareRouteFragment) {
    }

    @Override
    public void injectShareToFriendsFragment(ShareToFriendsFragment shareToFriendsFragment) {
    }

    @Override
    public void injectSubscriptionSaleFragment(SubscriptionSaleFragment subscriptionSaleFragment) {
    }

    @Override
    public void injectSuggestPlaceFragment(SuggestPlaceFragment suggestPlaceFragment) {
    }

    @Override
    public void injectTrackedAndPlannedRoutesRootFragment(
        TrackedAndPlannedRoutesRootFragment trackedAndPlannedRoutesRootFragment) {
    }

    @Override
    public void injectUploadMenuRoutesRootFragment(
        UploadMenuRoutesRootFragment uploadMenuRoutesRootFragment) {
    }

    @Override
    public void injectSafetyTrackingFragment(SafetyTrackingFragment safetyTrackingFragment) {
      injectSafetyTrackingFragment2(safetyTrackingFragment);
    }

    @CanIgnoreReturnValue
    private AlarmFragment injectAlarmFragment2(AlarmFragment instance) {
      // AlarmFragment takes one field, the shared TrackingStateMachine, the same object the
      // tracking service and main activity receive.
      AlarmFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      return instance;
    }

    /**
     * The private helpers are paired with public overrides further down this class; changing a
     * helper changes what that fragment type receives.
     */
    @CanIgnoreReturnValue
    private AllUsersFragment injectAllUsersFragment2(AllUsersFragment instance) {
      AllUsersFragment_MembersInjector.injectBlockedContentRepository(instance, singletonCImpl.blockedContentRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DefineHazardFragment injectDefineHazardFragment2(DefineHazardFragment instance) {
      // Takes the shared AutoRecenterTimerStateMachine; the first request on a cold graph also
      // builds TrackingStateMachine and MapSettingsRepository.
      DefineHazardFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PlaceHazardFragment injectPlaceHazardFragment2(PlaceHazardFragment instance) {
      PlaceHazardFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MapFragment injectMapFragment2(MapFragment instance) {
      // The seven fields declared through MapCommunicatingFragment's injector are set first, then
      // MapFragment's own two. NavigationFragment and PreviewRouteFragment repeat the same
      // seven-field prefix, so a field added to the shared parent would need a line in all three
      // helpers to be set.
      MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, singletonCImpl.droppedPinManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      MapFragment_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      MapFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MapSettingsFragment injectMapSettingsFragment2(MapSettingsFragment instance) {
      MapSettingsFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private NavigationFragment injectNavigationFragment2(NavigationFragment instance) {
      // Same seven shared fields as MapFragment, then NavigationFragment's own
      // CurrentRideRepository and SharedPrefManager.
      MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, singletonCImpl.droppedPinManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      NavigationFragment_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      NavigationFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PreviewRouteFragment injectPreviewRouteFragment2(PreviewRouteFragment instance) {
      // Same shared prefix; PreviewRouteFragment adds only SharedPrefManager.
      MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, singletonCImpl.droppedPinManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      PreviewRouteFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SearchLocationFragment injectSearchLocationFragment2(SearchLocationFragment instance) {
      // Takes only the auto-recenter state machine; search behaviour is supplied by other means,
      // since no search providers are injected here.
      SearchLocationFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PlannedRouteDetailFragment injectPlannedRouteDetailFragment2(
        PlannedRouteDetailFragment instance) {
      // Unlike every other field set in this class, customRoutingDataSource() is not cached: each
      // injection creates a new CustomRoutingDataSource, separate from the one
      // TripPlannerRepository received when it was built.
      PlannedRouteDetailFragment_MembersInjector.injectMapboxRouteRequesterService(instance, singletonCImpl.mapboxRouteRequesterServiceProvider.get());
      PlannedRouteDetailFragment_MembersInjector.injectCustomRoutingApi(instance, singletonCImpl.customRoutingDataSource());
      return instance;
    }

    @CanIgnoreReturnValue
    private SaveRouteFragment injectSaveRouteFragment2(SaveRouteFragment instance) {
      // SaveRouteFragment receives the same SharedPrefManager instance as every other consumer in
      // the graph.
      SaveRouteFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SafetyTrackingFragment injectSafetyTrackingFragment2(SafetyTrackingFragment instance) {
      // Two shared state machines, the same objects MainActivity and the map fragments receive.
      SafetyTrackingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      SafetyTrackingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsActivity.HeaderFragment injectHeaderFragment(
        SettingsActivity.HeaderFragment instance) {
      // The settings header fragment is a nested type of SettingsActivity, but it is injected
      // through this fragment container, receiving the purchase and remote config managers.
      SettingsActivity_HeaderFragment_MembersInjector.injectPurchaseManager(instance, singletonCImpl.purchaseManagerProvider.get());
      SettingsActivity_HeaderFragment_MembersInjector.injectRemoteConfigManager(instance, singletonCImpl.firebaseRemoteConfigManagerProvider.get());
      return instance;
    }

    @Override
    public void injectAllUsersFragment(AllUsersFragment allUsersFragment) {
      // Public entry for AllUsersFragment; it delegates to the helper defined above, and the
      // returned instance is not used.
      injectAllUsersFragment2(allUsersFragment);
    }

    @Override
    public void injectDefineHazardFragment(DefineHazardFragment defineHazardFragment) {
      injectDefineHazardFragment2(defineHazardFragment);
    }

    @Override
    public void injectPlaceHazardFragment(PlaceHazardFragment placeHazardFragment) {
      injectPlaceHazardFragment2(placeHazardFragment);
    }

    @Override
    public void injectMapFragment(MapFragment mapFragment) {
      // MapFragment's public entry; the helper it calls fills both the shared map-fragment fields
      // and MapFragment's own.
      injectMapFragment2(mapFragment);
    }

    @Override
    public void injectMapSettingsFragment(MapSettingsFragment mapSettingsFragment) {
      injectMapSettingsFragment2(mapSettingsFragment);
    }

    @Override
    public void injectNavigationFragment(NavigationFragment navigationFragment) {
      injectNavigationFragment2(navigationFragment);
    }

    @Override
    public void injectPreviewRouteFragment(PreviewRouteFragment previewRouteFragment) {
      injectPreviewRouteFragment2(previewRouteFragment);
    }

    @Override
    public void injectSearchLocationFragment(SearchLocationFragment searchLocationFragment) {
      injectSearchLocationFragment2(searchLocationFragment);
    }

    @Override
    public void injectPlannedRouteDetailFragment(
        PlannedRouteDetailFragment plannedRouteDetailFragment) {
      // Each call creates a fresh CustomRoutingDataSource through the helper, as noted above.
      injectPlannedRouteDetailFragment2(plannedRouteDetailFragment);
    }

    @Override
    public void injectSaveRouteFragment(SaveRouteFragment saveRouteFragment) {
      injectSaveRouteFragment2(saveRouteFragment);
    }

    @Override
    public void injectSettingsActivity_HeaderFragment(
        SettingsActivity.HeaderFragment headerFragment) {
      // The header fragment's override names the helper without the 2 suffix used by the others;
      // it behaves the same way.
      injectHeaderFragment(headerFragment);
    }
  }

  // Root container. It owns 61 provider fields, ids 0 to 60: the three worker factories use
  // SingleCheck and the other 58 use DoubleCheck, so each of those is built at most once per root.
  // It also has unscoped helpers that make a new object on every call, and it creates retained and
  // service child containers.
  private static final class SingletonCImpl extends GlobalApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * All 61 provider fields are set by initialize() during construction, and nothing in this
     * class assigns them again. Child containers and switching providers read them directly, so
     * none may be used before the constructor returns.
     */
    private Provider<SharedPrefManager> sharedPrefManagerProvider;

    private Provider<LoggingManager> loggingManagerProvider;

    private Provider<CrashLogFileUploadWorker_AssistedFactory> crashLogFileUploadWorker_AssistedFactoryProvider;

    private Provider<FileLoggingManager> fileLoggingManagerProvider;

    private Provider<TrackedRidesRepository> trackedRidesRepositoryProvider;

    private Provider<RideTrackingFileUploadWorker_AssistedFactory> rideTrackingFileUploadWorker_AssistedFactoryProvider;

    private Provider<ScheduledFreeTrialNotificationWorker_AssistedFactory> scheduledFreeTrialNotificationWorker_AssistedFactoryProvider;

    private Provider<RevenueCatService> revenueCatServiceProvider;

    private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;

    private Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

    private Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

    private Provider<MapboxNavigation> provideMapboxNavigationProvider;

    private Provider<BlockedContentRepository> blockedContentRepositoryProvider;

    private Provider<FriendsRepository> friendsRepositoryProvider;

    private Provider<FileDeletionManager> fileDeletionManagerProvider;

    private Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

    private Provider<AuthTokenManager> authTokenManagerProvider;

    private Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

    private Provider<TrackingStateMachine> trackingStateMachineProvider;

    private Provider<BillingClientService> billingClientServiceProvider;

    private Provider<ImagesRepository> imagesRepositoryProvider;

    private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    private Provider<PurchaseManager> purchaseManagerProvider;

    private Provider<StartupPopupManager> startupPopupManagerProvider;

    private Provider<SegmentsRepository> segmentsRepositoryProvider;

    private Provider<MapStyleManager> mapStyleManagerProvider;

    private Provider<SegmentsMapManager> segmentsMapManagerProvider;

    private Provider<RouteMapManager> routeMapManagerProvider;

    private Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider;

    private Provider<TripPlannerRepository> tripPlannerRepositoryProvider;

    private Provider<SearchResultManager> searchResultManagerProvider;

    private Provider<TripPlannerManager> tripPlannerManagerProvider;

    private Provider<DroppedPinManager> droppedPinManagerProvider;

    private Provider<PinMapManager> pinMapManagerProvider;

    private Provider<HazardsMapManager> hazardsMapManagerProvider;

    private Provider<TopographicMapManager> topographicMapManagerProvider;

    private Provider<RainViewerAPI> provideRainViewerApiProvider;

    private Provider<RainRadarApiManager> rainRadarApiManagerProvider;

    private Provider<RainRadarMapManager> rainRadarMapManagerProvider;

    private Provider<PlacesRepository> placesRepositoryProvider;

    private Provider<PlacesMapManager> placesMapManagerProvider;

    private Provider<TrackingMapManager> trackingMapManagerProvider;

    private Provider<SearchResultMapManager> searchResultMapManagerProvider;

    private Provider<PublicUserRepository> publicUserRepositoryProvider;

    private Provider<NetworkMonitor> networkMonitorProvider;

    private Provider<RideSessionManager> rideSessionManagerProvider;

    private Provider<RideSessionMapManager> rideSessionMapManagerProvider;

    private Provider<MapManager> mapManagerProvider;

    private Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

    private Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

    private Provider<List<ExplorerPoiProvider>> provideExplorerPoiProvidersProvider;

    private Provider<ExplorerModeManager> explorerModeManagerProvider;

    private Provider<CurrentRideRepository> currentRideRepositoryProvider;

    private Provider<AudioManager> provideAudioManagerProvider;

    private Provider<AudioPlaybackManager> audioPlaybackManagerProvider;

    private Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

    private Provider<NavigationManager> navigationManagerProvider;

    private Provider<CurrentUserRepository> currentUserRepositoryProvider;

    private Provider<HazardWarningsManager> hazardWarningsManagerProvider;

    private Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider;

    private Provider<LocationSearchDataSource> locationSearchDataSourceProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // The module is stored before initialize() because the context-based cases read
      // singletonCImpl.applicationContextModule on each get().
      this.applicationContextModule = applicationContextModuleParam;

      initialize(applicationContextModuleParam);

    }

    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // Three workers keyed by fully qualified class name; ImmutableMap.of throws
      // IllegalArgumentException on a repeated key. The values are the cached factory providers,
      // so building this map constructs no factory.
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("se.talrolor.garraro.data.workers.CrashLogFileUploadWorker", ((Provider) crashLogFileUploadWorker_AssistedFactoryProvider), "se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker", ((Provider) rideTrackingFileUploadWorker_AssistedFactoryProvider), "se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker", ((Provider) scheduledFreeTrialNotificationWorker_AssistedFactoryProvider));
    }

    private HiltWorkerFactory hiltWorkerFactory() {
      // Makes a new HiltWorkerFactory on each call; only injectGlobalApplication2 calls it.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    private HazardWarningsRemoteDataSource hazardWarningsRemoteDataSource() {
      // Unscoped: each call makes a new data source. Case 14 calls it once and is cached, so only
      // one such source is made for HazardWarningsRepository per root.
      return new HazardWarningsRemoteDataSource(firebaseRemoteConfigManagerProvider.get());
    }

    private SegmentsRemoteDataSource segmentsRemoteDataSource() {
      // Unscoped as well; it needs both the remote config manager and the token manager, which may
      // be constructed here if this is the first request for them.
      return new SegmentsRemoteDataSource(firebaseRemoteConfigManagerProvider.get(), authTokenManagerProvider.get());
    }

    private CustomRoutingDataSource customRoutingDataSource() {
      // Called from case 31 and from the PlannedRouteDetailFragment injection, so the trip planner
      // repository and each such fragment get distinct instances.
      return new CustomRoutingDataSource(firebaseRemoteConfigManagerProvider.get(), authTokenManagerProvider.get());
    }

    private PlacesRemoteDataSource placesRemoteDataSource() {
      // Used only by case 40, whose result is cached, so PlacesRepository gets one data source per
      // root.
      return new PlacesRemoteDataSource(firebaseRemoteConfigManagerProvider.get(), authTokenManagerProvider.get());
    }

    private ConnectivityManager connectivityManager() {
      // Each call performs a static system-service lookup through the application context; only
      // case 46 calls it.
      return SystemServicesModule_ProvideConnectivityManagerFactory.provideConnectivityManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Fields are assigned in an order that does not follow the ids. That is fine, because a
      // switching provider reads other fields only when get() runs; what matters is that every
      // field is set before the first get(). The id passed to each SwitchingProvider must match
      // the case that builds that field's type.
      this.sharedPrefManagerProvider = DoubleCheck.provider(new SwitchingProvider<SharedPrefManager>(singletonCImpl, 1));
      // SingleCheck stores the first result without locking, so two threads racing on the first
      // get() may each build a factory, and later calls return whichever one was stored.
      this.crashLogFileUploadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.fileLoggingManagerProvider = DoubleCheck.provider(new SwitchingProvider<FileLoggingManager>(singletonCImpl, 4));
      this.trackedRidesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TrackedRidesRepository>(singletonCImpl, 3));
      this.rideTrackingFileUploadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.scheduledFreeTrialNotificationWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.revenueCatServiceProvider = DoubleCheck.provider(new SwitchingProvider<RevenueCatService>(singletonCImpl, 6));
      // The config object (id 9) and its manager (id 8) are cached separately; both are built on
      // the first manager request, and later requests reuse them.
      this.provideRemoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfig>(singletonCImpl, 9));
      this.firebaseRemoteConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfigManager>(singletonCImpl, 8));
      this.mapSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MapSettingsRepository>(singletonCImpl, 7));
      // DoubleCheck also makes the DoubleCheck.lazy wrapper in MainActivity's injection resolve to
      // this one cached navigation object.
      this.provideMapboxNavigationProvider = DoubleCheck.provider(new SwitchingProvider<MapboxNavigation>(singletonCImpl, 10));
      this.blockedContentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BlockedContentRepository>(singletonCImpl, 12));
      this.friendsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FriendsRepository>(singletonCImpl, 11));
      this.fileDeletionManagerProvider = DoubleCheck.provider(new SwitchingProvider<FileDeletionManager>(singletonCImpl, 13));
      this.premiumSubscriptionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PremiumSubscriptionRepository>(singletonCImpl, 15));
      this.authTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<AuthTokenManager>(singletonCImpl, 16));
      this.hazardWarningsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HazardWarningsRepository>(singletonCImpl, 14));
      this.trackingStateMachineProvider = DoubleCheck.provider(new SwitchingProvider<TrackingStateMachine>(singletonCImpl, 17));
      this.billingClientServiceProvider = DoubleCheck.provider(new SwitchingProvider<BillingClientService>(singletonCImpl, 19));
      this.imagesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ImagesRepository>(singletonCImpl, 20));
      this.subscriptionsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionsRepository>(singletonCImpl, 18));
      this.purchaseManagerProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseManager>(singletonCImpl, 21));
      this.startupPopupManagerProvider = DoubleCheck.provider(new SwitchingProvider<StartupPopupManager>(singletonCImpl, 22));
      this.segmentsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SegmentsRepository>(singletonCImpl, 25));
      this.mapStyleManagerProvider = DoubleCheck.provider(new SwitchingProvider<MapStyleManager>(singletonCImpl, 26));
      this.segmentsMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<SegmentsMapManager>(singletonCImpl, 24));
      this.routeMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RouteMapManager>(singletonCImpl, 27));
      this.mapboxRouteRequesterServiceProvider = DoubleCheck.provider(new SwitchingProvider<MapboxRouteRequesterService>(singletonCImpl, 32));
      this.tripPlannerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TripPlannerRepository>(singletonCImpl, 31));
      this.searchResultManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchResultManager>(singletonCImpl, 33));
      this.tripPlannerManagerProvider = DoubleCheck.provider(new SwitchingProvider<TripPlannerManager>(singletonCImpl, 30));
      this.droppedPinManagerProvider = DoubleCheck.provider(new SwitchingProvider<DroppedPinManager>(singletonCImpl, 29));
      this.pinMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<PinMapManager>(singletonCImpl, 28));
      this.hazardsMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<HazardsMapManager>(singletonCImpl, 34));
      this.topographicMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<TopographicMapManager>(singletonCImpl, 35));
      this.provideRainViewerApiProvider = DoubleCheck.provider(new SwitchingProvider<RainViewerAPI>(singletonCImpl, 38));
      this.rainRadarApiManagerProvider = DoubleCheck.provider(new SwitchingProvider<RainRadarApiManager>(singletonCImpl, 37));
      this.rainRadarMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RainRadarMapManager>(singletonCImpl, 36));
      this.placesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PlacesRepository>(singletonCImpl, 40));
      this.placesMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlacesMapManager>(singletonCImpl, 39));
      this.trackingMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<TrackingMapManager>(singletonCImpl, 41));
      this.searchResultMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchResultMapManager>(singletonCImpl, 42));
      this.publicUserRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PublicUserRepository>(singletonCImpl, 45));
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 46));
      this.rideSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<RideSessionManager>(singletonCImpl, 44));
      this.rideSessionMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RideSessionMapManager>(singletonCImpl, 43));
      // MapManager has id 23 but is assigned after most of the fields it depends on; as noted
      // above, assignment order does not drive construction.
      this.mapManagerProvider = DoubleCheck.provider(new SwitchingProvider<MapManager>(singletonCImpl, 23));
      this.autoRecenterTimerStateMachineProvider = DoubleCheck.provider(new SwitchingProvider<AutoRecenterTimerStateMachine>(singletonCImpl, 47));
      this.recenterButtonUIStateMachineProvider = DoubleCheck.provider(new SwitchingProvider<RecenterButtonUIStateMachine>(singletonCImpl, 48));
      // The list of explorer POI providers is cached as a single object, so ExplorerModeManager
      // and any later consumer share the same list.
      this.provideExplorerPoiProvidersProvider = DoubleCheck.provider(new SwitchingProvider<List<ExplorerPoiProvider>>(singletonCImpl, 50));
      this.explorerModeManagerProvider = DoubleCheck.provider(new SwitchingProvider<ExplorerModeManager>(singletonCImpl, 49));
      this.currentRideRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CurrentRideRepository>(singletonCImpl, 51));
      this.provideAudioManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioManager>(singletonCImpl, 53));
      this.audioPlaybackManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioPlaybackManager>(singletonCImpl, 52));
      this.trackingPermissionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TrackingPermissionRepository>(singletonCImpl, 54));
      this.navigationManagerProvider = DoubleCheck.provider(new SwitchingProvider<NavigationManager>(singletonCImpl, 55));
      this.currentUserRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CurrentUserRepository>(singletonCImpl, 56));
      this.hazardWarningsManagerProvider = DoubleCheck.provider(new SwitchingProvider<HazardWarningsManager>(singletonCImpl, 57));
      this.autoRecenterTimerManagerProvider = DoubleCheck.provider(new SwitchingProvider<AutoRecenterTimerManager>(singletonCImpl, 58));
      this.locationSearchDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocationSearchDataSource>(singletonCImpl, 59));
      // LoggingManager is reached only through the tracking service's injection among the shown
      // consumers, so it may stay unbuilt until that service is injected.
      this.loggingManagerProvider = DoubleCheck.provider(new SwitchingProvider<LoggingManager>(singletonCImpl, 60));
    }

    @Override
    public void injectGlobalApplication(GlobalApplication globalApplication) {
      // The public override delegates to the helper below and ignores its returned instance.
      injectGlobalApplication2(globalApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No contributions exist for this set, so callers always receive an empty set.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained builder on each call; every retained container built from it shares this
      // root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new service builder on each call, carrying only this root.
      return new ServiceCBuilder(singletonCImpl);
    }

    @CanIgnoreReturnValue
    private GlobalApplication injectGlobalApplication2(GlobalApplication instance) {
      // The application receives a HiltWorkerFactory over the three-worker map; worker classes not
      // in that map have no assisted factory here.
      GlobalApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      // The same cached RevenueCatService also goes to StartingActivity, so both hold one
      // instance.
      GlobalApplication_MembersInjector.injectRevenueCatService(instance, revenueCatServiceProvider.get());
      return instance;
    }

    /**
     * Central construction switch for the root. Each case returns a brand-new object, and caching
     * comes only from the DoubleCheck or SingleCheck wrapper installed in initialize(), so calling
     * a bare SwitchingProvider.get() bypasses the singleton guarantee.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // A cold lookup, traced: firebaseRemoteConfigManagerProvider.get() enters DoubleCheck,
        // which calls case 8. Case 8 asks provideRemoteConfigProvider, whose DoubleCheck calls
        // case 9 to fetch FirebaseRemoteConfig from the static factory. Both results are stored,
        // so a second get() on either returns the same object without reaching this switch.
        switch (id) {
          case 0: // se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_AssistedFactory 
          // The anonymous factory reads SharedPrefManager when create() runs, so every worker
          // receives the root's single SharedPrefManager, while Context and WorkerParameters come
          // from the caller per worker.
          return (T) new CrashLogFileUploadWorker_AssistedFactory() {
            @Override
            public CrashLogFileUploadWorker create(Context context, WorkerParameters params) {
              return new CrashLogFileUploadWorker(context, params, singletonCImpl.sharedPrefManagerProvider.get());
            }
          };

          case 1: // se.talrolor.garraro.data.managers.SharedPrefManager 
          // Depends only on the application context, making it a leaf that many cases below
          // request.
          return (T) new SharedPrefManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_AssistedFactory 
          return (T) new RideTrackingFileUploadWorker_AssistedFactory() {
            @Override
            public RideTrackingFileUploadWorker create(Context context, WorkerParameters params) {
              // The repository arrives wrapped in a Lazy, so creating the worker does not build
              // TrackedRidesRepository or its FileLoggingManager. The first get() inside the
              // worker does, and after that every Lazy shares the cached instance.
              return new RideTrackingFileUploadWorker(context, params, DoubleCheck.lazy(singletonCImpl.trackedRidesRepositoryProvider), singletonCImpl.sharedPrefManagerProvider.get());
            }
          };

          case 3: // se.talrolor.garraro.data.repositories.TrackedRidesRepository 
          // Needs FileLoggingManager (case 4) and SharedPrefManager, so a cold request builds both
          // first.
          return (T) new TrackedRidesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.fileLoggingManagerProvider.get());

          case 4: // se.talrolor.garraro.data.managers.FileLoggingManager 
          return (T) new FileLoggingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker_AssistedFactory 
          return (T) new ScheduledFreeTrialNotificationWorker_AssistedFactory() {
            @Override
            public ScheduledFreeTrialNotificationWorker create(Context context, WorkerParameters params) {
              return new ScheduledFreeTrialNotificationWorker(context, params, singletonCImpl.sharedPrefManagerProvider.get());
            }
          };

          case 6: // se.talrolor.garraro.data.services.RevenueCatService 
          return (T) new RevenueCatService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // se.talrolor.garraro.data.repositories.MapSettingsRepository 
          // Needs the remote config manager, so on a cold graph this case also triggers cases 8
          // and 9.
          return (T) new MapSettingsRepository(singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 8: // se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager 
          return (T) new FirebaseRemoteConfigManager(singletonCImpl.provideRemoteConfigProvider.get());

          case 9: // com.google.firebase.remoteconfig.FirebaseRemoteConfig 
          return (T) FirebaseModule_ProvideRemoteConfigFactory.provideRemoteConfig();

          case 10: // com.mapbox.navigation.core.MapboxNavigation 
          // The static factory receives the application context and SharedPrefManager;
          // MainActivity receives the result only through a Lazy.
          return (T) MapboxModule_ProvideMapboxNavigationFactory.provideMapboxNavigation(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 11: // se.talrolor.garraro.data.repositories.FriendsRepository 
          // Built with the shared BlockedContentRepository from case 12, so friends and the view
          // models that take BlockedContentRepository all use one instance.
          return (T) new FriendsRepository(singletonCImpl.blockedContentRepositoryProvider.get());

          case 12: // se.talrolor.garraro.data.repositories.BlockedContentRepository 
          // No constructor arguments, so it can be built at any point without pulling in other
          // bindings.
          return (T) new BlockedContentRepository();

          case 13: // se.talrolor.garraro.data.managers.FileDeletionManager 
          return (T) new FileDeletionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 14: // se.talrolor.garraro.data.repositories.HazardWarningsRepository 
          // Seven arguments, including a fresh HazardWarningsRemoteDataSource and the
          // AuthTokenManager, which itself first needs PremiumSubscriptionRepository (case 15)
          // and, through it, SharedPrefManager.
          return (T) new HazardWarningsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hazardWarningsRemoteDataSource(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.authTokenManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 15: // se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository 
          return (T) new PremiumSubscriptionRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.sharedPrefManagerProvider.get());

          case 16: // se.talrolor.garraro.data.managers.AuthTokenManager 
          // Depends on PremiumSubscriptionRepository, so every consumer of the token manager
          // indirectly forces case 15 to run.
          return (T) new AuthTokenManager(singletonCImpl.premiumSubscriptionRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 17: // se.talrolor.garraro.data.machines.TrackingStateMachine 
          // Needs MapSettingsRepository; because the state machine is cached, the service,
          // activities, fragments and view models that receive it all observe the same instance.
          return (T) new TrackingStateMachine(singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 18: // se.talrolor.garraro.data.repositories.SubscriptionsRepository 
          // Needs BillingClientService (case 19) and ImagesRepository (case 20) as well as the
          // remote config manager, each built first if absent.
          return (T) new SubscriptionsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.billingClientServiceProvider.get(), singletonCImpl.imagesRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 19: // se.talrolor.garraro.data.services.BillingClientService 
          return (T) new BillingClientService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 20: // se.talrolor.garraro.data.repositories.ImagesRepository 
          return (T) new ImagesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // se.talrolor.garraro.data.managers.PurchaseManager 
          // Eight arguments, sharing the billing client, subscriptions repository and
          // RevenueCatService with other consumers; the dispatcher is the only argument made fresh
          // per construction.
          return (T) new PurchaseManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.billingClientServiceProvider.get(), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.revenueCatServiceProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 22: // se.talrolor.garraro.data.managers.StartupPopupManager 
          // Takes both the default and the main dispatcher from separate static factory calls.
          return (T) new StartupPopupManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 23: // se.talrolor.garraro.data.managers.MapManager 
          // The widest constructor here: ten map managers plus the token manager. A cold request
          // cascades through ids 24, 27, 28, 34, 35, 36, 39, 41, 42 and 43, and all their own
          // dependencies, before MapManager itself is built.
          return (T) new MapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.segmentsMapManagerProvider.get(), singletonCImpl.routeMapManagerProvider.get(), singletonCImpl.pinMapManagerProvider.get(), singletonCImpl.hazardsMapManagerProvider.get(), singletonCImpl.topographicMapManagerProvider.get(), singletonCImpl.rainRadarMapManagerProvider.get(), singletonCImpl.placesMapManagerProvider.get(), singletonCImpl.trackingMapManagerProvider.get(), singletonCImpl.searchResultMapManagerProvider.get(), singletonCImpl.rideSessionMapManagerProvider.get(), singletonCImpl.authTokenManagerProvider.get());

          case 24: // se.talrolor.garraro.data.managers.SegmentsMapManager 
          return (T) new SegmentsMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 25: // se.talrolor.garraro.data.repositories.SegmentsRepository 
          // Wraps a new SegmentsRemoteDataSource from the unscoped helper; this case runs once per
          // root, so only one such source is made for it.
          return (T) new SegmentsRepository(singletonCImpl.segmentsRemoteDataSource(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 26: // se.talrolor.garraro.data.managers.MapStyleManager 
          return (T) new MapStyleManager(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get());

          case 27: // se.talrolor.garraro.data.managers.RouteMapManager 
          return (T) new RouteMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // se.talrolor.garraro.data.managers.PinMapManager 
          // PinMapManager needs DroppedPinManager (case 29), which needs TripPlannerManager (case
          // 30), so building the pin layer first builds the whole trip planner graph.
          return (T) new PinMapManager(singletonCImpl.droppedPinManagerProvider.get());

          case 29: // se.talrolor.garraro.data.managers.DroppedPinManager 
          return (T) new DroppedPinManager(singletonCImpl.tripPlannerManagerProvider.get());

          case 30: // se.talrolor.garraro.data.managers.TripPlannerManager 
          // Needs TripPlannerRepository (case 31), SharedPrefManager and SearchResultManager (case
          // 33); these are the same instances that NavigationManager and the view models receive.
          return (T) new TripPlannerManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tripPlannerRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 31: // se.talrolor.garraro.data.repositories.TripPlannerRepository 
          // Gets a CustomRoutingDataSource from the unscoped helper; because this case runs once
          // per root, the helper is called only once on this path.
          return (T) new TripPlannerRepository(singletonCImpl.mapboxRouteRequesterServiceProvider.get(), singletonCImpl.customRoutingDataSource());

          case 32: // se.talrolor.garraro.data.services.MapboxRouteRequesterService 
          return (T) new MapboxRouteRequesterService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 33: // se.talrolor.garraro.data.managers.SearchResultManager 
          // Needs only a dispatcher, so it is cheap to build and is shared by the trip planner,
          // the explorer mode manager, the search result layer and several view models.
          return (T) new SearchResultManager(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 34: // se.talrolor.garraro.data.managers.HazardsMapManager 
          return (T) new HazardsMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 35: // se.talrolor.garraro.data.managers.TopographicMapManager 
          return (T) new TopographicMapManager(singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 36: // se.talrolor.garraro.data.managers.RainRadarMapManager 
          // Needs RainRadarApiManager (case 37), which in turn needs the RainViewerAPI from case
          // 38.
          return (T) new RainRadarMapManager(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.rainRadarApiManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 37: // se.talrolor.garraro.data.managers.RainRadarApiManager 
          return (T) new RainRadarApiManager(singletonCImpl.provideRainViewerApiProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 38: // se.talrolor.garraro.data.di.RainViewerAPI 
          // The RainViewerAPI comes from a no-argument static factory and is cached, so the radar
          // API manager and any other consumer share one client object.
          return (T) RetrofitModule_ProvideRainViewerApiFactory.provideRainViewerApi();

          case 39: // se.talrolor.garraro.data.managers.PlacesMapManager 
          return (T) new PlacesMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 40: // se.talrolor.garraro.data.repositories.PlacesRepository 
          return (T) new PlacesRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.placesRemoteDataSource());

          case 41: // se.talrolor.garraro.data.managers.TrackingMapManager 
          // No constructor arguments; MapManager and MainActivity receive the same cached
          // instance.
          return (T) new TrackingMapManager();

          case 42: // se.talrolor.garraro.data.managers.SearchResultMapManager 
          return (T) new SearchResultMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapStyleManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 43: // se.talrolor.garraro.data.managers.RideSessionMapManager 
          // The only case here that also takes the IO dispatcher, alongside the default and main
          // dispatchers.
          return (T) new RideSessionMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 44: // se.talrolor.garraro.data.managers.RideSessionManager 
          // Seven arguments, including PublicUserRepository (case 45), TrackingStateMachine and
          // NetworkMonitor (case 46), each built first if absent.
          return (T) new RideSessionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.publicUserRepositoryProvider.get(), singletonCImpl.trackingStateMachineProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.networkMonitorProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 45: // se.talrolor.garraro.data.repositories.PublicUserRepository 
          return (T) new PublicUserRepository();

          case 46: // se.talrolor.garraro.data.services.NetworkMonitor 
          // Receives a ConnectivityManager from the helper above, which looks it up through the
          // application context on each call.
          return (T) new NetworkMonitor(singletonCImpl.connectivityManager());

          case 47: // se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine 
          return (T) new AutoRecenterTimerStateMachine(singletonCImpl.trackingStateMachineProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get());

          case 48: // se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine 
          // Depends on AutoRecenterTimerStateMachine, which depends on TrackingStateMachine, so
          // all three state machines end up built together on a cold request.
          return (T) new RecenterButtonUIStateMachine(singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.autoRecenterTimerStateMachineProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 49: // se.talrolor.garraro.data.managers.ExplorerModeManager 
          // Takes the POI provider list from case 50 and RideSessionManager, so building it can
          // cascade into the segments, places and ride-session graphs.
          return (T) new ExplorerModeManager(singletonCImpl.provideExplorerPoiProvidersProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.searchResultManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 50: // java.util.List<se.talrolor.garraro.data.di.ExplorerPoiProvider> 
          // The list is built from the segments and places repositories; both are the cached root
          // instances used everywhere else.
          return (T) ExplorerPoiModule_ProvideExplorerPoiProvidersFactory.provideExplorerPoiProviders(singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.placesRepositoryProvider.get());

          case 51: // se.talrolor.garraro.data.repositories.CurrentRideRepository 
          return (T) new CurrentRideRepository(singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.fileLoggingManagerProvider.get());

          case 52: // se.talrolor.garraro.data.managers.AudioPlaybackManager 
          // AudioManager arrives from case 53, a cached system-service lookup through the
          // application context.
          return (T) new AudioPlaybackManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.provideAudioManagerProvider.get());

          case 53: // android.media.AudioManager 
          return (T) SystemServicesModule_ProvideAudioManagerFactory.provideAudioManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 54: // se.talrolor.garraro.data.repositories.TrackingPermissionRepository 
          return (T) new TrackingPermissionRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 55: // se.talrolor.garraro.data.managers.NavigationManager 
          // Takes both TripPlannerManager and TripPlannerRepository; the repository is the same
          // cached instance that case 30 passed to TripPlannerManager.
          return (T) new NavigationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.tripPlannerRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 56: // se.talrolor.garraro.data.repositories.CurrentUserRepository 
          // Needs only a dispatcher; view models and activities that take CurrentUserRepository
          // share this one object.
          return (T) new CurrentUserRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 57: // se.talrolor.garraro.data.managers.HazardWarningsManager 
          // Shares AudioPlaybackManager (case 52) and HazardWarningsRepository with the other
          // consumers of those singletons.
          return (T) new HazardWarningsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.audioPlaybackManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 58: // se.talrolor.garraro.data.managers.AutoRecenterTimerManager 
          // Combines the two recenter state machines; building it first builds cases 47 and 48 if
          // they are absent.
          return (T) new AutoRecenterTimerManager(singletonCImpl.autoRecenterTimerStateMachineProvider.get(), singletonCImpl.recenterButtonUIStateMachineProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 59: // se.talrolor.garraro.data.dataSources.LocationSearchDataSource 
          // Needs the token manager and the remote config manager; SearchLocationViewModel and
          // SearchResultViewModel both receive this one instance.
          return (T) new LocationSearchDataSource(singletonCImpl.authTokenManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 60: // se.talrolor.garraro.data.managers.LoggingManager 
          // Built with the application context and SharedPrefManager; the tracking service
          // receives it.
          return (T) new LoggingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          // Reached only if an id outside 0 to 60 was installed in initialize(); the
          // AssertionError reports that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
