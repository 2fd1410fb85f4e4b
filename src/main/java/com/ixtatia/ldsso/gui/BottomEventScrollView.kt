/*
 * Notifies registered listeners whenever a scroll change leaves the last child ending at or above
 * the visible bottom edge. Listeners live in a plain list that register and unregister edit, and
 * they are called in registration order.
 */
package com.ixtatia.ldsso.gui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import java.util.ArrayList

/**
 * A standard ScrollView with a onBottomReached event, that gets fired if the view has been scrolled to the end of its content length.
 */
class BottomEventScrollView : ScrollView {
    private val bottomReachedListeners = ArrayList<BottomReachedListener>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    interface BottomReachedListener {
        fun onBottomReached()
    }

    fun register(listener: BottomReachedListener) {
        bottomReachedListeners.add(listener)
    }

    fun unregister(listener: BottomReachedListener) {
        bottomReachedListeners.remove(listener)
    }

    override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
        val view: View = getChildAt(childCount - 1)
        // diff is how far the last child's bottom lies below the visible bottom. For example,
        // child bottom 2000, height 800 and scrollY 1200 give 0, so listeners fire. The check runs
        // on every scroll change, so they can fire repeatedly.
        val diff: Int = view.bottom - (height + scrollY)

        if (diff <= 0) {
            notifyListener()
        }
        super.onScrollChanged(l, t, oldL, oldT)
    }

    private fun notifyListener() {
        for (listener in bottomReachedListeners) {
            listener.onBottomReached()
        }
    }
}
