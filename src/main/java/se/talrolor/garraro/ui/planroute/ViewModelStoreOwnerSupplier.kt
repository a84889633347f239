/*
 * Wraps an owner producer as a function object. Every call runs the producer again.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
