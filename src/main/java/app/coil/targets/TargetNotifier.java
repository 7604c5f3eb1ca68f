/*
 * Provides dispatch entry points for a load's start, error and success. Each one forwards its
 * target and drawable unchanged to the matching notify method. All three notify bodies are empty,
 * so no call has any effect on the target.
 */
package app.coil.targets;

import android.graphics.drawable.Drawable;

import coil.target.Target;

/**
 * No-op target lifecycle hooks.
 */
public abstract class TargetNotifier {

    public static void notifyStart(Target target, Drawable startDrawable) {}

    public static void notifyError(Target target, Drawable errorDrawable) {}

    public static void notifySuccess(Target target, Drawable result) {}

    public static void dispatchStart(Target target, Drawable startDrawable) {
        TargetNotifier.notifyStart(target, startDrawable);
    }

    public static void dispatchError(Target target, Drawable errorDrawable) {
        TargetNotifier.notifyError(target, errorDrawable);
    }

    public static void dispatchSuccess(Target target, Drawable result) {
        TargetNotifier.notifySuccess(target, result);
    }
}
