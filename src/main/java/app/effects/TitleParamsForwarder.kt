package app.effects

import com.renlevel.ui.screens.home.MovieParams

/**
 * Forwards a title and a second argument to [delegate]; [caseIndex] selects
 * whether the second argument is [MovieParams] (delegate optional) or a
 * string (delegate required).
 */
class TitleParamsForwarder(
    val delegate: ((String, Any?) -> Unit)?,
    val caseIndex: Int
) : (String, Any?) -> Unit {

    override fun invoke(title: String, params: Any?) {
        when (caseIndex) {
            // The safe call skips evaluating the cast when delegate is null. With a delegate
            // present, a null params throws.
            0 -> delegate?.invoke(title, params as MovieParams)
            else -> delegate!!.invoke(title, params as String?)
        }
    }

}
