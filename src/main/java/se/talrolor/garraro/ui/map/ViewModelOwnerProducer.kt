/*
 * Forwards each call to the wrapped owner producer and returns the owner it gives.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
