package se.talrolor.garraro.ui.alarm

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The crash alarm that went off: the rider's address and whether the SOS contacts are sent a message.
 */
class AlarmTriggeredFragment : Fragment() {

    companion object {
        private const val USER_ADDRESS = "userAddress"
        private const val SHOULD_SEND_SMS = "shouldSendSms"
        private const val TRIGGERED_IN_BACKGROUND = "triggeredInBackground"

        fun newInstance(userAddress: String?, shouldSendSms: Boolean, triggeredInBackground: Boolean) =
            AlarmTriggeredFragment().apply {
                arguments = bundleOf(
                    USER_ADDRESS to userAddress,
                    SHOULD_SEND_SMS to shouldSendSms,
                    TRIGGERED_IN_BACKGROUND to triggeredInBackground,
                )
            }
    }
}
