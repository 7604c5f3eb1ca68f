/*
 * Adapts a callback that takes a channel and a language into the stored three-argument action. It
 * forwards the channel's name, its id and the language, and only does so when the id is non-null.
 */
package app.navigation.actions

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage

// Passes a channel's name and id with the language on; channels without an id are ignored
class ChannelSelectAction(
    val action: (String?, String, CatchupLanguage?) -> Unit,
    val id: Int
) : Function2<CatchupChannel, CatchupLanguage, Unit> {
    override fun invoke(channel: CatchupChannel, language: CatchupLanguage) {
        // Both branches run the same steps, so the value of id never changes the outcome.
        when (id) {
            0 -> {
                val cid = channel.id
                // A null channel id stops the call here, and the action is not invoked at all.
                if (cid != null) {
                    val cname = channel.name
                    action(cname, cid, language)
                }
            }
            else -> {
                val cid = channel.id
                if (cid != null) {
                    val cname = channel.name
                    action(cname, cid, language)
                }
            }
        }
    }
}
