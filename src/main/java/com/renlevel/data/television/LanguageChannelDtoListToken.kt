/*
 * Gives Gson the full generic type of a nullable list of nullable language-channel DTOs for
 * deserialization.
 */
package com.renlevel.data.television

import com.google.gson.reflect.TypeToken

internal class LanguageChannelDtoListToken : TypeToken<List<TelevisionLanguageChannelDto?>?>()
