/*
 * Holds the coroutine scope and the movies screen's paging, failure-count, item-count and focus
 * state. Each invoke builds a fresh MoviesScreenKt$MoviesContent$12$1$1$1 block from them and
 * passes it to BuildersKt.c together with the scope. The block receives the same MutableState,
 * SnapshotStateMap, FocusRequester and List references, so anything it writes shows up in the
 * screen that owns them.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class MoviesLaunchAction implements Function0 {
    public final CoroutineScope $scope;
    /**
     * A plain boolean captured at construction. It does not follow later writes to the
     * hasMoreContent MutableState, which is handed to the block alongside it.
     */
    public final boolean $hasMoreContent;
    public final MutableState $isLoadingMore$delegate;
    public final MutableState $page$delegate;
    public final MutableState $hasMoreContent$delegate;
    public final MutableState $consecutiveFailures$delegate;
    public final MoviesScreenKt$MoviesContent$bannerFocusRef$1$1 $bannerFocusRef;
    public final SnapshotStateMap $itemFocusRefs;
    public final HomeFocusCoordinator $focusCoordinator;
    /**
     * The list reference is stored as given and handed to the block; nothing here copies it.
     */
    public final List $moviesFiltered;
    public final MutableState $focusedIndicesDuringLoad$delegate;
    public final MutableState $lastFocusedIndex$delegate;
    public final MutableState $lastKnownItemCount$delegate;
    public final MutableState $pendingPage$delegate;
    public final FocusRequester $navRailFocusRef;

    /**
     * The parameter order differs from the field declaration order; for example,
     * consecutiveFailures comes before hasMoreContentState here. The fields are assigned by name,
     * so only this order matters to callers.
     */
    public MoviesLaunchAction(CoroutineScope scope, boolean hasMoreContent, MutableState isLoadingMore, MutableState page, MutableState consecutiveFailures, MutableState hasMoreContentState, MutableState lastKnownItemCount, MoviesScreenKt$MoviesContent$bannerFocusRef$1$1 bannerFocusRef, SnapshotStateMap itemFocusRefs, HomeFocusCoordinator focusCoordinator, List moviesFiltered, MutableState lastFocusedIndex, MutableState focusedIndicesDuringLoad, MutableState pendingPage, FocusRequester navRailFocusRef) {
        this.$scope = scope;
        this.$hasMoreContent = hasMoreContent;
        this.$isLoadingMore$delegate = isLoadingMore;
        this.$page$delegate = page;
        this.$consecutiveFailures$delegate = consecutiveFailures;
        this.$hasMoreContent$delegate = hasMoreContentState;
        this.$lastKnownItemCount$delegate = lastKnownItemCount;
        this.$bannerFocusRef = bannerFocusRef;
        this.$itemFocusRefs = itemFocusRefs;
        this.$focusCoordinator = focusCoordinator;
        this.$moviesFiltered = moviesFiltered;
        this.$lastFocusedIndex$delegate = lastFocusedIndex;
        this.$focusedIndicesDuringLoad$delegate = focusedIndicesDuringLoad;
        this.$pendingPage$delegate = pendingPage;
        this.$navRailFocusRef = navRailFocusRef;
    }

    @Override
    public final Object invoke() {
        // A new block is built on every invoke from the fields in constructor order, with null as
        // the last argument, so repeated invokes never share one block instance.
        MoviesScreenKt$MoviesContent$12$1$1$1 block = new MoviesScreenKt$MoviesContent$12$1$1$1(this.$hasMoreContent, this.$isLoadingMore$delegate, this.$page$delegate, this.$consecutiveFailures$delegate, this.$hasMoreContent$delegate, this.$lastKnownItemCount$delegate, this.$bannerFocusRef, this.$itemFocusRefs, this.$focusCoordinator, this.$moviesFiltered, this.$lastFocusedIndex$delegate, this.$focusedIndicesDuringLoad$delegate, this.$pendingPage$delegate, this.$navRailFocusRef, null);
        BuildersKt.c(this.$scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
