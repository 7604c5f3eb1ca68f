/*
 * Builds the lower part of a TV movie details screen: a cast and crew bubble row, a row of
 * recommended movie posters, and small divider and label helpers. CastCrewSection adds a heading
 * and hands everything to CastRow, which shows up to five people (one crew member first, then
 * cast) followed by a See All bubble. Each row passes its focused index and list state to
 * AppleTvSmoothScrollEffect and uses a snap fling behavior. FocusRequesters from the caller link
 * the rows to the sections above and below them.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.AppleTvSmoothScrollEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * Draws one round avatar with the person's name under it. The caller's modifier is applied to the
 * circle only, not to the name. The focus flag read from onFocusChanged drives the border, the
 * border animation and the name colour.
 */
@Composable
private fun CastBubble(
	ui: CastUi,
	selected: Boolean,
	onClick: (() -> Unit)?,
	modifier: Modifier
) {
	val context = LocalContext.current
	var isFocused by remember { mutableStateOf(false) }

	// This value is used only while focused. An unfocused ring always gets a fixed 1.dp grey
	// stroke, so only the grow-in animation on gaining focus can be seen.
	val focusedBorderWidth by animateDpAsState(
		targetValue = if (isFocused) borderWidth else 0.dp,
		label = "castBorder"
	)
	val interactionSource = remember { MutableInteractionSource() }

	Column(
		horizontalAlignment = Alignment.CenterHorizontally,
		modifier = Modifier.width(118.dp)
	) {
		// onFocusChanged comes before the clickable or focusable that is added through then()
		// below, so it sees that focus target's state.
		val ringModifier = modifier
			.size(92.dp)
			.playTickOnFocus(true)
			.clip(CircleShape)
			.background(color = Color(0xFF29333D))
			.border(
				BorderStroke(
					width = if (isFocused) focusedBorderWidth else 1.dp,
					color = if (isFocused) whiteColor else Color(0xFF45515E)
				),
				shape = CircleShape
			)
			.onFocusChanged { state -> isFocused = state.isFocused }

		// With a click handler the circle is a clickable button. indication is null, so the border
		// is the only focus cue. Without a handler it is still focusable, so D-pad moves never
		// skip it.
		val clickModifier: Modifier = if (onClick != null) {
			Modifier.clickable(
				interactionSource = interactionSource,
				indication = null,
				role = Role.Button,
				onClick = onClick
			)
		} else {
			Modifier.focusable()
		}

		Box(
			modifier = ringModifier.then(clickModifier),
			contentAlignment = Alignment.TopStart
		) {
			val imageUrl = ui.imageUrl
			// A null or blank URL falls through to the initial, and take(1) on an empty name shows
			// empty text.
			if (!imageUrl.isNullOrBlank()) {
				AsyncImage(
					model = ImageRequest.Builder(context)
						.data(imageUrl)
						.crossfade(350)
						.build(),
					contentDescription = ui.name,
					modifier = Modifier.fillMaxSize(),
					contentScale = ContentScale.Crop
				)
			} else {
				// Show the initial when there is no image.
				Text(
					text = ui.name.take(1),
					modifier = Modifier.align(Alignment.Center),
					color = Color.White
				)
			}
		}

		Spacer(modifier = Modifier.height(8.dp))

		Text(
			text = ui.name,
			color = if (isFocused) Color.White else Color(0xFFCFD7E1),
			fontSize = 12.sp,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis
		)
	}
}

/**
 * Puts a heading over CastRow and passes every callback and FocusRequester through unchanged.
 */
@Composable
internal fun CastCrewSection(
	cast: List<CastUi>,
	crew: List<CastUi>,
	onCastClick: (CastUi) -> Unit,
	onSeeAll: () -> Unit,
	firstItemRequester: FocusRequester,
	upRequester: FocusRequester,
	downRequester: FocusRequester,
	modifier: Modifier = Modifier,
) {
	Column(
		modifier = modifier,
		horizontalAlignment = Alignment.Start
	) {
		Text(
			text = "Cast & Crew",
			color = Color.White,
			fontSize = 16.sp
		)

		Spacer(modifier = Modifier.height(12.dp))

		CastRow(
			cast = cast,
			crew = crew,
			onCastClick = onCastClick,
			onSeeAll = onSeeAll,
			firstItemRequester = firstItemRequester,
			upRequester = upRequester,
			downRequester = downRequester,
		)
	}
}

