/*
 * Builds the emergency-contact fragment with its arguments. newInstance stores the given contact's
 * name, number and id under fixed keys. A null contact stores nulls, so the bundle always holds
 * all three keys.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.talrolor.garraro.data.model.IceModel

/**
 * Where an emergency contact is added, or edited when one is given.
 */
class AddEmergencyContactFragment : Fragment() {

    interface OnAddIceFragmentListener {
        fun onImportContact()
    }

    companion object {
        private const val NAME = "name"
        private const val NUMBER = "number"
        private const val ID = "id"

        fun newInstance(item: IceModel?) = AddEmergencyContactFragment().apply {
            arguments = bundleOf(NAME to item?.name, NUMBER to item?.number, ID to item?.id)
        }
    }
}
