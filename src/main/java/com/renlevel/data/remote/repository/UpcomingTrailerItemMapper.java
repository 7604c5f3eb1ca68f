/*
 * Adapts a one-argument function call to a static lambda helper: invoke casts its argument to
 * UpcomingTrailerItemDto and returns that helper's result unchanged.
 */
package com.renlevel.data.remote.repository;

import com.renlevel.data.remote.api.UpcomingTrailerItemDto;

import kotlin.jvm.functions.Function1;

public final class UpcomingTrailerItemMapper implements Function1 {
    @Override
    public final Object invoke(Object item) {
        return UpcomingMoviesRepository$loadUpcomingEnglishMoviesWithTrailers$2.loadUpcomingEnglishMoviesWithTrailers$lambda$6$lambda$2((UpcomingTrailerItemDto) item);
    }
}
