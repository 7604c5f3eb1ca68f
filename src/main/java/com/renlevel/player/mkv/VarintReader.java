/*
 * Reads EBML-style variable-length integers from extractor input. readVarint reads the first byte,
 * derives the total length from its highest set bit, and records that in varintLength and
 * readState. It then reads the remaining bytes and hands the buffer to decodeVarint. Because
 * readState stays 1 if the second read throws, a retried call resumes without rereading the first
 * byte.
 */
package com.renlevel.player.mkv;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

final class VarintReader {
    public static final long[] LENGTH_MASKS = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] buffer = new byte[8];
    public int readState;
    public int varintLength;

    /**
     * Joins varintLength big-endian bytes, clearing the marker bit first when removeLengthMask is
     * set: bytes 0x41 0x23 with length 2 decode to 0x0123 (291) masked, or 0x4123 (16675)
     * unmasked.
     */
    public static long decodeVarint(byte[] buffer, int varintLength, boolean removeLengthMask) {
        long value = buffer[0] & 255;
        if (removeLengthMask) {
            value &= (~LENGTH_MASKS[varintLength - 1]) & 255;
        }
        for (int i = 1; i < varintLength; i++) {
            value = (value << 8) | (buffer[i] & 255);
        }
        return value;
    }

    public final long readVarint(ExtractorInput extractorInput, boolean readUnknownLength, boolean removeLengthMask, int maxLengthBytes) throws IOException {
        if (this.readState == 0) {
            // End of input on the first byte returns -1 before any state changes.
            if (!extractorInput.readFully(this.buffer, 0, 1, readUnknownLength)) {
                return -1L;
            }
            int firstByte = this.buffer[0] & 255;
            int length = -1;
            int i = 0;
            while (true) {
                if (i >= 8) {
                    break;
                }
                if ((LENGTH_MASKS[i] & firstByte) == 0) {
                    i++;
                } else {
                    length = i + 1;
                    break;
                }
            }
            this.varintLength = length;
            // Only a zero first byte leaves the length at -1, because any nonzero byte has a bit
            // among the eight masks.
            if (this.varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.readState = 1;
        }
        // A varint longer than allowed returns -2 and resets readState, leaving its remaining
        // bytes unread in the input.
        if (this.varintLength > maxLengthBytes) {
            this.readState = 0;
            return -2L;
        }
        if (this.varintLength != 1) {
            extractorInput.readFully(this.buffer, 1, this.varintLength - 1);
        }
        this.readState = 0;
        return decodeVarint(this.buffer, this.varintLength, removeLengthMask);
    }
}
