/*
 * A fragment that gets its Hilt wiring from its base class; newInstance takes no arguments.
 */
package se.talrolor.garraro.ui.premium

import dagger.hilt.android.AndroidEntryPoint

/**
 * The current premium sale.
 */
@AndroidEntryPoint
class SubscriptionSaleFragment : Hilt_SubscriptionSaleFragment() {
    companion object {
        fun newInstance() = SubscriptionSaleFragment()
    }
}
