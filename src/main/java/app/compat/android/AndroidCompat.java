/*
 * Provides static helpers that return android.graphics.BlendMode constants, cast an Object to a
 * platform type such as AutofillManager or OnBackInvokedDispatcher, and read or write
 * Configuration.colorMode. The class also acts as a Firebase ComponentFactory. The static helpers
 * ignore variant; only create reads it, to pick one of three TransportRegistrar entry points.
 */
package app.compat.android;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

/**
 * Android compatibility helper for BlendMode/Configuration calls, also serving as a
 * Firebase component factory for the transport registrar.
 */
public final class AndroidCompat implements ComponentFactory {
    /**
     * Fixed at construction. 0 and 1 each select their own TransportRegistrar call in create, and
     * any other value, negative included, takes the default.
     */
    public final int variant;

    public AndroidCompat(int variant) {
        this.variant = variant;
    }

    public static android.graphics.BlendMode clearBlendMode() {
        return android.graphics.BlendMode.CLEAR;
    }
    public static Class<android.view.autofill.AutofillManager> autofillManagerClass() {
        return android.view.autofill.AutofillManager.class;
    }
    /**
     * Plain cast, like the other as-helpers: a value of another type throws ClassCastException,
     * while null passes through as null.
     */
    public static android.app.RemoteAction asRemoteAction(Object value) {
        return (android.app.RemoteAction) value;
    }
    public static android.graphics.BlendMode colorBurnBlendMode() {
        return android.graphics.BlendMode.COLOR_BURN;
    }
    public static android.graphics.BlendMode colorBlendMode() {
        return android.graphics.BlendMode.COLOR;
    }
    public static android.graphics.BlendMode dstAtopBlendMode() {
        return android.graphics.BlendMode.DST_ATOP;
    }
    public static android.graphics.BlendMode luminosityBlendMode() {
        return android.graphics.BlendMode.LUMINOSITY;
    }
    public static android.graphics.BlendMode srcBlendMode() {
        return android.graphics.BlendMode.SRC;
    }
    public static android.graphics.BlendMode hardLightBlendMode() {
        return android.graphics.BlendMode.HARD_LIGHT;
    }
    public static android.graphics.BlendMode softLightBlendMode() {
        return android.graphics.BlendMode.SOFT_LIGHT;
    }
    public static android.graphics.BlendMode differenceBlendMode() {
        return android.graphics.BlendMode.DIFFERENCE;
    }
    public static android.graphics.BlendMode exclusionBlendMode() {
        return android.graphics.BlendMode.EXCLUSION;
    }
    public static android.graphics.BlendMode multiplyBlendMode() {
        return android.graphics.BlendMode.MULTIPLY;
    }
    public static android.graphics.BlendMode hueBlendMode() {
        return android.graphics.BlendMode.HUE;
    }
    public static android.graphics.BlendMode saturationBlendMode() {
        return android.graphics.BlendMode.SATURATION;
    }
    public static android.view.autofill.AutofillManager asAutofillManager(Object value) {
        return (android.view.autofill.AutofillManager) value;
    }
    public static android.view.autofill.AutofillValue asAutofillValue(Object value) {
        return (android.view.autofill.AutofillValue) value;
    }
    public static android.view.textclassifier.TextClassifier asTextClassifier(Object value) {
        return (android.view.textclassifier.TextClassifier) value;
    }
    public static android.window.OnBackInvokedDispatcher asOnBackInvokedDispatcher(Object value) {
        return (android.window.OnBackInvokedDispatcher) value;
    }
    /**
     * Reads the public colorMode field; a null configuration throws NullPointerException.
     */
    public static int getColorMode(android.content.res.Configuration configuration) {
        return configuration.colorMode;
    }
    /**
     * Writes the field in place, so the caller's own Configuration object changes.
     */
    public static void setColorMode(android.content.res.Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * Delegates straight to the selected registrar method and returns its result. For example,
     * variant 2 falls to the default branch and calls a.
     */
    @Override
    public Object create(ComponentContainer container) {
        switch (variant) {
            case 0:
                return TransportRegistrar.c(container);
            case 1:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }
}
