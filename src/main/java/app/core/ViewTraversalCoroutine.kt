package app.core

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

// Yields the view itself, then every descendant when it is a ViewGroup.
suspend fun SequenceScope<View>.viewTraversal(view: View) {
    // Yielding the view before its children gives pre-order: a parent always precedes its
    // descendants.
    yield(view)
    when (view) {
        is ViewGroup -> for (i in 0 until view.childCount) viewTraversal(view.getChildAt(i))
    }
}
