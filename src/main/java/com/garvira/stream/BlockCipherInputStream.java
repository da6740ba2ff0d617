/*
 * Transforms the source stream 16 bytes at a time and hands the result back through the usual
 * InputStream reads. Every read path goes through fillOutput. fillOutput keeps one byte read
 * ahead, so it knows when a block is the last one and can drop the padding that block's final byte
 * names. Within each cycle of cycleLength blocks, only the first blocksPerCycle are run through
 * processBlock; the rest pass through unchanged. processBlock is a table-driven round function
 * that mixes state words in an order set by inverted permutations.
 */
package com.garvira.stream;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockCipherInputStream extends FilterInputStream {
    private static final byte[] finalSBox = CipherTables.sBox;
    private static final int[] table0 = CipherTables.table0;
    private static final int[] table1 = CipherTables.table1;
    private static final int[] table2 = CipherTables.table2;
    private static final int[] table3 = CipherTables.table3;

    /**
     * processBlock reads ks[0] through ks[4*rounds+3]: four for the initial XOR, four for each
     * middle round and four for the last.
     */
    private final int[] roundKeys;
    /**
     * Scratch words that every block reuses.
     */
    private final int[] state = new int[4];
    /**
     * processBlock uses rows 0 to 3, and each row's values index the four state words, so it needs
     * four rows holding values 0 to 3.
     */
    private final byte[][] inverse;
    private final int rounds;
    private final byte[] inputBlock = new byte[16];
    private final byte[] outputBlock = new byte[16];

    private final int cycleLength;
    private final int blocksPerCycle;
    /**
     * Runs from 1 to cycleLength. With blocksPerCycle 2 and cycleLength 5, blocks 1 and 2 are
     * transformed, blocks 3 to 5 are copied, and then the count goes back to 1.
     */
    private int blockCount = 1;

    /**
     * Integer.MAX_VALUE means nothing has been read ahead yet. After that it holds the next source
     * byte, or -1 once the source has ended.
     */
    private int lookahead = Integer.MAX_VALUE;
    /**
     * Both start at 16, so the first fillOutput call reads a block.
     */
    private int outputPos = 16;
    private int outputLimit = 16;


    public BlockCipherInputStream(InputStream in, int rounds,
                                  byte[] key, byte[][] permutations) {
        this(in, rounds, key, permutations, 100, 100);
    }


    public BlockCipherInputStream(InputStream in, int rounds,
                                  byte[] key, byte[][] permutations,
                                  int nBlocksPerCycle, int cycleLength) {
        super(new BufferedInputStream(in, 4096));

        this.rounds = rounds;
        roundKeys = CipherTables.expandKey(key, rounds);

        // Store the inverse of each permutation.
        byte[][] _inverse = new byte[permutations.length][];
        for (int i = 0; i < permutations.length; i++) {
            _inverse[i] = new byte[permutations[i].length];
            for (int j = 0;j < permutations[i].length; j++) {
                // Swaps index and value. The permutation {2,0,3,1} gives {1,3,0,2}.
                _inverse[i][permutations[i][j]] = (byte)j;
            }
        }
        this.inverse = _inverse;

        blocksPerCycle = nBlocksPerCycle;
        this.cycleLength = cycleLength;
    }


    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readLimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
    }


    @Override
    public int read() throws IOException {
        fillOutput();
        if (outputPos >= outputLimit) return -1;
        return outputBlock[outputPos++] & 0xFF;
    }


    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }


    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int i = off;
        int end = off + len;
        while (i < end) {
            fillOutput();
            if (outputPos >= outputLimit) {
                // Returns -1 only when no byte was copied. Otherwise it returns the partial count.
                if (i == off) return -1;
                else return i - off;
            }

            b[i++] = outputBlock[outputPos++];
        }
        return len;
    }


    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n && read() != -1) skipped++;
        return skipped;
    }


    @Override
    public int available() throws IOException {
        // May block while a whole block is read. It counts only the bytes left in the current
        // block.
        fillOutput();
        return outputLimit - outputPos;
    }


    @Override
    public void close() throws IOException {
        super.close();
    }


    // Once the current block is used up, reads and transforms the next 16-byte block.
    // At the end of the stream the last byte of the final block gives the padding to strip.
    private int fillOutput() throws IOException {
        if (lookahead == Integer.MAX_VALUE) lookahead = in.read();

        if (outputPos == 16) {
            inputBlock[0] = (byte)lookahead;
            // A block is needed but the source has ended. An empty source lands here on the first
            // read instead of returning -1.
            if (lookahead < 0) throw new IllegalStateException("unexpected block size");

            int pos = 1;
            int nRead;
            do {
                nRead = in.read(inputBlock, pos, 16 - pos);
                if (nRead <= 0) break;
                pos += nRead;
            } while (pos < 16);

            // The source ended partway through a block.
            if (pos < 16) throw new IllegalStateException("unexpected block size");

            // When the two values are equal, every block is transformed and blockCount is not
            // kept. The default constructor's 100 and 100 take this path.
            if (blocksPerCycle == cycleLength) {
                processBlock(inputBlock, outputBlock);
            } else {
                // Only the first blocksPerCycle blocks of each cycle are transformed; the rest are copied.
                if (blockCount <= blocksPerCycle) {
                    processBlock(inputBlock, outputBlock);
                } else {
                    System.arraycopy(inputBlock, 0, outputBlock, 0, inputBlock.length);
                }
                blockCount = blockCount < cycleLength? blockCount + 1: 1;
            }

            lookahead = in.read();
            outputPos = 0;
            // If the source ends after this block and its last output byte is 4, outputLimit is
            // 12, so the last four bytes are never returned.
            outputLimit = lookahead < 0? 16 - (outputBlock[15] & 0xFF): 16;
        }

        return outputLimit;
    }


    // Table-driven round transform of one 16-byte block.
    private void processBlock(byte[] input, byte[] output) {
        int[] s = state;
        int[] ks = roundKeys;
        // Packs the bytes big-endian. input[0] needs no mask because shifting by 24 pushes its
        // sign-extension bits out.
        s[0] = (((input[0] << 24) | ((input[1] & 0xFF) << 16) | ((input[2] & 0xFF) << 8) | (input[3] & 0xFF)) ^ ks[0]);
        s[1] = (((input[4] << 24) | ((input[5] & 0xFF) << 16) | ((input[6] & 0xFF) << 8) | (input[7] & 0xFF)) ^ ks[1]);
        s[2] = (((input[8] << 24) | ((input[9] & 0xFF) << 16) | ((input[10] & 0xFF) << 8) | (input[11] & 0xFF)) ^ ks[2]);
        s[3] = (((input[12] << 24) | ((input[13] & 0xFF) << 16) | ((input[14] & 0xFF) << 8) | (input[15] & 0xFF)) ^ ks[3]);

        int[] T0 = table0;
        int[] T1 = table1;
        int[] T2 = table2;
        int[] T3 = table3;

        byte[][] sd = inverse;
        byte[] sd0 = sd[0];
        byte[] sd1 = sd[1];
        byte[] sd2 = sd[2];
        byte[] sd3 = sd[3];

        int t0;
        int t1;
        int t2;
        int t3;
        int round = 1;
        int roundOffset = 4;

        while (round < rounds) {
            // Output word i takes its top byte from word sd0[i], its next byte from sd1[i], and so
            // on.
            int s0 = s[sd0[0]];
            int s1 = s[sd0[1]];
            int s2 = s[sd0[2]];
            int s3 = s[sd0[3]];

            // The unsigned shift by 24 already gives 0 to 255, so only the lower bytes need a 0xFF
            // mask.
            t0 = T0[s0 >>> 24] ^ T1[(s[sd1[0]] >>> 16) & 0xFF] ^ T2[(s[sd2[0]] >>> 8) & 0xFF] ^ T3[s[sd3[0]] & 0xFF] ^ ks[roundOffset];
            t1 = T0[s1 >>> 24] ^ T1[(s[sd1[1]] >>> 16) & 0xFF] ^ T2[(s[sd2[1]] >>> 8) & 0xFF] ^ T3[s[sd3[1]] & 0xFF] ^ ks[roundOffset + 1];
            t2 = T0[s2 >>> 24] ^ T1[(s[sd1[2]] >>> 16) & 0xFF] ^ T2[(s[sd2[2]] >>> 8) & 0xFF] ^ T3[s[sd3[2]] & 0xFF] ^ ks[roundOffset + 2];
            t3 = T0[s3 >>> 24] ^ T1[(s[sd1[3]] >>> 16) & 0xFF] ^ T2[(s[sd2[3]] >>> 8) & 0xFF] ^ T3[s[sd3[3]] & 0xFF] ^ ks[roundOffset + 3];

            s[0] = t0;
            s[1] = t1;
            s[2] = t2;
            s[3] = t3;
            round++;
            roundOffset += 4;
        }

        // Last round: each byte goes through finalSBox and is XORed with the matching byte of the
        // final round-key word.
        t0 = ks[roundOffset];
        byte[] p = finalSBox;
        byte[] pd0 = sd0;
        byte[] pd1 = sd1;
        byte[] pd2 = sd2;
        byte[] pd3 = sd3;

        output[0] = (byte)((p[s[pd0[0]] >>> 24] ^ (t0 >>> 24)));
        output[1] = (byte)((p[(s[pd1[0]] >>> 16) & 0xFF] ^ (t0 >>> 16)));
        output[2] = (byte)((p[(s[pd2[0]] >>> 8) & 0xFF] ^ (t0 >>> 8)));
        output[3] = (byte)(p[s[pd3[0]] & 0xFF] ^ t0);

        t0 = ks[roundOffset + 1];
        output[4] = (byte)((p[s[pd0[1]] >>> 24] ^ (t0 >>> 24)));
        output[5] = (byte)((p[(s[pd1[1]] >>> 16) & 0xFF] ^ (t0 >>> 16)));
        output[6] = (byte)((p[(s[pd2[1]] >>> 8) & 0xFF] ^ (t0 >>> 8)));
        output[7] = (byte)(p[s[pd3[1]] & 0xFF] ^ t0);

        t0 = ks[roundOffset + 2];
        output[8] = (byte)((p[s[pd0[2]] >>> 24] ^ (t0 >>> 24)));
        output[9] = (byte)((p[(s[pd1[2]] >>> 16) & 0xFF] ^ (t0 >>> 16)));
        output[10] = (byte)((p[(s[pd2[2]] >>> 8) & 0xFF] ^ (t0 >>> 8)));
        output[11] = (byte)(p[s[pd3[2]] & 0xFF] ^ t0);

        t0 = ks[roundOffset + 3];
        output[12] = (byte)((p[s[pd0[3]] >>> 24] ^ (t0 >>> 24)));
        output[13] = (byte)((p[(s[pd1[3]] >>> 16) & 0xFF] ^ (t0 >>> 16)));
        output[14] = (byte)((p[(s[pd2[3]] >>> 8) & 0xFF] ^ (t0 >>> 8)));
        output[15] = (byte)(p[s[pd3[3]] & 0xFF] ^ t0);
    }
}
