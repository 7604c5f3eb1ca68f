/*
 * Holds the state for one of two no-argument callbacks in the catchup program list. The
 * constructor that is used fixes kind, and invoke casts the four shared Object fields back to the
 * types that kind stored. The language path hands the index and language to a callback, then
 * reports a change only when the language is not the one held by the UI state. The focus path
 * writes three Compose states in order and logs the resulting key.
 */
package app.catchup.programs;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.catchup.CatchupLanguage;
import com.renlevel.data.catchup.ChannelProgramItem;
import com.renlevel.ui.screens.catchup.ChannelProgramsViewKt;
import com.renlevel.viewModels.CatchupUiState;

import app.compose.util.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * kind=0: CatchupLanguageAction(Function2 action, CatchupLanguage language, int index, CatchupUiState uiState, Function1 onLanguageChanged)
 *         reports the chosen language and, when it differs from the current one, the language change.
 * kind=1: CatchupLanguageAction(int index, ChannelProgramItem item, MutableState focused, MutableState selectedIndex, MutableState focusKey)
 *         marks a channel program as focused and logs it.
 */
public final class CatchupLanguageAction implements Function0<Unit> {

    public final Object action;           // kind 0: Function2; kind 1: ChannelProgramItem
    public final Object language;         // kind 0: CatchupLanguage; kind 1: MutableState (focused)
    public final Object uiState;          // kind 0: CatchupUiState; kind 1: MutableState (selectedIndex)
    public final Object onLanguageChanged; // kind 0: Function1; kind 1: MutableState (focusKey)
    public final int    index;
    /**
     * Set to 0 or 1 by the constructor used; invoke runs the focus path for any value other than
     * 0.
     */
    public final int    kind;

    public CatchupLanguageAction(Function2 action, CatchupLanguage language, int index, CatchupUiState uiState, Function1 onLanguageChanged) {
        this.kind              = 0;
        this.action            = action;
        this.language          = language;
        this.index             = index;
        this.uiState           = uiState;
        this.onLanguageChanged = onLanguageChanged;
    }

    public CatchupLanguageAction(int index, ChannelProgramItem item, MutableState focused, MutableState selectedIndex, MutableState focusKey) {
        this.kind              = 1;
        this.index             = index;
        this.action            = item;
        this.language          = focused;
        this.uiState           = selectedIndex;
        this.onLanguageChanged = focusKey;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                Function2       action            = (Function2)       this.action;
                CatchupLanguage language          = (CatchupLanguage) this.language;
                CatchupUiState  uiState           = (CatchupUiState)  this.uiState;
                Function1       onLanguageChanged = (Function1)       this.onLanguageChanged;

                // This runs before the comparison, so the action sees every choice, including a
                // repeat of the current language.
                action.invoke(index, language);
                // The test compares references, so a distinct but equal CatchupLanguage instance
                // still counts as a change.
                if (language != uiState.getSelectedLanguage()) onLanguageChanged.invoke(language);
                return Unit.INSTANCE;
            }
            default: {
                ChannelProgramItem item            = (ChannelProgramItem) this.action;
                MutableState       focused         = (MutableState)       this.language;
                MutableState       selectedIndex   = (MutableState)       this.uiState;
                MutableState       focusKey        = (MutableState)       this.onLanguageChanged;

                focused.setValue(true);
                selectedIndex.setValue(index);
                // The key is written before the log step reads it back, so the logged key is the
                // one just computed from the item.
                focusKey.setValue(ChannelProgramsViewKt.programKey(item));
                String title = item.getTitle();
                String value = (String) focusKey.getValue();
                // For index 3 and title News, the builder holds "onFocused index=3 title=News
                // key=", and the stored key and the tag are passed as separate arguments.
                ComposeHelpers.logAppend(new StringBuilder().append("onFocused index=").append(index).append(" title=").append(title).append(" key="), value, "ChannelProgramsFocus");
                return Unit.INSTANCE;
            }
        }
    }
}
