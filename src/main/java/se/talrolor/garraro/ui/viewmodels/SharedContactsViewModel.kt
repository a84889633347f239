package se.talrolor.garraro.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.IceModel

/**
 * Emergency contacts shared by the host and its contact screens: the contact last picked from the phone book.
 */
class SharedContactsViewModel : ViewModel() {
    val pickedContact = MutableLiveData<IceModel>()

    fun deleteContact(item: IceModel) {
        FirestoreManager.deleteIce(item)
    }
}
