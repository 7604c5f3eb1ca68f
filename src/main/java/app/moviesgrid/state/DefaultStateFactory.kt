/*
 * Produces the starting value for one of many state slots, chosen by the index given at
 * construction. Most indices return a new Compose mutable state with a fixed default. Index 7
 * builds an HTTP client, indices 8 to 11 return a member of a JSON serializer object, and index 12
 * throws. Each invoke builds a new object, so a slot keeps its value only while the caller holds
 * the returned instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.moviesgrid.state

import androidx.compose.runtime.mutableStateOf
import androidx.savedstate.compose.LocalSavedStateRegistryOwner
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.moviesgrid.moviesGridItems
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/**
 * Indices 0 to 28 are matched explicitly. Any other index, negative or above 28, falls to the else
 * branch and gets a "Tabs" state, the same as index 15.
 */
class DefaultStateFactory(val index: Int) : kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? {
    when (index) {
      0 -> {
        val items = moviesGridItems
        return mutableStateOf(false)
      }
      1 -> {
        val items = moviesGridItems
        return mutableStateOf("ALL")
      }
      2 -> {
        val items = moviesGridItems
        return mutableStateOf(null as String?)
      }
      3 -> {
        val items = moviesGridItems
        return mutableStateOf("YEAR")
      }
      4 -> {
        val items = moviesGridItems
        return mutableStateOf(null as String?)
      }
      5 -> {
        val items = moviesGridItems
        return mutableStateOf(null as String?)
      }
      6 -> return mutableStateOf("Fit")
      7 -> {
        val playerOptions = OptimizedPlayerFactory.playerOptions
        // Each call builds a separate client with its own connection pool, so connections are
        // shared only by callers that reuse one returned client.
        return OkHttpClient.Builder()
          .apply {
            // Timeouts are 15 s to connect, 30 s to read and 15 s to write.
            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(15L, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            // Keeps up to 5 idle connections, each for at most 5 minutes. Redirects are followed,
            // including switches between HTTP and HTTPS.
            connectionPool(ConnectionPool(5, 5L, TimeUnit.MINUTES))
            followRedirects(true)
            followSslRedirects(true)
          }
          .build()
      }
      8 -> {
        val elementSerializer = JsonElementSerializer
        return JsonPrimitiveSerializer.b
      }
      9 -> {
        val elementSerializer = JsonElementSerializer
        return JsonNullSerializer.b
      }
      10 -> {
        val elementSerializer = JsonElementSerializer
        return JsonObjectSerializer.b
      }
      11 -> {
        val elementSerializer = JsonElementSerializer
        return JsonArraySerializer.b
      }
      12 -> {
        val ownerLocal = LocalSavedStateRegistryOwner
        // This index never returns. error() throws IllegalStateException with this message, so any
        // request for slot 12 fails.
        error("CompositionLocal LocalSavedStateRegistryOwner not present")
      }
      // Indices 13 and 14 both start focus at position 0 of the airing-next section.
      13 -> return mutableStateOf(FocusKey(ContentSection.AIRING_NEXT, 0))
      14 -> return mutableStateOf(FocusKey(ContentSection.AIRING_NEXT, 0))
      15 -> return mutableStateOf("Tabs")
      16 -> return mutableStateOf(null as String?)
      // Indices 17 and 19 hold an unboxed Int, unlike indices 23 and 26, which start at 0 through
      // mutableStateOf.
      17 -> return androidx.compose.runtime.mutableIntStateOf(0)
      18 -> return mutableStateOf(null as String?)
      19 -> return androidx.compose.runtime.mutableIntStateOf(0)
      20 -> return mutableStateOf("")
      21 -> return mutableStateOf<Int?>(null)
      22 -> return mutableStateOf<Any?>(null)
      23 -> return mutableStateOf(0)
      24 -> return mutableStateOf<Any?>(null)
      25 -> return mutableStateOf(false)
      26 -> return mutableStateOf(0)
      27 -> return mutableStateOf(false)
      28 -> return mutableStateOf(false)
      else -> return mutableStateOf("Tabs")
    }
  }
}
