package se.talrolor.garraro.ui.components

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Hosts fragments inside a composable. commit fills the container (its id is passed); a fragment
 * the manager restored into it is replaced, since its view finds no container and the callbacks
 * that commit gives it are not restored.
 */
@Composable
fun FragmentContainer(
    fragmentManager: FragmentManager,
    modifier: Modifier = Modifier.fillMaxSize(),
    commit: FragmentTransaction.(containerId: Int) -> Unit,
) {
    val containerId = rememberSaveable { View.generateViewId() }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            FragmentContainerView(context).apply {
                id = containerId
                // Committed after this view is attached, so the manager finds the container.
                fragmentManager.beginTransaction().also { transaction ->
                    fragmentManager.findFragmentById(containerId)?.let { transaction.remove(it) }
                    commit.invoke(transaction, containerId)
                }.commit()
            }
        },
    )
}
