/*
 * Decrypts a stream in 8-byte blocks by running BlockCipher backward. When mode is CBC, it also
 * xors each result with the previous ciphertext block. fillBuffer refills an 8-byte buffer one
 * block at a time and then reads one byte ahead; when that read hits the end, the block just
 * decrypted is the last one, and its final byte gives how many padding bytes to drop. read, skip
 * and available serve bytes from that buffer. When the two counter limits differ, some blocks pass
 * through undecrypted.
 */
package com.s.ej;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FeistelDecryptStream extends FilterInputStream {

    private FeistelKey state;

    private byte[] buffer;

    private int bufferPos;

    private int bufferLimit;
    /**
     * Look-ahead byte: Integer.MAX_VALUE means nothing has been read yet, and a negative value
     * means the source ended after the current block.
     */
    private int pendingByte;
    /**
     * Position in a cycle running from 1 to counterLimit; only blocks whose position is at most
     * rekeyInterval are decrypted.
     */
    private int roundCounter;
    private final int rekeyInterval;
    private final int counterLimit;

    private final int rounds;

    static final int CBC = 2;

    private byte[] iv;

    private byte[] prevBlock;

    private int mode;

    private int[] keyWords;

    public FeistelDecryptStream(InputStream src, int[] key, byte[] iv, int k1, boolean k2, int mode) throws IOException {
        this(src, key, iv, k1, k2, mode, 100, 100);
    }

    public FeistelDecryptStream(InputStream src, int[] key, byte[] iv, int k1, boolean k2, int mode, int counterKey, int keyLength) throws IOException {
        super(new BufferedInputStream(src, 4096));
        this.roundCounter = 1;
        this.pendingByte = Integer.MAX_VALUE;
        // Clamps the rounds to 3..16, so a k1 of 0 gives 3 and a k1 of 20 gives 16.
        this.rounds = Math.min(Math.max(k1, 3), 16);
        this.buffer = new byte[8];
        this.iv = new byte[8];
        this.prevBlock = new byte[8];
        this.keyWords = new int[2];
        // A position of 8 marks the buffer as used up, so the first read fetches a block.
        this.bufferPos = 8;
        this.bufferLimit = 8;
        this.mode = mode;
        if (mode == CBC) {
            // iv is read only in CBC mode, and it then needs at least 8 bytes.
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        this.state = new FeistelKey(key, this.rounds, true, k2);
        this.rekeyInterval = counterKey;
        this.counterLimit = keyLength;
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
                // This equals i - off: with off 0 and len 10, hitting the end at i 6 returns 10 -
                // 4 = 6.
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
        // Counts only the bytes left in the current decrypted block, not the bytes still waiting
        // in the source.
        fillBuffer();
        return bufferLimit - bufferPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    private void cryptBlock() {
        if (mode == CBC) {
            // Keeps the ciphertext, because the next block chains on this ciphertext and not on
            // the plaintext.
            System.arraycopy(this.buffer, 0, this.prevBlock, 0, this.buffer.length);
        }
        // Packs bytes 0-3 and 4-7 big-endian into the two halves; masking each shifted byte stops
        // a negative byte's sign extension from corrupting the higher bits.
        BlockCipher.crypt(((int)(buffer[0] << 24) & (int)0xFF000000) + ((int)(buffer[1] << 16) & 0xFF0000) + ((int)(buffer[2] << 8) & 0xFF00) + ((int)(buffer[3]) & 0xFF), ((int)(buffer[4] << 24) & (int)0xFF000000) + ((int)(buffer[5] << 16) & 0xFF0000) + ((int)(buffer[6] << 8) & 0xFF00) + ((int)(buffer[7]) & 0xFF), false, rounds, state.subkeys, state.sboxes, keyWords);
        buffer[0] = (byte) (keyWords[0] >> 24);
        buffer[1] = (byte) (keyWords[0] >> 16);
        buffer[2] = (byte) (keyWords[0] >> 8);
        buffer[3] = (byte) (keyWords[0]);
        buffer[4] = (byte) (keyWords[1] >> 24);
        buffer[5] = (byte) (keyWords[1] >> 16);
        buffer[6] = (byte) (keyWords[1] >> 8);
        buffer[7] = (byte) (keyWords[1]);
        if (mode == CBC) {
            this.xorIv();
            // The saved ciphertext becomes the chaining value for the next block.
            System.arraycopy(this.prevBlock, 0, this.iv, 0, this.prevBlock.length);
        }
    }

    private void xorIv() {
        for (int i = 0; i < 8; i ++) {
            buffer[i] ^= this.iv[i];
        }
    }

    private int fillBuffer() throws IOException {
        if (pendingByte == Integer.MAX_VALUE) {
            pendingByte = in.read();
        }
        // A new block is fetched only after all 8 bytes of the current one are consumed.
        if (bufferPos == 8) {
            buffer[0] = (byte) pendingByte;
            if (pendingByte < 0) {
                // An empty source throws here on its first read instead of reporting the end of
                // the stream.
                throw new IllegalStateException("unexpected block size");
            }
            int off = 1;
            do {
                int read = in.read(buffer, off, 8 - off);
                if (read <= 0) {
                    break;
                }
                off += read;
            } while (off < 8);
            if (off < 8) {
                // A source whose length is not a multiple of 8 throws here when the short last
                // block is reached.
                throw new IllegalStateException("unexpected block size");
            }
            // Equal limits turn the counter off, so every block is decrypted; the defaults of 100
            // and 100 fall in this case.
            if (rekeyInterval == counterLimit) {
                cryptBlock();
            } else {
                // For example, rekeyInterval 2 and counterLimit 4 decrypt blocks 1 and 2, pass
                // blocks 3 and 4 through raw, and then start again at 1.
                if (roundCounter <= rekeyInterval) {
                    cryptBlock();
                }
                advanceRoundCounter();
            }
            pendingByte = in.read();
            bufferPos = 0;
            // A final byte of 3 leaves 5 readable bytes. A value above 8 makes the limit negative,
            // and reads then report the end at once.
            bufferLimit = pendingByte < 0 ? 8 - (buffer[8 - 1] & 0xFF) : 8;
        }
        return bufferLimit;
    }

    private void advanceRoundCounter() {
        // Wraps to 1 after counterLimit, so positions run from 1 to counterLimit.
        if (roundCounter < counterLimit) {
            ++roundCounter;
        } else {
            roundCounter = 1;
        }
    }
}
