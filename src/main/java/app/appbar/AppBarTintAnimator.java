/*
 * Updates an app bar's colors once per animation frame: the animator's current value and the
 * default colors of two tint lists go through MaterialColors.d to give one color. That color is
 * applied to the MaterialShapeDrawable through l, and to the app bar's x when a tint check passes.
 * Then a() is called on each entry of the app bar's list s. Every reference is fixed at
 * construction; only the animator's value changes between calls.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;

public final class AppBarTintAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final AppBarLayout appBar;
    public final ColorStateList startTint;
    public final ColorStateList endTint;
    public final MaterialShapeDrawable shapeDrawable;
    public final Integer originalTint;

    public AppBarTintAnimator(AppBarLayout appBarLayout, ColorStateList colorStateList, ColorStateList colorStateList2, MaterialShapeDrawable materialShapeDrawable, Integer num) {
        this.appBar = appBarLayout;
        this.startTint = colorStateList;
        this.endTint = colorStateList2;
        this.shapeDrawable = materialShapeDrawable;
        this.originalTint = num;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AppBarLayout appBarLayout = this.appBar;
        ArrayList list = appBarLayout.s;
        // The cast assumes a float animator, such as one from ValueAnimator.ofFloat; any other
        // animated value type throws ClassCastException here.
        float fraction = (Float) valueAnimator.getAnimatedValue();
        // Only the default colors are read, so any state-specific colors in either list are
        // ignored, and the result below is wrapped as a single-color list.
        int startColor = this.startTint.getDefaultColor();
        int endColor = this.endTint.getDefaultColor();
        int colorLerp = MaterialColors.d(fraction, startColor, endColor);
        ColorStateList backgroundTintList = ColorStateList.valueOf(colorLerp);
        MaterialShapeDrawable materialShapeDrawable = this.shapeDrawable;
        materialShapeDrawable.l(backgroundTintList);
        if (appBarLayout.x != null) {
            Integer currentTint = appBarLayout.y;
            // x is tinted only while the app bar's y equals originalTint by value; a null y, or a
            // null originalTint against a non-null y, skips it.
            if (currentTint != null && currentTint.equals(this.originalTint)) {
                appBarLayout.x.setTint(colorLerp);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object obj = list.get(i);
            i++;
            AppBarLayout.LiftOnScrollListener liftOnScrollListener = (AppBarLayout.LiftOnScrollListener) obj;
            // The condition reads the shape drawable, not the listener, so on a given frame either
            // every listener in s gets a() or none does.
            if (materialShapeDrawable.a.c != null) {
                liftOnScrollListener.a();
            }
        }
    }
}
