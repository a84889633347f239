/*
 * Hosts the Compose premium screen and bridges it to the activity-scoped PremiumViewModel. Three
 * LiveData streams are copied into Compose state, so the screen recomposes as offers, selection or
 * purchase state change. A failed purchase shows an error popup; a finished one is reported to the
 * activity and then advances onboarding or pops the back stack, and both clear the purchase state.
 */
package se.talrolor.garraro.ui.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.managers.PurchaseManager.OngoingPurchaseState
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository.SubscriptionsRepositoryState
import se.talrolor.garraro.ui.common.ActivityCommunicator

/**
 * The premium screen, opened from entryPoint; during onboarding it moves on through the callbacks it is given.
 */
class PremiumInfoFragment : Fragment() {
    /**
     * Set via setupOnOnboardingNext; while null, a finished purchase pops the back stack instead.
     */
    var onOnboardingNext: (() -> Unit)? = null
        private set
    var onGoToSosAlarm: (() -> Unit)? = null
        private set

    /**
     * Scoped to the activity, so the same instance and its purchase state outlive this fragment.
     */
    private val viewModel: PremiumViewModel by activityViewModels()
    /**
     * Null until the first LiveData value arrives, which the screen shows as a loading spinner.
     */
    private val subscriptionsState = mutableStateOf<SubscriptionsRepositoryState?>(null)
    private val selectedOffer = mutableStateOf<PlayStoreSubscriptionOffer?>(null)

    fun setupOnOnboardingNext(onNext: () -> Unit) {
        onOnboardingNext = onNext
    }

    fun setupOnGoToSosAlarm(onGoToSosAlarm: () -> Unit) {
        this.onGoToSosAlarm = onGoToSosAlarm
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                // The lambdas read the callback fields when invoked, so callbacks set after the
                // view is built still work.
                PremiumInfoScreen(
                    state = subscriptionsState.value,
                    selectedOffer = selectedOffer.value,
                    isOnboarding = requireArguments().getBoolean(IS_ONBOARDING),
                    onSelectOffer = viewModel::selectToggledOffer,
                    onPurchase = { viewModel.startToggledPurchase(requireActivity()) },
                    onRetry = viewModel::retrySubscriptionsRepositorySetup,
                    onContinue = { onOnboardingNext?.invoke() },
                    onGoToSosAlarm = { onGoToSosAlarm?.invoke() },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // return with a new one.
        viewModel.subscriptionsState.observe(viewLifecycleOwner) { subscriptionsState.value = it }
        viewModel.getSelectedToggleOffer().observe(viewLifecycleOwner) { selectedOffer.value = it }
        viewModel.ongoingPurchaseState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is OngoingPurchaseState.Failed -> {
                    viewModel.showErrorPopup(requireActivity(), state.error)
                    // Cleared after handling, because LiveData would redeliver Failed to a new
                    // observer and show the popup again.
                    viewModel.clearOngoingPurchaseState()
                }
                is OngoingPurchaseState.Purchased -> {
                    // Throws unless the arguments hold the entry point, which newInstance always
                    // sets.
                    val entryPoint = BundleCompat.getSerializable(requireArguments(), ENTRY_POINT, EntryPoint::class.java)!!
                    (activity as? ActivityCommunicator)?.handlePurchasePremiumEvent(state.offer, entryPoint)
                    viewModel.clearOngoingPurchaseState()
                    // invoke() yields Unit, not null, so the back stack pops only when no
                    // onboarding callback is set.
                    onOnboardingNext?.invoke() ?: parentFragmentManager.popBackStack()
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val ENTRY_POINT = "entryPoint"
        private const val IS_ONBOARDING = "isOnboarding"

        fun newInstance(entryPoint: EntryPoint, isOnboarding: Boolean) = PremiumInfoFragment().apply {
            arguments = bundleOf(ENTRY_POINT to entryPoint, IS_ONBOARDING to isOnboarding)
        }
    }
}
