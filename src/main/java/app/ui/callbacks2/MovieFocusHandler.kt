package app.ui.callbacks2

import android.util.Log
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.Job

/** Focus handler for a favourite movie card: reports focus and its colour, or resets preview state on blur. */
class MovieFocusHandler(
    private val index: Int,
    private val movie: MovieDto,
    private val onFocus: () -> Unit,
    private val onColor: ((Color) -> Unit)?,
    private val color: Long,
    private val hasFocus: MutableState<Boolean>,
    private val pendingPreview: MutableState<Int?>,
    private val startTime: MutableState<Long?>,
    private val job: MutableState<Job?>,
    private val isPreviewing: MutableState<Boolean>,
    private val lastTime: MutableState<Long?>,
    private val isVisible: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // Tracks only this node's own focus, not focus held by a descendant.
        hasFocus.value = state.isFocused
        if (!hasFocus.value) {
            // Leaving the card drops any queued preview before the reset below.
            pendingPreview.value = null
        }
        if (hasFocus.value) {
            Log.d("FavouriteMoviesRow", StringBuilder("focused movie index=").append(index).append(" title='").append(movie.title).append("' id=").append(movie.id).toString())
            if (index == 0) {
                // Only the first card sets startTime, 280 ms past the monotonic clock:
                // elapsedRealtime 10000 gives 10280.
                startTime.value = SystemClock.elapsedRealtime() + 280L
            }
            // onFocus runs before the colour is reported.
            onFocus()
            // color holds the packed Color value, so it is boxed rather than parsed as ARGB
            onColor?.invoke(Color(color.toULong()))
        } else {
            // The job is cancelled before its reference is cleared, so it cannot keep running
            // unreachable.
            job.value?.cancel()
            job.value = null
            isPreviewing.value = false
            // lastTime is reset to 0L rather than null.
            lastTime.value = 0L
            isVisible.value = false
        }
    }
}