@Composable
internal fun CastRow(
	cast: List<CastUi>,
	crew: List<CastUi>,
	onCastClick: (CastUi) -> Unit,
	onSeeAll: () -> Unit,
	firstItemRequester: FocusRequester,
	upRequester: FocusRequester,
	downRequester: FocusRequester,
) {
	// At most one crew member leads the row, and cast fill the rest up to five people. For
	// example, 3 crew and 10 cast give 1 + 4 = 5 bubbles, and no crew gives the first 5 cast.
	val crewIcon = crew.take(1)
	val castIconCount = (5 - crewIcon.size).coerceAtLeast(0)
	val bubbleItems: List<CastUi> = crewIcon + cast.take(castIconCount)

	val listState = rememberLazyListState()
	// The onFocusChanged handler in itemModifier writes this index, and the smooth scroll effect
	// reads it.
	val focusedIndex = remember { mutableIntStateOf(0) }
	AppleTvSmoothScrollEffect(listState, focusedIndex.intValue, 0L)
	val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)

	// The "See All" bubble sits after the people, at index bubbleItems.size.
	fun itemModifier(index: Int): Modifier = Modifier
		.then(
			if (index == 0) {
				// First item takes focus when the row is entered.
				Modifier.focusRequester(firstItemRequester)
			} else {
				Modifier
			}
		)
		.focusProperties {
			// These override vertical moves from every bubble, so Up and Down always leave the row
			// for the caller's sections and skip geometric search.
			up = upRequester
			down = downRequester
		}
		.onPreviewKeyEvent { event ->
			if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false

			// Consuming Left on the first item stops focus from leaving the row sideways. Only
			// KeyDown is checked, so key-up events pass through.
			if (event.key == Key.DirectionLeft && index == 0) return@onPreviewKeyEvent true

			// The See All bubble is the last index (5 when five people are shown), so consuming
			// Right there stops focus at the row's end.
			if (event.key == Key.DirectionRight &&
				index == bubbleItems.size
			) {
				return@onPreviewKeyEvent true
			}

			false
		}
		.onFocusChanged { state ->
			if (state.isFocused) focusedIndex.intValue = index
		}

	LazyRow(
		state = listState,
		horizontalArrangement = Arrangement.spacedBy(15.dp),
		flingBehavior = flingBehavior
	) {
		// Each bubble gets the index from itemsIndexed, so index 0 is the crew member when there
		// is one.
		itemsIndexed(bubbleItems) { index, person ->
			CastBubble(
				ui = person,
				selected = false,
				onClick = { onCastClick(person) },
				modifier = itemModifier(index)
			)
		}
		// When both lists are empty, See All gets index 0. It then holds firstItemRequester and
		// traps both Left and Right.
		item {
			SeeAllBubble(
				onClick = onSeeAll,
				modifier = itemModifier(bubbleItems.size)
			)
		}
	}
}

/**
 * Draws the See All circle. The focusable and the clickable share one interaction source, so the
 * border tracks focus. Enter or DirectionCenter on key-down calls onClick and consumes the event.
 */
@Composable
private fun SeeAllBubble(
	onClick: () -> Unit,
	modifier: Modifier,
) {
	val interactionSource = remember { MutableInteractionSource() }
	val isFocused by interactionSource.collectIsFocusedAsState()

	Column(
		horizontalAlignment = Alignment.CenterHorizontally,
		modifier = modifier
			.width(110.dp)
			.playTickOnFocus()
			.focusable(interactionSource = interactionSource)
			.onPreviewKeyEvent { event ->
				if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
				if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
					onClick()
					true
				} else {
					false
				}
			}
			.clickable(
				interactionSource = interactionSource,
				indication = null,
				role = Role.Button,
				onClick = onClick
			)
	) {
		Box(
			modifier = Modifier
				.size(86.dp)
				.clip(CircleShape)
				.background(Color(0xFF4A5560))
				.border(
					border = BorderStroke(
						width = if (isFocused) borderWidth else 0.dp,
						color = whiteColor
					),
					shape = CircleShape
				),
			contentAlignment = Alignment.Center
		) {
			Text(
				text = "See All",
				color = Color.White,
				fontSize = 12.sp
			)
		}
		Spacer(modifier = Modifier.height(8.dp))
		// The invisible 12sp text takes up the same line height as a name under a CastBubble,
		// keeping the two column heights close.
		Text(
			text = "",
			color = Color.Transparent,
			fontSize = 12.sp
		)
	}
}

