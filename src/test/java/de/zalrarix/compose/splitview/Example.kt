/*
 * Opens a desktop window holding a VerticalSplitView with two plain coloured panes, so the split
 * can be tried by hand; passing touch on the command line switches the view to its touch layout.
 */
package de.zalrarix.compose.splitview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

/**
 * Fills all the space its side gives it and centres the word, so the colour shows how wide that
 * side is as the bar moves.
 */
@Composable
private fun Pane(color: Color, word: String) =
    Box(Modifier.fillMaxSize().background(color), contentAlignment = Alignment.Center) { BasicText(word) }

/** Opens a window with a VerticalSplitView; the argument `touch` shows the touch nob. */
fun main(args: Array<String>) = application {
    Window(onCloseRequest = ::exitApplication, title = "VerticalSplitView") {
        VerticalSplitView(
            leftView = { Pane(Color(0xFFBBDEFB), "Left") },
            rightView = { Pane(Color(0xFFFFE0B2), "Right") },
            optimizeForTouchDevice = "touch" in args
        )
    }
}
