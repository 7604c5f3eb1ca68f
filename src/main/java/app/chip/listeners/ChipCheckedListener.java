package app.chip.listeners;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.MaterialCheckable;

/**
 * Forwards a checked change of the chip first to its MaterialCheckable listener,
 * then to its CompoundButton listener, skipping whichever is not set.
 */
public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // The MaterialCheckable listener always runs first. It is called with no arguments.
        MaterialCheckable.OnCheckedChangeListener k = chip.k;
        if (k != null) k.a();

        CompoundButton.OnCheckedChangeListener j = chip.j;
        // Only this listener receives the button and the new checked value.
        if (j != null) j.onCheckedChanged(buttonView, checked);
    }
}
