/*
 * Full-screen viewer for a list of place images, opened at a chosen index. newInstance stores the
 * images as an ArrayList and the start index in the arguments. onCreateView reads them back and
 * shows a black Compose screen with a horizontal pager of large images and a close button.
 */
package se.talrolor.garraro.ui.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import coil3.compose.SubcomposeAsyncImage
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.Image

/**
 * A place's photos, opened at the one tapped.
 */
class PlaceImagesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments must be set, or requireArguments throws. The cast is unchecked: each entry
        // is taken to be an Image, as newInstance writes them.
        @Suppress("UNCHECKED_CAST")
        val images = BundleCompat.getSerializable(requireArguments(), IMAGES, ArrayList::class.java) as ArrayList<Image>
        return ComposeView(inflater.context).apply {
            setContent {
                // The start page comes from INDEX, and getInt gives 0 when the key is absent; the
                // page count follows images.size, so three images give pages 0 to 2.
                val pagerState = rememberPagerState(initialPage = requireArguments().getInt(INDEX)) { images.size }
                Box(Modifier.fillMaxSize().background(colorResource(R.color.colorBlack))) {
                    // Each page loads its image's large variant asynchronously with Coil and
                    // scales it to fit without cropping.
                    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                        SubcomposeAsyncImage(
                            model = images[page].large,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    // Declared after the pager, so the button is drawn above the images in the
                    // top-end corner.
                    Image(
                        painter = painterResource(R.drawable.modal_close_button_dark),
                        contentDescription = stringResource(R.string.close),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(16.dp)
                            .clickable { parentFragmentManager.popBackStack() },
                    )
                }
            }
        }
    }

    companion object {
        private const val IMAGES = "images"
        private const val INDEX = "index"

        fun newInstance(images: List<Image>, index: Int) = PlaceImagesFragment().apply {
            // List is copied into an ArrayList because bundleOf accepts Serializable values but
            // rejects a plain List type with an exception.
            arguments = bundleOf(IMAGES to ArrayList(images), INDEX to index)
        }
    }
}
