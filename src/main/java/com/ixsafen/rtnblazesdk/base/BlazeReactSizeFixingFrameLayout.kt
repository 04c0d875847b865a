/*
 * Makes a FrameLayout measure and lay itself out again after every layout request, posting that
 * work to the view's message queue. A flag chooses between two modes. One keeps the current
 * bounds. The other measures content at its natural height, hands a changed height to subclasses
 * through onHeightChanged, and then turns off nested scrolling for the whole subtree.
 */
package com.ixsafen.rtnblazesdk.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixsafen.rtnblazesdk.extensions.convertPixelsToDp

abstract class BlazeReactSizeFixingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isEmbeddedInScrollView = false
    private var currentHeight: Int = 0

    abstract fun onHeightChanged(height: Int)

    /**
     * The super call runs first, so the normal pass is still scheduled. The flag is read when the
     * request is made, so changing it only affects later requests.
     */
    override fun requestLayout() {
        super.requestLayout()
        if (isEmbeddedInScrollView) {
            post(measureAndLayoutDynamicSize)
        } else {
            post(measureAndLayoutFixedSize)
        }
    }

    /**
     * Re-measures the children against the view's current width and height as exact sizes, and
     * keeps its current position, so the size does not change.
     */
    private val measureAndLayoutFixedSize = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    // Measures the content at its natural height and reports height changes to React.
    private val measureAndLayoutDynamicSize = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layout(left, top, left + measuredWidth, top + measuredHeight)

        // An unchanged height returns early, so subclasses hear only of changes. For example,
        // measuring 300 twice reports once, and the first nonzero height always differs from the
        // initial 0.
        if (currentHeight == measuredHeight) return@Runnable
        currentHeight = measuredHeight
        updateHeight(currentHeight)
        disableNestedScrolling(this)
    }

    /**
     * Walks depth-first over the view itself and every descendant.
     */
    private fun disableNestedScrolling(view: View) {
        view.isNestedScrollingEnabled = false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                disableNestedScrolling(view.getChildAt(i))
            }
        }
    }
    private fun updateHeight(height: Int) {
        // The value is converted through the context extension, and toInt then drops any fraction.
        val heightDp = context.convertPixelsToDp(height).toInt()
        onHeightChanged(heightDp)
    }
}
