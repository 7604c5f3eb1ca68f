/*
 * Triggers one of two view model operations as a no-argument callback and returns Unit.
 */
package com.renlevel.ui.screens;

import com.renlevel.viewModels.SpeedTestViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Starts the sequential speed test (kind 0) or generates the diagnostic QR code.
 */
public final class SpeedTestAction implements Function0 {

	public final int kind;
	public final SpeedTestViewModel viewModel;

	public SpeedTestAction(SpeedTestViewModel viewModel, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
	}

	@Override
	public Object invoke() {
		// Only 0 starts the test; any other kind, including a negative one, generates the QR code.
		switch (kind) {
			case 0:
				viewModel.startSequentialTest();
				return Unit.INSTANCE;
			default:
				viewModel.generateDiagnosticQr();
				return Unit.INSTANCE;
		}
	}
}
