package app.click

import android.view.View

/**
 * Runs [block] with the clicked view as receiver.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: T.() -> Unit) = setOnClickListener { block(it as T) }
