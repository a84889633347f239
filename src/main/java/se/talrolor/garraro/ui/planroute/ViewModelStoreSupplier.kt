/*
 * Returns the view model store of the lazily resolved owner. The owner is created on the first
 * call and reused afterwards.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreSupplier(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
