package se.talrolor.garraro.data.local

import se.talrolor.garraro.data.managers.UpdateCallback

/**
 * A host whose saving screens report through its callback; onCall is what the host does after a save succeeds.
 */
interface HasUpdateCallback {
    fun getCallback(): UpdateCallback
    fun onCall()
}
