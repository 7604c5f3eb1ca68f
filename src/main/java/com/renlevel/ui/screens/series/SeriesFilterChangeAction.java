/*
 * Records a requested index and reports the new filter through $onFilterChange, but only when the
 * filter actually changes.
 */
package com.renlevel.ui.screens.series;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SeriesFilterChangeAction implements Function0 {
    public final SeriesFilter $current;
    public final Function1<? super SeriesFilter, Unit> $onFilterChange;
    public final MutableState<Integer> $selectedIndex$delegate;
    public final int $requested;
    public final SeriesFilter $target;

    public SeriesFilterChangeAction(int requested, SeriesFilter current, SeriesFilter target, Function1<? super SeriesFilter, Unit> onFilterChange, MutableState<Integer> selectedIndex) {
        this.$requested = requested;
        this.$current = current;
        this.$target = target;
        this.$onFilterChange = onFilterChange;
        this.$selectedIndex$delegate = selectedIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The index is written on every call, even when the filter stays the same. Filters are
        // compared by identity: with current and target both TvShows, only the index changes,
        // while a move to another filter also invokes the callback once with target.
        this.$selectedIndex$delegate.setValue(Integer.valueOf(this.$requested));
        if (this.$current != this.$target) {
            this.$onFilterChange.invoke(this.$target);
        }
        return Unit.INSTANCE;
    }
}
