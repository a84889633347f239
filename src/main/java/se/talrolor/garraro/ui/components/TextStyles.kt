/*
 * Builds the app's text styles. Each one is a TextStyle with a fixed size and line height and a
 * color looked up from a color resource ID, which is why every builder must run inside
 * composition. The heading, body and subheading builders turn a WeightStyle's fontWeight number
 * into a FontWeight, while footnote and caption fix the weight at 400.
 */
package se.talrolor.garraro.ui.components

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * FontWeight accepts only values from 1 to 1000 and throws for anything else, so every WeightStyle
 * passed here or to the other weighted builders must stay in that range.
 */
@Composable
fun heading02TextStyle(
    fontWeightStyle: WeightStyle,
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 28.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.38.sp,
    lineHeight = 34.sp,
)

@Composable
fun heading03TextStyle(
    fontWeightStyle: WeightStyle,
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 22.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.38.sp,
    lineHeight = 28.sp,
)

@Composable
fun heading04TextStyle(
    fontWeightStyle: WeightStyle,
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 20.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.4.sp,
    lineHeight = 25.sp,
)

@Composable
fun bodyTextStyle(
    fontWeightStyle: WeightStyle,
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 17.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    letterSpacing = 0.38.sp,
    lineHeight = 22.sp,
)

/**
 * This style and the two below set no letterSpacing, so they keep the default unspecified spacing,
 * unlike the headings and body.
 */
@Composable
fun subHeadingTextStyle(
    fontWeightStyle: WeightStyle,
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 15.sp,
    fontWeight = FontWeight(fontWeightStyle.fontWeight),
    lineHeight = 20.sp,
)

@Composable
fun footnoteTextStyle(
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 13.sp,
    fontWeight = FontWeight(400),
    lineHeight = 18.sp,
)

@Composable
fun captionTextStyle(
    @ColorRes colorRes: Int
) = TextStyle(
    color = colorResource(colorRes),
    fontSize = 11.sp,
    fontWeight = FontWeight(400),
    lineHeight = 13.sp,
)
