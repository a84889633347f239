package se.talrolor.garraro.ui.roundtrip

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RoundTripGeneratorFragment : Hilt_RoundTripGeneratorFragment() {

    companion object {
        fun newInstance() = RoundTripGeneratorFragment()
    }
}
