/*
 * Parses a feature indicator once, in the constructor. Data of four or more bytes is read: the
 * first byte gives three flag bits, two bytes found through indexOf give the data storage SFI and
 * a second value, and the bytes from a third index on form the remainder. Shorter data leaves the
 * flags false, the numbers 0 and the remainder a single zero byte.
 */
package com.sdk.feature;

import com.app.tlv.TlvUtils;
import com.s.data.ByteContainer;
import com.s.du.HexUtil;
import com.s.text.Describer;
import com.sdk.bytes.ByteInfo;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class FeatureIndicator implements ByteContainer {
    private static final byte[] encodedName = {};
    private static final int encodedSeed;
    private final byte[] data;
    private final ByteInfo firstByte;
    private final int firstOffset;
    public final int dataStorageSfi;
    private final int secondOffset;
    private final int secondValue;
    public final byte[] remainder;
    public final boolean dataStorageEnabled;
    public final boolean tearingRecoveryEnabled;
    public final boolean extendedLoggingEnabled;
    public final boolean longEnough;

    static {
        encodedSeed = 158;
    }

    public FeatureIndicator(byte[] data) {
        this.data = data;
        this.firstOffset = 3;
        this.secondOffset = 3;
        boolean hasFlags;
        if(this.data.length > this.firstOffset) {
            hasFlags = true;
        }
        else {
            hasFlags = false;
        }
        this.longEnough = hasFlags;
        this.firstByte = hasFlags ? new ByteInfo(ArraysKt.first(this.data)) : new ByteInfo((byte) 0);
        // Read unsigned with the low three bits dropped: a byte of 88 gives 88 >> 3 = 11.
        this.dataStorageSfi = hasFlags ? HexUtil.toUnsignedInt(this.data[indexOf(ByteInfo.Bit.SECOND)]) >> this.firstOffset : 0;
        this.secondValue = hasFlags ? HexUtil.toUnsignedInt(this.data[indexOf(ByteInfo.Bit.THIRD)]) : 0;
        this.remainder = hasFlags ? ArraysKt.copyOfRange(this.data,indexOf(ByteInfo.Bit.FOURTH),this.data.length) : new byte[]{(byte)0};

        boolean enabled;
        if(this.firstByte.isBitSet(ByteInfo.Bit.FIRST)) {
            // Needs the first flag bit plus an SFI and second value both above zero; a set bit
            // with SFI 0 still gives false.
            enabled = this.dataStorageSfi > 0 && this.secondValue > 0;
        }
        else {
            enabled = false;
        }

        this.dataStorageEnabled = enabled;
        this.tearingRecoveryEnabled = this.firstByte.isBitSet(ByteInfo.Bit.THIRD);
        this.extendedLoggingEnabled = this.firstByte.isBitSet(ByteInfo.Bit.SECOND);
    }

    public String describe() {
        return Describer.describe(this);
    }

    @Override
    public byte[] toByteArray() {
        // Hands out the array the constructor received; the parsed fields are computed once and do
        // not follow later changes to it.
        return this.data;
    }

    @Override
    public void clear() {
        TlvUtils.clearBytes(this.data);
    }

    @Override
    public String toString() {
        return this.describe();
    }

    public FeatureIndicator copy() {
        // Copies the bytes first so the new indicator parses its own array.
        return new FeatureIndicator(Arrays.copyOf(this.data, this.data.length));
    }

    // Reads the index of the given bit through a method looked up by its encoded name
    private static int indexOf(ByteInfo.Bit bit) {
        try {
            byte seed = (byte) 0;
            Object[] name = new Object[1];
            decodeName(seed, seed, (byte) (seed - 1), name);
            // Finds a public no-argument method of ByteInfo.Bit by the built name and invokes it
            // on bit, expecting an Integer index.
            return (Integer) ByteInfo.Bit.class.getMethod((String) name[0], null).invoke(bit, null);
        } catch (Throwable e) {
            // A failure inside the invoked method arrives wrapped with the real error as its
            // cause, so the cause is rethrown when present.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    // Decodes the name stored in encodedName
    private static void decodeName(int base, short count, byte start, Object[] out) {
        int index = start + 4;
        int length = count * 3;
        int value = 111 - base * 2;
        byte[] source = encodedName;
        byte[] result = new byte[length + 7];
        int last = length + 6;
        int position;
        if (source == null) {
            value = index + -last - 1;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int next = position + 1;
            index++;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            value = value + -source[index] - 1;
            position = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
