package se.talrolor.garraro.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import se.talrolor.garraro.R

// Label of the search here button, switching title while a search is running.
internal class SearchHereButtonTextContent(
private val searchingTitle: String,
private val defaultTitle: String) {

	@Composable
	operator fun invoke(it: Boolean) {
		// it is true while a search runs, showing searchingTitle, otherwise defaultTitle.
		Text(
			if (it) searchingTitle else defaultTitle,
			style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor)
		)
	}
}
