package app.ui.contentreceive;

import androidx.compose.foundation.content.ReceiveContentListener;

/**
 * Static hooks that take a {@link ReceiveContentListener}; none of them does anything.
 */
public abstract class ReceiveContentHooks {

    /**
     * The listener argument is neither stored nor called, so passing null has no effect either.
     */
    public static void setListener(ReceiveContentListener listener) {}
    public static void clearListener(ReceiveContentListener listener) {}

    public static void removeListener(ReceiveContentListener listener) {}
    public static void addListener(ReceiveContentListener listener) {}
}
