/*
 * Captures the generic type List<MovieDownloadItem> so Gson can deserialize a stored download
 * list.
 */
package com.renlevel.data.downloads

import com.google.gson.reflect.TypeToken

class DownloadItemListToken : TypeToken<List<MovieDownloadItem>>()
