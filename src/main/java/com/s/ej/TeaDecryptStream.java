/*
 * Decrypts a stream 8 bytes at a time by running a TEA-like round function backward over two
 * 32-bit halves. When mode is CBC, it xors each result with the previous ciphertext block. Four
 * subkeys come from a 64-bit value built from data[0] (high half) and data[1] (low half), combined
 * with key. fillBuffer reads whole blocks, decrypts them (or passes some through raw when the
 * counter limits differ), and reads one byte ahead so the final block's last byte can set how many
 * bytes to drop. read, skip and available serve bytes from the decrypted buffer.
 */
package com.s.ej;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts a TEA stream.
 */
public class TeaDecryptStream extends FilterInputStream {

    /**
     * (sqrt(5) - 1) * 2^15 is about 40503.4; it truncates to int 40503, and narrowing to short
     * wraps it to -25033, the value every later use sees.
     */
    private final static short goldenRatio = (short)((Math.sqrt(5) - 1) * Math.pow(2, 15));

    private byte[] buffer;

    private int bufferPos;

    private int bufferLimit;
    /**
     * Look-ahead byte: Integer.MAX_VALUE means not yet read, and a negative value means the
     * current block is the last.
     */
    private int nextByte;
    private int roundCounter;
    private final int rekeyInterval;
    private final int counterLimit;

    private int subkeyA, subkeyB, subkeyC, subkeyD;

    private int rounds;

    /**
     * Chaining applies only when mode is 3; any other mode decrypts each block on its own.
     */
    public static final int CBC = 3;

    private byte[] iv;

    private byte[] chainBlock;

    private int mode;

    public TeaDecryptStream(InputStream properties, int[] data, int key, byte[] block, int roundCount, int valueLength) throws IOException {
        this(properties, data, key, block, roundCount, valueLength, 100, 100);
    }

    /**
     * properties is the source stream, data supplies the two key words, key is the mixing value
     * for setKey, block is the CBC IV, and valueLength sets the mode.
     */
    public TeaDecryptStream(InputStream properties, int[] data, int key, byte[] block, int roundCount, int valueLength, int counterKey, int keyLength) throws IOException {
        super(new BufferedInputStream(properties, 4096));
        this.roundCounter = 1;
        this.nextByte = Integer.MAX_VALUE;
        this.buffer = new byte[8];
        this.iv = new byte[8];
        this.chainBlock = new byte[8];
        this.bufferPos = 8;
        this.bufferLimit = 8;
        // Clamps the rounds to 5..16, so 3 gives 5 and 32 gives 16.
        this.rounds = Math.min(Math.max(roundCount, 5), 16);
        this.mode = valueLength;
        if (this.mode == CBC) {
            // block is read only in CBC mode, and it then needs at least 8 bytes.
            System.arraycopy(block, 0, this.iv, 0, 8);
        }
        long subkeyAB = (long)data[1] & 0xFFFFFFFFL;
        long subkeyCD = (long)data[0] & 0xFFFFFFFFL;
        // data needs at least two entries; masking stops a negative data[1] from filling the high
        // half with ones.
        long keyL = subkeyAB | subkeyCD << 32;
        this.setKey(keyL, key);
        this.rekeyInterval = counterKey;
        this.counterLimit = keyLength;
    }

    public int read() throws IOException {
        this.fillBuffer();
        // Returns the next byte as 0..255, or -1 once the final block's readable bytes are used
        // up.
        return this.bufferPos >= this.bufferLimit ? -1 : this.buffer[this.bufferPos++] & 255;
    }

    public int read(byte[] buf, int offset, int len) throws IOException {
        int end = offset + len;

        for (int i = offset; i < end; ++i) {
            this.fillBuffer();
            if (this.bufferPos >= this.bufferLimit) {
                if (i == offset) {
                    return -1;
                }
                // This equals i - offset, the number of bytes copied before the end was reached.
                return len - (end - i);
            }
            buf[i] = this.buffer[this.bufferPos++];
        }
        return len;
    }

