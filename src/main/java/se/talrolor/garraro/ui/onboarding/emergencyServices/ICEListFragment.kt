/*
 * Declares only the callback contract through which a host learns that an emergency contact should
 * be edited or deleted; edit accepts a null item.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices

import androidx.fragment.app.Fragment
import se.talrolor.garraro.data.model.IceModel

/**
 * The user's emergency contacts.
 */
class ICEListFragment : Fragment() {

    interface OnListFragmentInteractionListener {
        fun onListFragmentEdit(item: IceModel?)
        fun onListFragmentDelete(item: IceModel)
    }
}
