package se.talrolor.garraro.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.RevenueCatService
import se.talrolor.garraro.data.utils.DataStoreUtil
import se.talrolor.garraro.ui.main.MainActivity

/**
 * The launcher: the landing screen while nobody is signed in, onboarding until the signed-in user has finished it,
 * then the main screen.
 */
@AndroidEntryPoint
class StartingActivity : Hilt_StartingActivity() {

    @Inject
    lateinit var subscriptionsRepository: SubscriptionsRepository

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    @Inject
    lateinit var revenueCatService: RevenueCatService

    private val viewModel: StartingActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fullscreenContainer })
        // Onboarding sets the state to false once it is saved; the value left from an earlier start is dropped.
        lifecycleScope.launch {
            DataStoreUtil.onboardingState.drop(1).collect { isOnboarding ->
                if (isOnboarding == false) openMainActivity()
            }
        }
        // Onboarding's paywall lists the offers Play gives.
        subscriptionsRepository.setup()
        if (savedInstanceState == null) {
            viewModel.fetchRemoteConfig()
            if (AuthManager.currentUser == null) signInFirebase() else navigateToSlidesOrDealOrTourIfEligible()
        }
    }

    fun navigateFullscreen(fragment: Fragment, animIn: Int, animOut: Int) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(animIn, animOut, animIn, animOut)
            .add(R.id.fullscreenContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun popBackStack() = supportFragmentManager.popBackStack()

    /**
     * After a sign-in: onboarding while the user has not finished it, else the main screen.
     */
    fun navigateToSlidesOrDealOrTourIfEligible() {
        lifecycleScope.launch {
            if (viewModel.shouldShowOnboarding()) {
                DataStoreUtil.setOnboardingState(this@StartingActivity, true)
                showFullscreen(OnboardingFragment.newInstance())
            } else {
                openMainActivity()
            }
        }
    }

    fun signOutFirebase() = AuthManager.signOut(this)

    fun signInFirebase() = showFullscreen(LandingFragment.newInstance())

    /** Replaces whatever is shown, back stack included. */
    private fun showFullscreen(fragment: Fragment) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.fullscreenContainer, fragment).commit()
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
