/*
 * Declares an interface with no methods that holds an ElementType annotation, kept only in source
 * and usable on type uses.
 */
package com.renlevel.player.mkv;

import androidx.media3.common.util.UnstableApi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@UnstableApi
public interface EbmlProcessor {

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target(java.lang.annotation.ElementType.TYPE_USE)
    @interface ElementType {
    }
}
