/*
 * Declares an empty package-private interface with no members.
 */
package com.renlevel.player.mkv;

interface EbmlReader {
}
