/*
 * Peeks an EBML-style variable-length integer from extractor input without consuming it, and adds
 * its size in bytes to a running count.
 */
package com.renlevel.player.mkv;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

final class Sniffer {
    public final ParsableByteArray buffer = new ParsableByteArray(8);
    public int bytesRead;

    public final long readVarintValue(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = this.buffer;
        input.peekFully(scratch.getData(), 0, 1);
        int firstByte = scratch.getData()[0] & 255;
        // A zero first byte has no length marker bit, so Long.MIN_VALUE is returned as a sentinel
        // and bytesRead is left unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int totalLength = 0;
        // Counts leading zero bits to find the number of extra bytes: for first byte 0x42 (binary
        // 01000010) the mask stops at 64, totalLength is 1, and the value starts at 0x02 before
        // one more byte is appended.
        while ((mask & firstByte) == 0) {
            mask >>= 1;
            totalLength++;
        }
        long varIntValue = firstByte & (~mask);
        input.peekFully(scratch.getData(), 1, totalLength);
        for (int index = 0; index < totalLength; index++) {
            varIntValue = (scratch.getData()[index + 1] & 255) + (varIntValue << 8);
        }
        this.bytesRead += totalLength + 1;
        return varIntValue;
    }
}
