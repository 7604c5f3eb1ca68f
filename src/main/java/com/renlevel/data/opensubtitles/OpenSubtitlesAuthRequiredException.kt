/*
 * Signals that an OpenSubtitles operation needs a logged-in account first.
 */
package com.renlevel.data.opensubtitles

class OpenSubtitlesAuthRequiredException : IllegalStateException("OpenSubtitles login required")
