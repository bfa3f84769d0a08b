package de.zalrarix.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import java.awt.Cursor

/**
 * Shows the horizontal-resize mouse pointer over the element when [isX] is true,
 * the vertical-resize one when false.
 */
fun Modifier.cursorForResize(isX: Boolean): Modifier =
    pointerHoverIcon(PointerIcon(Cursor(if (isX) Cursor.E_RESIZE_CURSOR else Cursor.N_RESIZE_CURSOR)))
