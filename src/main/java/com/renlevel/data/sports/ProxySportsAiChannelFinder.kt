/*
 * Sends a sports event and candidate channels to a remote AI search endpoint and turns the answers
 * into stream options. Both lookups go through the private request helper, which checks the
 * endpoint and token and maps HTTP error codes to readable messages. find narrows channels through
 * the matcher first and sends them under short generated ids. findEvent asks the server for
 * broadcasters and keeps only confident, evidenced ones that match local channels. Work runs on
 * the IO dispatcher.
 */
package com.renlevel.data.sports

import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException

/**
 * request throws IllegalStateException before any call unless the endpoint parses as an HTTPS URL
 * with no username, password or query string and the token is non-blank. An HttpException becomes
 * a message through error: 401 or 403 gives the authorisation text, and an unlisted code such as
 * 500 gives the generic retry text. Other exceptions pass through unchanged.
 */
internal class ProxySportsAiChannelFinder(private val api: SportsAiChannelApi, private val matcher: SportsChannelMatcher, private val endpoint: String, private val token: String) : SportsAiChannelFinder { private suspend fun request(request: SportsAiChannelRequest): SportsAiChannelResponse { val url = endpoint.toHttpUrlOrNull()?.takeIf { it.isHttps && it.username.isEmpty() && it.password.isEmpty() && it.query == null } ?: error("AI channel search server is not configured."); if (token.isBlank()) error("AI channel search server is not configured."); return try { api.find(url.toString(), token, request) } catch (exception: HttpException) { error(when (exception.code()) { 400 -> "AI channel search requires the updated PHP endpoint. Please update the server script."; 401, 403 -> "AI channel search is not authorised. Check the server configuration."; 404, 503 -> "AI channel search is not available yet. Check that the PHP endpoint is configured."; 429 -> "Too many AI searches. Please try again shortly."; else -> "AI channel search could not finish. Please retry." }) } }
    /**
     * With no matcher candidates it returns an empty list without a network call. Candidates are
     * keyed by position, so three become c0, c1 and c2. The same map goes to validatedAiOptions so
     * that returned ids map back to options. Group and tvgId labels are passed with a limit of
     * 100.
     */
    override suspend fun find(event: SportsEvent, broadcast: SportsBroadcast, channels: List<TelevisionChannel>): List<SportsStreamOption> = withContext(Dispatchers.IO) { val candidates = matcher.aiCandidates(broadcast = broadcast, channels = channels, event = event); if (candidates.isEmpty()) emptyList() else { val requestCandidates = candidates.mapIndexed { index, option -> "c$index" to option }.toMap(); val response = SportsAiChannelRequest(event = event.aiEvent(), broadcast = SportsAiBroadcast(name = publicLabel(broadcast.channel), country = publicLabel(broadcast.country)), candidates = requestCandidates.map { (id, option) -> SportsAiCandidate(id = id, title = publicLabel(option.source.title), channel = publicLabel(option.channelTitle), group = publicLabel(option.source.group.orEmpty(), limit = 100), tvgId = publicLabel(option.tvgId.orEmpty(), limit = 100)) }).let { request(it) }; validatedAiOptions(response, requestCandidates) } }
    /**
     * A null broadcasts list throws. An entry is kept only if all of these hold: confidence is
     * finite and within 0.85 to 1.0 (0.9 passes, while 0.84 or NaN is dropped); the evidence URL
     * is HTTPS without credentials; the trimmed name is non-blank and allowed; and the matcher
     * finds at least one stream. For duplicate lowercase labels, the first entry wins.
     */
    override suspend fun findEvent(event: SportsEvent, channels: List<TelevisionChannel>): List<SportsAiEventChannel> = withContext(Dispatchers.IO) { val response = request(SportsAiChannelRequest(event = event.aiEvent(), broadcast = null, candidates = emptyList(), mode = "event")).broadcasts ?: error("AI channel search requires the updated PHP endpoint for event search."); response.filterNotNull().mapNotNull { candidate -> val confidence = candidate.confidence; if (confidence == null || !confidence.isFinite() || confidence < 0.85 || confidence > 1.0) return@mapNotNull null; val evidence = candidate.evidenceUrl?.toHttpUrlOrNull()?.takeIf { it.isHttps && it.username.isEmpty() && it.password.isEmpty() } ?: return@mapNotNull null; val broadcast = SportsBroadcast(channel = candidate.name?.trim().orEmpty(), country = candidate.country?.trim().orEmpty()); if (broadcast.channel.isBlank() || !broadcast.isAllowedSportsChannel()) return@mapNotNull null; val options = matcher.match(broadcast = broadcast, channels = channels, event = event); if (options.isEmpty()) null else SportsAiEventChannel(broadcast = broadcast, streams = options, evidenceUrl = evidence.toString()) }.distinctBy { it.broadcast.label.lowercase() } }
}