/**
 * Shows recommended movies as poster cards, or a focusable placeholder when there are none. Both
 * cases register firstItemRequester so focus can enter the row.
 */
@Composable
internal fun RecommendationsRow(
	items: List<MovieDto>,
	markedIds: Set<String>?,
	onMovieClick: (MovieDto) -> Unit,
	firstItemRequester: FocusRequester,
	upRequester: FocusRequester,
) {
	val listState = rememberLazyListState()
	val lastFocusedIndex = remember { mutableIntStateOf(0) }
	val focusedIndex = remember { mutableIntStateOf(0) }

	// Runs again when the item count changes. If 7 was the last focused index and the list shrinks
	// to 5 items (lastIndex 4), it resets to 0 and scrolls to the start. An empty list has
	// lastIndex -1, which also triggers the reset.
	LaunchedEffect(listState, items.size) {
		// Drop a remembered position that no longer exists.
		if (lastFocusedIndex.intValue > items.lastIndex) {
			lastFocusedIndex.intValue = 0
			listState.scrollToItem(0)
		}
	}

	AppleTvSmoothScrollEffect(listState, focusedIndex.intValue, 0L)

	// The placeholder has no focusProperties, so Up is sent to upRequester by hand. The key event
	// counts as consumed only when that request succeeds.
	if (items.isEmpty()) {
		Text(
			text = "No recommendations yet",
			color = Color(0xFFCFD7E1),
			fontSize = 11.sp,
			modifier = Modifier
				.focusRequester(firstItemRequester)
				.onPreviewKeyEvent { event ->
					if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
						upRequester.requestFocusSafely()
					} else {
						false
					}
				}
				.focusable()
		)
		// Returning early skips the fling behavior and the LazyRow for the empty case.
		return
	}

	val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)

	LazyRow(
		state = listState,
		horizontalArrangement = Arrangement.spacedBy(12.dp),
		flingBehavior = flingBehavior
	) {
		// A null markedIds set marks no movie as watched.
		itemsIndexed(items) { index, movie ->
			MovieCard(
				movie = movie,
				isMarked = markedIds?.contains(movie.id) == true,
				onClick = { onMovieClick(movie) },
				modifier = Modifier
					.then(if (index == 0) Modifier.focusRequester(firstItemRequester) else Modifier)
					.focusProperties { up = upRequester }
					.onFocusChanged { state ->
						if (state.isFocused) {
							// Both indexes are written together. Only the reset effect above reads
							// lastFocusedIndex, and the scroll effect follows focusedIndex.
							lastFocusedIndex.intValue = index
							focusedIndex.intValue = index
						}
					}
			)
		}
	}
}

/**
 * Turns any exception from requestFocus, such as one thrown for a requester not attached to a
 * focus node, into false, so key handlers can return the result directly.
 */
internal fun FocusRequester.requestFocusSafely(): Boolean =
	runCatching {
		requestFocus()
		true
	}.getOrDefault(false)

@Composable
internal fun DividerLine() {
	// Draws a full-width 1.dp horizontal rule.
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.height(1.dp)
			.background(Color(0xFF4C5967))
	)
}

@Composable
internal fun InfoLine(label: String, value: String) {
	// The label and value sit on one row. Only the value is cut to one line with an ellipsis, and
	// the label can wrap.
	Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
		Text(
			text = label,
			color = Color(0xFFB9C2CC),
			fontSize = 11.sp
		)
		Text(
			text = value,
			color = Color.White,
			fontSize = 11.sp,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis
		)
	}
	// This spacer sits outside the Row, so it adds 5.dp below each line in the caller's column.
	Spacer(modifier = Modifier.height(5.dp))
}

/** Poster card of one recommended movie; [isMarked] shows it as watched. */
@Composable
internal fun MovieCard(movie: MovieDto, isMarked: Boolean, onClick: () -> Unit, modifier: Modifier) {
	// The thumbnail is used first and the cover is the fallback. Either may be null before
	// getImageUrlOrEmpty is called.
	TvPosterCard(
		title = movie.title,
		imageUrl = getImageUrlOrEmpty(movie.thumbnail ?: movie.cover),
		isWatched = isMarked,
		modifier = modifier,
		width = 136.dp,
		height = 204.dp,
		scale = ContentScale.Crop,
		onClick = onClick,
	)
}
