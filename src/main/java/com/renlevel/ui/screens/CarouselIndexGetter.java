/*
 * Reads the carousel's current active item index on every call and returns it boxed as an Integer.
 */
package com.renlevel.ui.screens;

import androidx.tv.material3.CarouselState;

import kotlin.jvm.functions.Function0;

/**
 * Returns the active item index of a carousel.
 */
public final class CarouselIndexGetter implements Function0 {

    public final int kind;
    public final CarouselState carouselState;

    public CarouselIndexGetter(CarouselState carouselState, int kind) {
        this.kind = kind;
        this.carouselState = carouselState;
    }

    @Override
    public Object invoke() {
        // Both branches read the same index, so the value of kind does not change the result.
        switch (kind) {
            case 0:
                return carouselState.getActiveItemIndex();
            default:
                return carouselState.getActiveItemIndex();
        }
    }
}
