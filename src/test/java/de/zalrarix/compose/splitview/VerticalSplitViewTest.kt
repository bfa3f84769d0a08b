/*
 * Checks VerticalSplitView inside a 200 dp tall box whose width is Compose state, so a test can
 * narrow it after the content is set. Each test calls show first. It then checks the red left and
 * blue right panes by their tags, drags the bar with mouse or touch, or samples a captured image
 * for the line and nob colours.
 */
package de.zalrarix.compose.splitview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class VerticalSplitViewTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Held as state so that assigning it later resizes the root box and lays the split view out
     * again.
     */
    private var width by mutableStateOf(400.dp)

    /**
     * The width is stored before setContent so the first layout already uses it.
     */
    private fun show(width: Dp = 400.dp, touch: Boolean = false) {
        this.width = width
        rule.setContent { content(touch) }
    }

    @Composable
    private fun content(touch: Boolean) {
        Box(Modifier.size(width, 200.dp).testTag("root")) {
            VerticalSplitView(
                leftView = { Box(Modifier.fillMaxSize().background(Color.Red).testTag("left")) },
                rightView = { Box(Modifier.fillMaxSize().background(Color.Blue).testTag("right")) },
                nobBackgroundColor = Color.Yellow,
                nobBorderColor = Color.Black,
                separatorLineColor = Color.Green,
                optimizeForTouchDevice = touch
            )
        }
    }

    /**
     * Drag offsets and pixel-map indices are in pixels, so dp values are converted with the rule's
     * density.
     */
    private fun px(dp: Dp) = with(rule.density) { dp.toPx() }

    /** Drags from the line's centre (barPosition [from]) by [by]: with the mouse, or by touch on the nob. */
    private fun drag(from: Dp, by: Dp, touch: Boolean) {
        // 100 dp is half the box height, level with the nob that the touch drag must grab.
        val start = Offset(px(from), px(100.dp))
        val end = start + Offset(px(by), 0f)
        val root = rule.onNodeWithTag("root")
        // The mouse moves to the line before pressing so that the press lands on the line.
        if (touch) root.performTouchInput { down(start); moveTo(end); up() }
        else root.performMouseInput { moveTo(start); press(); moveTo(end); release() }
        rule.waitForIdle()
    }

    private fun leftWidth(expected: Dp) = rule.onNodeWithTag("left").assertWidthIsEqualTo(expected)

    @Test
    fun split() {
        show()
        leftWidth(200.dp).assertLeftPositionInRootIsEqualTo(0.dp)
        rule.onNodeWithTag("right").assertWidthIsEqualTo(200.dp).assertLeftPositionInRootIsEqualTo(200.dp)
        // The 1px line at the split is anti-aliased over the pixel columns on either side of it.
        val pixels = rule.onNodeWithTag("root").captureToImage().toPixelMap()
        val y = px(50.dp).toInt()
        val line = px(200.dp).toInt()
        for (x in listOf(line - 1, line)) assertTrue(pixels[x, y].green > 0.4f)
        // 190 and 210 dp are well clear of the line, so they must show the plain pane colours.
        assertEquals(Color.Red, pixels[px(190.dp).toInt(), y])
        assertEquals(Color.Blue, pixels[px(210.dp).toInt(), y])
    }

    @Test
    fun mouseResize() {
        show()
        drag(from = 200.dp, by = 50.dp, touch = false)
        leftWidth(250.dp)
        rule.onNodeWithTag("right").assertWidthIsEqualTo(150.dp)
    }

    @Test
    fun touchResize() {
        show(touch = true)
        val pixels = rule.onNodeWithTag("root").captureToImage().toPixelMap()
        // 203 dp is just right of the centre, inside the nob, so it shows the fill colour.
        assertEquals(Color.Yellow, pixels[px(203.dp).toInt(), px(100.dp).toInt()])
        // The border rings the round nob, here on its diagonal.
        assertEquals(Color.Black, pixels[px(193.dp).toInt(), px(93.dp).toInt()])
        drag(from = 200.dp, by = (-50).dp, touch = true)
        leftWidth(150.dp)
    }

    @Test
    fun dragStopsAtMinimumWidths() {
        for (touch in listOf(false, true)) {
            show(touch = touch)
            // A 500 dp drag from the middle of 400 dp overshoots, and the left pane is expected to
            // stop at 300, leaving 100 for the right.
            drag(from = 200.dp, by = 500.dp, touch = touch)
            leftWidth(300.dp)
            // The drag back overshoots too, and the left pane is expected to stop at 100.
            drag(from = 300.dp, by = (-500).dp, touch = touch)
            leftWidth(100.dp)
        }
    }

    @Test
    fun minimumWidthsHoldAfterResize() {
        show()
        // After an even 200/200 split, shrinking to 250 is expected to give 150/100, so the right
        // side keeps its 100 dp minimum.
        width = 250.dp
        leftWidth(150.dp)
        rule.onNodeWithTag("right").assertWidthIsEqualTo(100.dp)
    }

    @Test
    fun leftMinimumWinsWhenTooNarrow() {
        // 150 dp cannot fit two 100 dp minimums, so the left one is expected to win and the drag
        // below is expected to have no effect.
        show(width = 150.dp)
        leftWidth(100.dp)
        drag(from = 100.dp, by = (-20).dp, touch = false)
        leftWidth(100.dp)
    }
}
