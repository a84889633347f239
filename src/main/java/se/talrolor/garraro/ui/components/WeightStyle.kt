/*
 * Font weights on the usual 100–900 scale: 400 normal, 700 bold.
 */
package se.talrolor.garraro.ui.components

enum class WeightStyle(val fontWeight: Int) {
    REGULAR(400),
    SEMI_BOLD(600),
    BOLD(700),
}
