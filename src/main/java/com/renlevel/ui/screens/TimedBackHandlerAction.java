/*
 * Acts as a back-press callback that ignores presses until the stored elapsed-realtime deadline,
 * then runs the wrapped action.
 */
package com.renlevel.ui.screens;

import android.os.SystemClock;
import android.util.Log;

import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the action only once the deadline (elapsed realtime) has passed.
 */
public final class TimedBackHandlerAction implements Function0 {

	public final int kind;
	public final Function0 action;
	public final MutableLongState deadline;

	public TimedBackHandlerAction(Function0 action, MutableLongState deadline, int kind) {
		this.kind = kind;
		this.action = action;
		this.deadline = deadline;
	}

	@Override
	public Object invoke() {
		switch (kind) {
			case 0:
				// The deadline is read at call time, so moving it later suppresses more presses. A
				// press exactly at the deadline runs: at now 5000 with deadline 5000, the check
				// fails and the action is invoked.
				if (SystemClock.elapsedRealtime() < deadline.getLongValue()) {
					return Unit.INSTANCE;
				}
				action.invoke();
				return Unit.INSTANCE;
			default:
				if (SystemClock.elapsedRealtime() < deadline.getLongValue()) {
					return Unit.INSTANCE;
				}
				// Apart from this debug log line, the default branch is identical to kind 0.
				Log.d("TraktNav", "BackHandler: tabsFocused -> onLeftEdgeToMenu");
				action.invoke();
				return Unit.INSTANCE;
		}
	}
}
