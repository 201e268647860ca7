/*
 * Registers itself on the window's decor view as soon as it is built and, on each layout pass,
 * compares the visible frame height with the previous pass, calling a subclass's onKeyboardShown
 * or onKeyboardHidden when it shrinks or grows by more than MIN_KEYBOARD_HEIGHT_PX. With a null
 * window it registers nothing and never fires.
 */
package ae.nornetix.ega.mrak.helpers

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window

/**
 * It detects if the Keyboard is displayed in Fullscreen mode
 */
abstract class KeyboardListener(
  private val window: Window?
) : ViewTreeObserver.OnGlobalLayoutListener {

  private val windowVisibleDisplayFrame = Rect()
  private var lastVisibleDecorViewHeight = 0

  init {
    window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
  }

  override fun onGlobalLayout() {
    window?.decorView?.apply {
      getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
      val visibleHeight = windowVisibleDisplayFrame.height()
      // The first pass only records the height, so no callback fires before a second layout.
      if (lastVisibleDecorViewHeight != 0) {
        // Keyboard has been displayed in fullscreen mode
        if (lastVisibleDecorViewHeight > visibleHeight + MIN_KEYBOARD_HEIGHT_PX) {
          // The reported height is the gap below the visible frame; for example, 1920 minus a
          // frame bottom of 1200 gives 720.
          val heightDiff = height - windowVisibleDisplayFrame.bottom
          onKeyboardShown(heightDiff)
        }
        // Keyboard has been hidden in fullscreen mode
        else if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleHeight) {
          onKeyboardHidden()
        }
      }
      lastVisibleDecorViewHeight = visibleHeight
    }
  }

  abstract fun onKeyboardShown(keyboardHeight: Int)

  abstract fun onKeyboardHidden()

  companion object {
    private const val MIN_KEYBOARD_HEIGHT_PX = 150
  }

}
