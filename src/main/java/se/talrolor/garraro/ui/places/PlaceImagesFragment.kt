package se.talrolor.garraro.ui.places

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.talrolor.garraro.data.model.Image

/**
 * A place's photos, opened at the one tapped.
 */
class PlaceImagesFragment : Fragment() {

    companion object {
        private const val IMAGES = "images"
        private const val INDEX = "index"

        fun newInstance(images: List<Image>, index: Int) = PlaceImagesFragment().apply {
            arguments = bundleOf(IMAGES to ArrayList(images), INDEX to index)
        }
    }
}
