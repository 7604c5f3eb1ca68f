/*
 * Decodes a Base64 string, decrypts it with the 256-bit-block Rijndael cipher under a 16-byte key
 * built from a fixed string, and returns the text before the first zero byte. The one method
 * throws IllegalArgumentException on null, empty or misaligned input.
 */
package com.renlevel.ui.screens.home

import org.bouncycastle.crypto.engines.RijndaelEngine
import org.bouncycastle.crypto.params.KeyParameter
import java.util.Base64

object Decryptor {

    fun decrypt(s:String?):String{

        val encodedB64 = s

        val secretKey ="REPLACE_WITH_KEY"

        if (encodedB64.isNullOrEmpty()) throw IllegalArgumentException("encodedB64 is null/empty")

        // Rijndael-256 block cipher: RijndaelEngine(256) -> 32-byte block
        val blockSize = 32

        // Copy key and pad/truncate to 16 bytes.
        val keyBytes = ByteArray(16) // default 128-bit
        val rawKey = secretKey.toByteArray(Charsets.ISO_8859_1)
        // Keys longer than 16 bytes are cut to 16; shorter keys keep trailing zero bytes.
        System.arraycopy(rawKey, 0, keyBytes, 0, minOf(rawKey.size, keyBytes.size))
        // Now keyBytes is exactly 16 bytes (128-bit) with zero padding if needed.

        val encrypted = Base64.getDecoder().decode(encodedB64)
        // For example, 64 decoded bytes make two blocks, while 40 bytes are rejected.
        if (encrypted.size % blockSize != 0) {
            throw IllegalArgumentException("Ciphertext length must be multiple of $blockSize bytes (Rijndael-256 block). Got ${encrypted.size}")
        }

        val decrypted = ByteArray(encrypted.size)

        // ECB decrypt blocks
        var offset = 0
        // Each 32-byte block is decrypted on its own with a fresh engine and written at the same
        // offset in the output.
        while (offset < encrypted.size) {
            if (offset + blockSize > encrypted.size) throw IllegalArgumentException("Block offset out of range")

            val engine = RijndaelEngine(256)
            engine.init(false, KeyParameter(keyBytes))

            val inBlock = encrypted
            val outBlock = ByteArray(blockSize)
            engine.processBlock(inBlock, offset, outBlock, 0)

            System.arraycopy(outBlock, 0, decrypted, offset, blockSize)
            offset += blockSize
        }

        var end = 0
        // Zero padding is cut here, so a zero byte inside the plaintext also ends the returned
        // text.
        while (end < decrypted.size && decrypted[end] != 0.toByte()) end++

        val f=String(decrypted, 0, end, Charsets.ISO_8859_1)
        return f
    }
}
