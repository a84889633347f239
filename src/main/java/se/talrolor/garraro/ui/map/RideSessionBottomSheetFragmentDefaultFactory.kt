/*
 * Supplies a ViewModelProvider.Factory on demand. It resolves the lazy owner and prefers that
 * owner's default factory, falling back to the fragment's default factory.
 */
package se.talrolor.garraro.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class RideSessionBottomSheetFragmentDefaultFactory(
        private val fragment: Fragment,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value here forces the lazy owner only when the factory is
        // requested.
        val factoryPromise = ownerDelegate.value.run {
            if (this is HasDefaultViewModelProviderFactory) {
                val vmFactory = this.defaultViewModelProviderFactory
                // If the owner offers a default factory but it comes back null, the fragment's
                // factory is used.
                if (vmFactory != null) {
                    vmFactory
                } else {
                    fragment.defaultViewModelProviderFactory
                }
            } else {
                fragment.defaultViewModelProviderFactory
            }
        }

        return factoryPromise
    }
}
