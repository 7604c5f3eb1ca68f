/*
 * When invoked, writes the index into one Compose state and the key from programKey into another.
 * It then logs both with the title under the tag ChannelProgramsFocus. Unlike the focus path of
 * CatchupLanguageAction, it sets no focused state, and its log text starts with onActivate.
 */
package app.catchup.programs;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.catchup.ChannelProgramItem;
import com.renlevel.ui.screens.catchup.ChannelProgramsViewKt;

import app.compose.util.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Selects a channel program by index, stores its focus key and logs the activation.
 */
public final class ChannelProgramActivateAction implements Function0 {

    public final int          index;
    public final ChannelProgramItem item;
    public final MutableState selectedIndex;
    public final MutableState focusKey;

    public ChannelProgramActivateAction(int index, ChannelProgramItem item, MutableState selectedIndex, MutableState focusKey) {
        this.index         = index;
        this.item          = item;
        this.selectedIndex = selectedIndex;
        this.focusKey      = focusKey;
    }

    @Override
    public Object invoke() {
        selectedIndex.setValue(index);
        // This write must come before the read two steps later, because the log shows whatever
        // this write stored.
        focusKey.setValue(ChannelProgramsViewKt.programKey(item));
        String title = item.getTitle();
        String value = (String) focusKey.getValue();
        ComposeHelpers.logAppend(new StringBuilder().append("onActivate index=").append(index).append(" title=").append(title).append(" key="), value, "ChannelProgramsFocus");
        return Unit.INSTANCE;
    }
}
