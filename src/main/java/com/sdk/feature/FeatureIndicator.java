package com.sdk.feature;

import com.sdk.data.BitFlags;
import com.sdk.model.ByteData;
import com.sdk.security.Wiper;
import com.sdk.util.ByteUtil;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class FeatureIndicator implements ByteData {
    private static final byte[] encodedName = {};
    private static final int encodedSeed;
    private final byte[] data;
    private final BitFlags tagReader;
    private final int firstOffset;
    public final int firstValue;
    private final int secondOffset;
    private final int secondValue;
    public final byte[] remainder;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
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
        this.tagReader = hasFlags ? new BitFlags(ArraysKt.first(this.data)) : new BitFlags(null, 1, null);
        this.firstValue = hasFlags ? ByteUtil.toUnsigned(this.data[indexOf(BitFlags.Bit.SECOND)]) >> this.firstOffset : 0;
        this.secondValue = hasFlags ? ByteUtil.toUnsigned(this.data[indexOf(BitFlags.Bit.THIRD)]) : 0;
        this.remainder = hasFlags ? ArraysKt.copyOfRange(this.data,indexOf(BitFlags.Bit.FOURTH),this.data.length) : new byte[]{(byte)0};

        boolean enabled;
        if(this.tagReader.isSet(BitFlags.Bit.FIRST)) {
            enabled = this.firstValue > 0 && this.secondValue > 0;
        }
        else {
            enabled = false;
        }

        this.flagOne = enabled;
        this.flagTwo = this.tagReader.isSet(BitFlags.Bit.THIRD);
        this.flagThree = this.tagReader.isSet(BitFlags.Bit.SECOND);
    }

    public String describe() {
        return ByteData.Companion.describe(this);
    }

    @Override
    public byte[] toByteArray() {
        return this.data;
    }

    @Override
    public void clear() {
        Wiper.wipe(this.data);
    }

    @Override
    public String toString() {
        return this.describe();
    }

    public FeatureIndicator copy() {
        return new FeatureIndicator(Arrays.copyOf(this.data, this.data.length));
    }

    // Reads the index of the given bit through a method looked up by its encoded name
    private static int indexOf(BitFlags.Bit bit) {
        try {
            byte seed = (byte) 0;
            Object[] name = new Object[1];
            decodeName(seed, seed, (byte) (seed - 1), name);
            return (Integer) BitFlags.Bit.class.getMethod((String) name[0], null).invoke(bit, null);
        } catch (Throwable e) {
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
