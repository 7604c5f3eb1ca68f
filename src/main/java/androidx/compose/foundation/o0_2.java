/*
 * Static helpers that each construct one Android graphics or window-insets object; each
 * constructor they call exists only from API level 29, so callers must reach them only on such
 * devices.
 */
package androidx.compose.foundation;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ComposeShader;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.view.WindowInsets;

public abstract class o0_2 {
    public static BlendModeColorFilter a(int i, BlendMode mode) {
        return new BlendModeColorFilter(i, mode);
    }

    public static ComposeShader b(Shader shader, Shader shader1, BlendMode mode) {
        return new ComposeShader(shader, shader1, mode);
    }

    public static RenderNode c() {
        // The string is the render node's name, a label used for debugging; g creates its node
        // under a different label.
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static WindowInsets.Builder d() {
        return new WindowInsets.Builder();
    }

    /**
     * Starts from the values of the given insets rather than from empty ones.
     */
    public static WindowInsets.Builder e(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void f() {
    }

    public static RenderNode g() {
        return new RenderNode("Compose");
    }
}
