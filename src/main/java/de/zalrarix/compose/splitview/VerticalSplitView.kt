package de.zalrarix.compose.splitview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.zalrarix.compose.cursorForResize

/**
 * A simple vertical (left/right) SplitView with a draggable nob.
 *
 * @param minWidthLeft Minimum width of the *left* part.
 * @param minWidthRight Minimum width of the *right* part.
 * @param leftView leftView
 * @param rightView rightView
 * @param initialLeftWidthWeight Initial weight, how much width the left part gets at startup. This must be a value between 0f and 1f (the right part uses 1f - percentage)
 * @param nobBackgroundColor The background color of the nob (only for vertical style, i.e. optimizeForTouchDevice = true)
 * @param nobBorderColor The border color of the nob (only for vertical style, i.e. optimizeForTouchDevice = true)
 * @param separatorLineColor The color of the vertical line between left and right element
 * @param optimizeForTouchDevice A flag to decide between a thin bar or a thicker, touch optimized draggable nob.
 */
@Composable
fun VerticalSplitView(
    minWidthLeft: Dp = 100.dp,
    minWidthRight: Dp = 100.dp,
    leftView: @Composable () -> Unit,
    rightView: @Composable () -> Unit,
    initialLeftWidthWeight: Float = 0.5f,
    nobBackgroundColor: Color = Color.LightGray,
    nobBorderColor: Color = Color.DarkGray,
    separatorLineColor: Color = Color.DarkGray,
    optimizeForTouchDevice: Boolean = false
) {

    val density = LocalDensity.current

    BoxWithConstraints(
    ) {

        val totalWidth: Dp = with(density) { constraints.maxWidth.toDp() } // Works in Portrait and Landscape since we do not use fillMaxWidth() on the outer modifier



        // This marks our end position (i.e. the absolute width that we draw from 0 ..maxPos.dp)
        val maxPos = totalWidth - minWidthRight
        // Initial position of the draggable bar

        var barPosition by remember { mutableStateOf(totalWidth * initialLeftWidthWeight) }
        barPosition = barPosition.coerceAtMost(maxPos).coerceAtLeast(minWidthLeft)

        // barPosition is remembered without keys, so it keeps its value when totalWidth later
        // changes; it is clamped on every composition, so at startup and after a resize too.
        Box(
        ) {

            Row (

            ) {
                Box (
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(barPosition)
                ) {
                   leftView()
                }
                Box (
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(totalWidth - barPosition)
                ) {
                   rightView()
                }
            }
            // Draw line between left and right
            Row(
                modifier = Modifier.fillMaxSize().drawBehind {
                    // barPosition is in Dp but drawing works in pixels. strokeWidth 1f is likewise
                    // one pixel, not one Dp.
                    val x = with(density) { barPosition.toPx() }
                    drawLine(
                        color = separatorLineColor,
                        start = Offset(x = x, y = 0f),
                        end = Offset(x = x, y = size.height),
                        strokeWidth = 1f
                    )
                }
            ){}


            // Only the nob or strip reacts to drags. The separator line itself is drawn separately
            // and never receives input.
            if(optimizeForTouchDevice)
                { // Draw the vertical nob
                // The nob side is twice the corner radius, so the rounded shape becomes a circle.
                val nobCornerRadius: Dp = 10.dp
                val nobThickness: Dp = nobCornerRadius + nobCornerRadius // Width of the draggable element
                val nobHeight: Dp = nobThickness // Height of the draggable element


                Row(Modifier.align(Alignment.Center)) {
                    // This centers the nob on the line. For example, bar 200dp and nob 20dp give a
                    // 190dp spacer, so the nob spans 190..210dp.
                    Spacer(Modifier.width(barPosition - nobThickness / 2))
                    Box(
                        Modifier
                            .width(nobThickness)
                            .height(nobHeight)
                            .align(Alignment.CenterVertically)
                            .clip(RoundedCornerShape(nobCornerRadius))
                            .border(width = 2.dp, color = nobBorderColor, shape = RoundedCornerShape(nobCornerRadius))
                            .draggable(
                                state = rememberDraggableState {
                                    // The drag delta arrives in pixels and is converted to Dp. The
                                    // lower bound is applied last, so it wins when the container
                                    // is too narrow. For example, totalWidth 150dp with both
                                    // minimums at 100dp gives maxPos 50dp, and the bar settles at
                                    // 100dp.
                                    barPosition = (barPosition + with(density) { it.toDp() }).coerceAtMost(maxPos).coerceAtLeast(minWidthLeft)
                                },
                                orientation = Orientation.Horizontal,
                                startDragImmediately = true
                            )
                            .background(nobBackgroundColor)
                    )
                    // This takes the rest of the row after the nob.
                    Spacer(Modifier.fillMaxWidth())
                }
            } else { // Draw thin line nob
                val nobThickness: Dp = 4.dp // Width of the draggable element

                Row(Modifier.align(Alignment.Center)) {
                    // This centers the 4dp grab strip on the separator line, 2dp on each side.
                    Spacer(Modifier.width(barPosition - nobThickness / 2))
                    Box(modifier = Modifier
                        .width(nobThickness)
                        .fillMaxHeight()
                        .cursorForResize(isX = true)
                        .draggable(
                            state = rememberDraggableState {
                                // Same clamp as the touch nob. The lower bound wins when maxPos is
                                // below minWidthLeft.
                                barPosition = (barPosition + with(density) { it.toDp() }).coerceAtMost(maxPos).coerceAtLeast(minWidthLeft)
                            },
                            orientation = Orientation.Horizontal,
                            startDragImmediately = true
                        )
                    )
                    Spacer(Modifier.fillMaxWidth()) // draws from barPos -> end

                }
            }

        }
    }
}
