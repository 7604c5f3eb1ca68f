/*
 * Returns the first non-blank token, checking top-level fields before the nested data wrapper.
 */
package com.renlevel.data.contentrequest

// region Auth

fun ContentRequestLoginResponse.extractJwtToken(): String? {
    val candidates = listOf(
        token,
        jwt,
        accessToken,
        data?.token,
        data?.jwt,
        data?.accessToken,
    )
    return candidates.firstNotNullOfOrNull { it?.takeIf { t -> t.isNotBlank() } }
}
