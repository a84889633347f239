/*
 * A Hilt fragment whose only injected member is the blocked-content repository.
 */
package se.talrolor.garraro.ui.friends

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.repositories.BlockedContentRepository

/**
 * Where a rider finds other users.
 */
@AndroidEntryPoint
class AllUsersFragment : Hilt_AllUsersFragment() {

    /**
     * Unset, and throwing on read, until Hilt injects it.
     */
    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository
}
