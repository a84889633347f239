/*
 * Compose Modifier extensions. autofill registers an autofill node for an element, keeps its
 * window bounds current, and requests or cancels autofill as focus changes. wiggle rocks the
 * content back and forth with a randomized period while a flag is set, using randomizeInterval for
 * the jitter. innerShadow paints a shadow inside a shape: it fills the shape in an offscreen
 * layer, then erases a blurred, offset copy of it.
 */
package se.talrolor.garraro.data.extensions

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.random.Random

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: (String) -> Unit,
): Modifier =
    composed {
        val autofill = LocalAutofill.current
        val autofillNode =
            AutofillNode(
                autofillTypes = autofillTypes,
                onFill = onFill,
            )
        // The node is built inside composed, so each element using this modifier gets its own node
        // in the tree.
        LocalAutofillTree.current += autofillNode

        this
            .onGloballyPositioned {
                // Updates the node's bounding box in window coordinates after every layout.
                autofillNode.boundingBox = it.boundsInWindow()
            }
            .onFocusChanged { focusState ->
                autofill?.run {
                    if (focusState.isFocused) {
                        requestAutofillForNode(autofillNode)
                    } else {
                        cancelAutofillForNode(autofillNode)
                    }
                }
            }
    }

/**
 * nextFloat in [0,1) maps to [-1,1), so an interval of 140 with a variance of 25 gives a value in
 * [115,165).
 */
private fun randomizeInterval(
    interval: Float,
    variance: Float,
) = interval + variance * (2 * (Random.nextFloat() - 0.5f))

@Composable
fun Modifier.wiggle(isWiggling: Boolean) =
    composed {
        // remember keeps one Animatable across recompositions, so the rotation continues instead
        // of restarting.
        val rotationAmount = remember { Animatable(0f) }

        // Keyed on isWiggling, so toggling the flag cancels the running coroutine and runs the
        // other branch.
        LaunchedEffect(isWiggling) {
            if (isWiggling) {
                // Swings between the current angle and 4 degrees, reversing each cycle. The
                // duration is drawn when the effect starts, so separate elements tend to wiggle at
                // different rates.
                rotationAmount.animateTo(
                    targetValue = 4f,
                    animationSpec =
                        infiniteRepeatable(
                            animation =
                                tween(
                                    durationMillis = randomizeInterval(140f, 25f).toInt(),
                                    easing = LinearEasing,
                                ),
                            repeatMode = RepeatMode.Reverse,
                        ),
                )
            } else {
                // Stopping returns the element to upright at once, without animating.
                rotationAmount.snapTo(0f)
            }
        }

        this.rotate(rotationAmount.value)
    }

fun Modifier.innerShadow(
    shape: Shape,
    color: Color = Color.Black,
    blur: Dp = 4.dp,
    offsetY: Dp = 2.dp,
    offsetX: Dp = 2.dp,
    spread: Dp = 0.dp,
) = this.drawWithContent {
    // The content is drawn first, so the shadow layer is composited over it.
    drawContent()

    val rect = size
    val paint =
        Paint().apply {
            this.color = color
        }

    drawIntoCanvas { canvas ->
        val shadowOutline =
            shape.createOutline(
                Size(rect.width + spread.toPx(), rect.height + spread.toPx()),
                layoutDirection,
                this,
            )

        val paintFrameworkPaint = paint.asFrameworkPaint()
        // saveLayer isolates the shadow, so the DST_OUT erase below clears only this layer and not
        // the content.
        canvas.saveLayer(rect.toRect(), paint)

        // Fills the whole, spread-enlarged shape with the shadow color.
        canvas.drawOutline(shadowOutline, paint)

        // DST_OUT erases the layer wherever the next draw covers it. The blur softens the edge of
        // that cut.
        paintFrameworkPaint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        if (blur.toPx() > 0f) {
            paintFrameworkPaint.maskFilter =
                BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
        }

        // Under DST_OUT only the coverage and alpha matter, and opaque black makes the erase full
        // strength.
        paint.color = Color.Black

        // Shifting the cut-out by positive offsets leaves uncovered shadow along the top and left
        // inner edges.
        canvas.translate(offsetX.toPx(), offsetY.toPx())
        canvas.drawOutline(shadowOutline, paint)
        // restore composites the finished shadow layer onto the canvas.
        canvas.restore()
    }
}
