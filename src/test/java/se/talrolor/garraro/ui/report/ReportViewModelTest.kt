package se.talrolor.garraro.ui.report

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class ReportViewModelTest {

    @Test
    fun theReportedPostIsReadAndAMissingOneLeavesNothing() {
        startFirebaseWithNewUser()
        FirestoreManager.socialFeedCollection.document("post1").set(mapOf("userId" to "rider2"))
        idleMainLooper()
        val viewModel = ReportViewModel()

        viewModel.fetchPost("missing")
        idleMainLooper()
        assertNull(viewModel.postModel.value)

        viewModel.fetchPost("post1")
        idleMainLooper()
        assertEquals("post1" to "rider2", viewModel.postModel.value!!.id to viewModel.postModel.value!!.userId)
    }
}
