/*
 * Decrypts a stream by xoring each block, 4 to 8 bytes long, with bytes from a keystream that
 * KeySchedule advances one step per xored block. The two seed arrays come from the constructor
 * ints, each mixed with aad, and the block size is mixed into the first seed. fillBuffer fetches a
 * whole block, transforms it, and reads one byte ahead so that the last block can drop its
 * padding. read, skip and available serve bytes from that buffer. Because xor undoes itself,
 * applying the same transform to the plaintext gives back the input.
 */
package com.s.ej;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeystreamDecryptStream extends FilterInputStream {

    private long[] keyA;

    private long[] keyB;

    private byte[] buffer;

    private int bufferPos;

    private int bufferLimit;
    /**
     * Look-ahead byte: Integer.MAX_VALUE means nothing has been read yet, and a negative value
     * means the current block is the last.
     */
    private int pendingByte;
    private int roundCounter;
    private final int rekeyInterval;
    private final int counterLimit;

    private final int blockSize;

    /**
     * Selects which of the four keystream slots the next xored block uses; it cycles through 0, 1,
     * 2 and 3.
     */
    private short blockIndex;

    public KeystreamDecryptStream(InputStream src, int k1, int k2, short k3, int k4, int aad) throws IOException {
        this(src, k1, k2, k3, k4, aad, 100, 100);
    }

    public KeystreamDecryptStream(InputStream src, int k1, int k2, short k3, int k4, int aad, int counterKey, int key) throws IOException {
        super(new BufferedInputStream(src, 4096));
        this.roundCounter = 1;
        this.pendingByte = Integer.MAX_VALUE;
        // Clamps k3 to 4..8, so 2 gives 4 and 12 gives 8.
        this.blockSize = Math.min(Math.max(k3, 4), 8);
        this.buffer = new byte[this.blockSize];
        this.keyA = new long[4];
        this.keyB = new long[4];
        this.bufferPos = this.blockSize;
        this.bufferLimit = this.blockSize;
        // Because blockSize enters this seed, the same keys with another block size give a
        // different keystream.
        this.keyA = KeySchedule.expandKey(k1 ^ aad, this.blockSize ^ aad);
        this.keyB = KeySchedule.expandKey(k2 ^ aad, k4 ^ aad);
        this.rekeyInterval = counterKey;
        this.counterLimit = key;
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        if (bufferPos >= bufferLimit) {
            return -1;
        }
        return buffer[bufferPos++] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        for (int i = off, max = off + len; i < max; ++i) {
            fillBuffer();
            if (bufferPos >= bufferLimit) {
                if (i == off) {
                    return -1;
                }
                // This equals i - off, the number of bytes copied before the end was reached.
                return len - (max - i);
            }
            b[i] = buffer[bufferPos++];
        }
        return len;
    }

    @Override
    public long skip(long n) throws IOException {
        long ret = 0;
        while (ret < n) {
            if (read() == -1) {
                break;
            }
            ++ret;
        }
        return ret;
    }

    @Override
    public int available() throws IOException {
        fillBuffer();
        return bufferLimit - bufferPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // XORs the current block with the next keystream word
    private void refillBuffer() {
        // Advances slot blockIndex first, then takes its low blockSize bytes lowest first:
        // buffer[0] gets bits 0-7, buffer[1] gets bits 8-15, and so on.
        KeySchedule.nextState(keyA, keyB, blockIndex);
        for (int i = 0; i < blockSize; ++i) {
            buffer[i] ^= (keyA[blockIndex] >> (8 * i) & 0xFF);
        }
        // Modulo 4 keeps the index inside the four-word arrays.
        blockIndex = (short)((blockIndex + 1) % 4);
    }

    private int fillBuffer() throws IOException {
        if (pendingByte == Integer.MAX_VALUE) {
            pendingByte = in.read();
        }
        // A new block is fetched only after all blockSize bytes of the current one are consumed.
        if (bufferPos == blockSize) {
            buffer[0] = (byte) pendingByte;
            if (pendingByte < 0) {
                // An empty source throws here on its first read instead of reporting the end of
                // the stream.
                throw new IllegalStateException("unexpected block size");
            }
            int off = 1;
            do {
                int read = in.read(buffer, off, blockSize - off);
                if (read <= 0) {
                    break;
                }
                off += read;
            } while (off < blockSize);
            if (off < blockSize) {
                // A source whose length is not a multiple of blockSize throws here at the short
                // final block.
                throw new IllegalStateException("unexpected block size");
            }
            // Equal limits mean every block is xored, which is what the defaults of 100 and 100
            // give.
            if (rekeyInterval == counterLimit) {
                refillBuffer();
            } else {
                if (roundCounter <= rekeyInterval) {
                    // Blocks that pass through don't advance blockIndex, so the keystream resumes
                    // where it stopped when xoring starts again.
                    refillBuffer();
                }
                advanceRoundCounter();
            }
            pendingByte = in.read();
            bufferPos = 0;
            // With blockSize 6 and a final byte of 2, 4 bytes of the last block are readable.
            bufferLimit = pendingByte < 0 ? blockSize - (buffer[blockSize - 1] & 0xFF) : blockSize;
        }
        return bufferLimit;
    }

    private void advanceRoundCounter() {
        if (roundCounter < counterLimit) {
            ++roundCounter;
        } else {
            roundCounter = 1;
        }
    }
}
