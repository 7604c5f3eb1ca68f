/*
 * Implements many one-argument lambdas in one class, choosing the body by the opcode fixed at
 * construction. Opcode 0 turns a continue-watching item into a sequence of string lookup keys.
 * Opcodes 1 through 9 pass the argument to static helpers and return their result. Opcodes 10 and
 * 11 set graphics-layer properties, 12 and 13 pass a Context on, and 14 and above configure
 * navigation arguments. Each branch casts p1 to the type it expects, so a wrong argument throws
 * ClassCastException. Branches that only change their argument return Unit.
 */
package app.dispatch

import android.content.Context
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.datastore.a
import androidx.datastore.b
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.model.SeriesSeasonDto
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.viewModels.SearchViewModel
import com.renlevel.viewModels.SeriesDetailsViewModel
import com.renlevel.viewModels.TelevisionViewModel
import com.renlevel.viewModels.getNameParameter
import com.renlevel.viewModels.normalizeEpisodeCode
import org.koin.core.module.Module
import java.util.Locale

/**
 * Runs one of several one-argument lambda bodies, selected by [opcode].
 */
public final class DispatchFunction(
 val opcode: Int,
) : (Any?) -> Any? {
 override fun invoke(p1: Any?): Any? {
  return when (opcode) {
    0 -> {
     // Builds the lookup keys of a continue-watching item from its title, date and file names.
     val item = p1 as ContinueWatchItem
     // The episode title wins over the show title when present.
     val title = item.episodeTitle ?: item.title
     val episodeDate = item.episodeDate
     val playbackSource = item.resolvedPlaybackSource()
     val fileName = item.files.firstOrNull()?.name
     // LinkedHashSet drops duplicate keys but keeps insertion order. A file name equal to the
     // source name adds nothing new, and keys from the title come first.
     val keys = LinkedHashSet<String>()
     val normalizedTitle = normalizeEpisodeCode(title)
     val trimmedDate = (episodeDate ?: "").trim()
     // Only a date in yyyy-MM-dd form at its start is cut to its first ten characters, so text
     // shaped like yyyy-MM-ddThh:mm keeps just yyyy-MM-dd. Any other text is lowercased whole, and
     // a null date gives an empty key.
     val dateKey = if (trimmedDate.length >= 10 && trimmedDate[4] == '-' && trimmedDate[7] == '-') {
      trimmedDate.substring(0, 10)
     } else {
      trimmedDate.lowercase(Locale.ROOT)
     }
     // The combined title-and-date key is added only when the title itself produced a key.
     if (!normalizedTitle.isBlank()) {
      keys.add("title:" + normalizedTitle)
      if (!dateKey.isBlank()) {
       keys.add("title_date:" + normalizedTitle + "|" + dateKey)
      }
     }
     // Name parameters from the playback source and the first file each add both a title key and a
     // url_name key, so a match can be found under either prefix. Null or blank names add nothing.
     val sourceName = getNameParameter(playbackSource)
     if (sourceName != null) {
      val normalizedSourceName = normalizeEpisodeCode(sourceName)
      if (!normalizedSourceName.isBlank()) {
       keys.add("title:" + normalizedSourceName)
       keys.add("url_name:" + normalizedSourceName)
      }
     }
     val fileNameParameter = getNameParameter(fileName)
     if (fileNameParameter != null) {
      val normalizedFileName = normalizeEpisodeCode(fileNameParameter)
      if (!normalizedFileName.isBlank()) {
       keys.add("title:" + normalizedFileName)
       keys.add("url_name:" + normalizedFileName)
      }
     }
     // The result can be an empty sequence when the title is blank and neither name yields text.
     keys.asSequence()
    }
    1 ->
     SearchViewModel.fromSearchQuery(p1 as String)
    2 ->
     SearchViewModel.fromSearchInput(p1 as String)
    3 ->
     SeriesDetailsViewModel.fromSeason(p1 as SeriesSeasonDto)
    4 ->
     SeriesDetailsViewModel.fromEpisode(p1 as SeriesEpisodeDto)
    5 ->
     TelevisionViewModel.handleFavouriteResult(p1 as FavouriteActionResult)
    6 ->
     TelevisionViewModel.applyFavouriteResult(p1 as FavouriteActionResult)
    7 ->
     TelevisionViewModel.reportFavouriteResult(p1 as FavouriteActionResult)
    8 ->
     TelevisionViewModel.mapChannel(p1 as TelevisionChannel)
    9 ->
     org.koin.androidx.fragment.koin.a(p1 as Module)
    10 -> {
     val scope = p1 as GraphicsLayerScope
     // Turns off clipping, so drawn content may extend past the layer bounds.
     scope.clip = false
     Unit
    }
    11 -> {
     val scope = p1 as GraphicsLayerScope
     // Scales the layer to 130% in both directions about the layer's transform origin.
     scope.scaleX = 1.3f
     scope.scaleY = 1.3f
     Unit
    }
    12 ->
     b(p1 as Context)
    13 ->
     a(p1 as Context)
    14 -> {
     val builder = p1 as NavArgumentBuilder
     // With no type set, the navigation library infers the argument type from this empty-string
     // default.
     builder.defaultValue = ""
     Unit
    }
    15 -> {
     val builder = p1 as NavArgumentBuilder
     builder.defaultValue = ""
     Unit
    }
    16 -> {
     val builder = p1 as NavArgumentBuilder
     // A string type with no default makes the route supply this argument.
     builder.type = NavType.StringType
     Unit
    }
    17 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     // The "-" default lets the route leave this argument out while it stays a non-null string.
     builder.defaultValue = "-"
     Unit
    }
    18 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "-"
     Unit
    }
    19 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     // This branch and the ones after it give fixed text defaults, so the argument has a value
     // when the route omits it.
     builder.defaultValue = "Einthusan"
     Unit
    }
    20 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "hindi"
     Unit
    }
    21 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "recent"
     Unit
    }
    22 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "-"
     Unit
    }
    23 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     Unit
    }
    24 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "-"
     Unit
    }
    25 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "hindi"
     Unit
    }
    26 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "Einthusan"
     Unit
    }
    27 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "-"
     Unit
    }
    28 -> {
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     // The flag is kept as a string, so readers get the text "false" rather than a Boolean.
     builder.defaultValue = "false"
     Unit
    }
    else -> {
     // Every opcode above 28, and any negative one, ends here and configures a string argument
     // that defaults to "-".
     val builder = p1 as NavArgumentBuilder
     builder.type = NavType.StringType
     builder.defaultValue = "-"
     Unit
    }
  }
 }
}
