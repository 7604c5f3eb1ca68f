/*
 * Copies a FileItemDto's server, dir, name, path and size one-to-one into a
 * MovieSourceMetadataSourceDto.
 */
package com.renlevel.data.model

fun FileItemDto.toMovieSourceMetadataSource(): MovieSourceMetadataSourceDto {
    return MovieSourceMetadataSourceDto(
        server = server,
        dir = dir,
        name = name,
        path = path,
        size = size,
    )
}
