/*
 * Produces the starting value for a remembered state, chosen by an integer id. Almost every id
 * returns a new MutableState, so each call creates an independent state. Most of them start at 0,
 * an empty string, false or null. A few ids break that pattern: id 19 returns a plain value, id 20
 * throws, and unknown ids fall back to a null state.
 */
package app.navigation.actions

// Initial values for remembered states, chosen by id
class StateFactory(val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            // Ids 0 to 3, 6, 7, 17, 21, 22, 24, 27 and 28 all give an Int state starting at 0.
            0 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            1 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            2 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            3 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            // The only enum-typed state. It starts on CatchupSection.Channels.
            4 -> androidx.compose.runtime.mutableStateOf<com.renlevel.data.catchup.CatchupSection>(com.renlevel.data.catchup.CatchupSection.Channels)
            5 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            6 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            7 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            8 -> androidx.compose.runtime.mutableStateOf<String?>("")
            // Starts at -1 instead of 0.
            9 -> androidx.compose.runtime.mutableStateOf<Int?>(-1)
            10 -> androidx.compose.runtime.mutableStateOf<Boolean?>(false)
            // Starts at 18.
            11 -> androidx.compose.runtime.mutableStateOf<Int?>(18)
            12 -> androidx.compose.runtime.mutableStateOf<String?>("")
            13 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            14 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            15 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            16 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            17 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            18 -> androidx.compose.runtime.mutableStateOf<Boolean?>(false)
            // Id 19 returns Unit itself rather than a state object.
            19 -> Unit
            20 -> {
                androidx.lifecycle.compose.LocalLifecycleOwner
                // Id 20 never returns a value; it always throws IllegalStateException with this
                // message.
                throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            }
            21 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            22 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            23 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            24 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            25 -> androidx.compose.runtime.mutableStateOf<Any?>(null)
            26 -> androidx.compose.runtime.mutableStateOf<Boolean?>(false)
            27 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            28 -> androidx.compose.runtime.mutableStateOf<Int?>(0)
            else -> androidx.compose.runtime.mutableStateOf<Any?>(null)
        }
    }
}