    public long skip(long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            if (this.read() == -1) {
                break;
            }
            ++skipped;
        }
        return skipped;
    }

    public int available() throws IOException {
        this.fillBuffer();
        return this.bufferLimit - this.bufferPos;
    }

    public boolean markSupported() {
        return false;
    }

    private void setKey(long keyMask, int mask) {
        // A mask of zero derives all four subkeys from keyMask alone; any other value is mixed
        // into subkeys C and D.
        if (mask == 0) {
            this.setKeyFromLong(keyMask);
        } else {
            // subkeyA is the low half and subkeyB the high half; for example, with a low word of 5
            // and a mask of 2, subkeyC is 10 and subkeyD is 7.
            this.subkeyA = (int) keyMask;
            this.subkeyC = this.subkeyA * mask;
            this.subkeyD = mask ^ this.subkeyA;
            this.subkeyB = (int) (keyMask >> 32);
        }

    }

    private void setKeyFromLong(long keyMask) {
        this.subkeyA = (int)keyMask;
        // keyMask >> 3 is a signed shift; the 64-bit product with goldenRatio, shifted right 32,
        // keeps bits 32 to 63 of that product.
        this.subkeyC = (int)((keyMask >> 3) * (long)goldenRatio >> 32);
        this.subkeyD = (int)(keyMask >> 32);
        // Adding the negative short makes subkeyB the low 32 bits of (keyMask >> 3) - 25033.
        this.subkeyB = (int)((keyMask >> 3) + goldenRatio);
    }

    private void cryptBlock() {
        if (this.mode == CBC) {
            // Keeps the ciphertext, because it becomes the chaining value for the next block.
            System.arraycopy(this.buffer, 0, this.chainBlock, 0, this.buffer.length);
        }

        // Bytes 0-3 form rightValue and bytes 4-7 form leftValue, big-endian; the masks stop the
        // sign extension of negative bytes.
        int rightValue = ((this.buffer[0] << 24) & 0xFF000000) + ((this.buffer[1] << 16) & 0xFF0000) + ((this.buffer[2] << 8) & 0xFF00) + (this.buffer[3] & 255);
        int leftValue = ((this.buffer[4] << 24) & 0xFF000000) + ((this.buffer[5] << 16) & 0xFF0000) + ((this.buffer[6] << 8) & 0xFF00) + (this.buffer[7] & 255);

        int rightLeftShift;
        // Each round undoes leftValue and then rightValue. The schedule term (rounds - i) *
        // goldenRatio falls by one step per round, so with 5 rounds the multipliers are 5, 4, 3, 2
        // and 1.
        for (int i = 0; i < this.rounds; ++i) {
            rightLeftShift = rightValue << 4;
            int rightRightShift = rightValue >>> 5;
            // Java applies + before ^, so this parses as ((rounds - i) * goldenRatio + rightValue)
            // ^ (rightLeftShift + subkeyD) ^ (subkeyB + rightRightShift), with all arithmetic
            // wrapping modulo 2^32.
            leftValue -= (rounds - i) * goldenRatio + rightValue ^ (rightLeftShift + this.subkeyD) ^ subkeyB + rightRightShift;
            rightLeftShift = leftValue << 4;
            int leftRightShift = leftValue >>> 5;
            // Parses as (rightLeftShift + subkeyA) ^ ((rounds - i) * goldenRatio + leftValue) ^
            // (subkeyC + leftRightShift), where rightLeftShift now holds leftValue << 4.
            rightValue -= rightLeftShift + this.subkeyA ^ (rounds - i) * goldenRatio + leftValue ^ subkeyC + leftRightShift;
        }

        // The halves go back in the order they were read, with rightValue in bytes 0-3.
        this.buffer[0] = (byte)(rightValue >> 24);
        this.buffer[1] = (byte)(rightValue >> 16);
        this.buffer[2] = (byte)(rightValue >> 8);
        this.buffer[3] = (byte)rightValue;
        this.buffer[4] = (byte)(leftValue >> 24);
        this.buffer[5] = (byte)(leftValue >> 16);
        this.buffer[6] = (byte)(leftValue >> 8);
        this.buffer[7] = (byte)leftValue;
        if (this.mode == CBC) {
            this.xorIv();
            // The saved ciphertext becomes the chaining value for the next block.
            System.arraycopy(this.chainBlock, 0, this.iv, 0, this.chainBlock.length);
        }

    }

    private void xorIv() {
        for (int i = 0; i < 8; ++i) {
            this.buffer[i] ^= this.iv[i];
        }

    }

    private int fillBuffer() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }

        // A new block is fetched only after all 8 bytes of the current one are consumed.
        if (this.bufferPos == 8) {
            this.buffer[0] = (byte)this.nextByte;
            if (this.nextByte < 0) {
                // An empty source throws here on its first read instead of reporting the end of
                // the stream.
                throw new IllegalStateException("unexpected block size");
            }

            int offset = 1;
            do {
                int availableBytes = this.in.read(this.buffer, offset, 8 - offset);
                if (availableBytes <= 0) {
                    break;
                }
                offset += availableBytes;
            } while (offset < 8);

            if (offset < 8) {
                // A source whose length is not a multiple of 8 throws here when the short last
                // block is reached.
                throw new IllegalStateException("unexpected block size");
            }

            // Equal limits turn the counter off, so every block is decrypted, as with the defaults
            // of 100 and 100.
            if (this.rekeyInterval == this.counterLimit) {
                this.cryptBlock();
            } else {
                // For example, rekeyInterval 1 and counterLimit 3 decrypt one block and pass the
                // next two through raw, repeating.
                if (this.roundCounter <= this.rekeyInterval) {
                    this.cryptBlock();
                }

                this.advanceRoundCounter();
            }

            this.nextByte = this.in.read();
            this.bufferPos = 0;
            // A final byte of 8 leaves no readable bytes, so a last block made wholly of padding
            // yields nothing.
            this.bufferLimit = this.nextByte < 0 ? 8 - (this.buffer[8 - 1] & 255) : 8;
        }

        return this.bufferLimit;
    }

    private void advanceRoundCounter() {
        // Wraps to 1 after counterLimit, so positions run from 1 to counterLimit.
        if (this.roundCounter < this.counterLimit) {
            ++this.roundCounter;
        } else {
            this.roundCounter = 1;
        }

    }
}
