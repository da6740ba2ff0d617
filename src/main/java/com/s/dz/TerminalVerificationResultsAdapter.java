/*
 * Converts TerminalVerificationResults to and from a JSON hex string for Gson, and holds two
 * private routines that decode strings into the first slot of an out array. read turns the hex
 * string into bytes and copies each byte's bits into the matching ByteInfo entry; write emits
 * toHexString, or an empty string. Both decoders build their result one char at a time, calling
 * static methods that are found through MethodCache and invoked by reflection. read, write and
 * both decoders update the shared static counters stateA to stateD, and the decoders rethrow any
 * failure unchecked through sneakyThrow.
 */
package com.s.dz;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.s.du.HexUtil;
import com.s.ee.TerminalVerificationResults;
import com.s.ej.ShiftCursor;
import com.s.ej.KeystreamCursor;
import com.s.reflect.MethodCache;
import com.sdk.bytes.ByteInfo;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Gson adapter for TerminalVerificationResults. Reading sets a new TerminalVerificationResults's bytes from the hex string. Writing emits the
 * instance's hex string.
 */
public final class TerminalVerificationResultsAdapter extends TypeAdapter {
    private static final byte[] ENCODED_DATA = null;
    private static final int KEY = 0;
    /**
     * Every update to stateA, stateB, stateC and stateD takes another counter plus a constant,
     * modulo 128, so from their non-negative starting values they stay within 0..127.
     */
    private static int stateA;
    private static int stateB = 1;
    private static int stateC;
    private static int stateD;
    /**
     * longKey, intKey and charKey are each XORed with the same 64-bit constant in decodeKeyed and
     * folded into every output char; only the static initializer assigns them.
     */
    private static long longKey;
    private static int intKey;
    private static char charKey;
    /**
     * descrambleKey is passed unchanged as the second argument of the reflected "j" call for every
     * char in decodeShifted.
     */
    private static int descrambleKey;

    static {
        initStaticData();
        // stateA and stateB keep their declared values of 0 and 1; this block sets stateC to 0 and
        // stateD to 1 after initStaticData returns.
        stateC = 0;
        stateD = 1;
        longKey = 2976895532886438191L;
        intKey = 2023144767;
        charKey = '\ubd3f';
        descrambleKey = 894712127;
    }

    // The encoded data is left empty in this copy: there is nothing to set up.
    private static void initStaticData() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        int zero = 2 % 2;
        // The new instance is filled in place through getByteInfoList, so that list must already
        // hold an entry at each decoded byte index.
        TerminalVerificationResults build = new TerminalVerificationResults();
        // A JSON null token makes Gson's nextString throw IllegalStateException, so a serialized
        // null does not read back as null.
        byte[] tvr = HexUtil.fromHex(reader.nextString());
        for (int i = 0; i < tvr.length; i++) {
            // toBits gives one boolean per bit of the byte, and the inner loop reads it at each
            // Bit constant's ordinal, so the array must be at least as long as Bit.values().
            boolean[] bits = HexUtil.toBits(tvr[i]);
            for (ByteInfo.Bit bit : ByteInfo.Bit.values()) {
                build.getByteInfoList().get(i).setBit(bit, bits[bit.ordinal()]);
            }
        }
        // With stateC at 0 this sets stateD to (0 + 119) % 128 = 119.
        int counter = stateC + 119;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            int trap = 97 / 0;
        }
        return build;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        int zero = 2 % 2;
        // With stateD at 1 this sets stateC to (1 + 29) % 128 = 30.
        int counter = stateD + 29;
        stateC = counter % 128;
        int parity = counter % 2;
        // A value that is not a TerminalVerificationResults throws ClassCastException here.
        TerminalVerificationResults build = (TerminalVerificationResults) value;
        String hex;
        // A null TerminalVerificationResults or a null hex string is written as an empty string, not as a JSON null.
        if (build == null || (hex = build.toHexString()) == null) {
            hex = "";
        }
        writer.value(hex);
        // stateD does not change inside write, so this second update replaces the earlier value;
        // from stateD 1 it gives (1 + 77) % 128 = 78.
        int exitCounter = stateD + 77;
        stateC = exitCounter % 128;
        if (exitCounter % 2 != 0) {
            int trap = 33 / 0;
        }
    }

    // Shifts and descrambles each char, then optionally rotates and reverses the result; the string goes to out[0].
    private static void decodeShifted(int shift, int rotation, int length, String encoded, boolean reverse,
            Object[] out) {
        // Every Throwable raised in this method, including failures of the reflected calls,
        // reaches the outer catch and is rethrown through sneakyThrow.
        try {
            int zero = 2 % 2;
            int entryCounter = stateA + 19;
            stateB = entryCounter % 128;
            int entryParity = entryCounter % 2;
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            ShiftCursor state = new ShiftCursor();
            // result is sized by the length argument, not by the encoded string, so encoded must
            // hold at least length chars.
            char[] result = new char[length];
            state.index = 0;
            Throwable error;
            decode: while (true) {
                // Once every char is processed, the result is optionally rotated and then
                // optionally reversed before it is stored.
                if (state.index >= length) {
                    // Left rotation by the given count: for "abcde" with rotation 2, the first two
                    // chars move to positions 3 and 4 and the rest move to the front, giving
                    // "cdeab". A rotation greater than length makes arraycopy throw.
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        System.arraycopy(copy, 0, result, length - state.shift, state.shift);
                        System.arraycopy(copy, state.shift, result, 0, length - state.shift);
                        int rotateCounter = stateA + 1;
                        stateB = rotateCounter % 128;
                        if (rotateCounter % 2 == 0) {
                            int trap = 5 / 3;
                        }
                    }
                    if (reverse) {
                        int reverseCounter = stateA + 61;
                        stateB = reverseCounter % 128;
                        char[] reversed;
                        if (reverseCounter % 2 == 0) {
                            reversed = new char[length];
                            state.index = 1;
                        } else {
                            reversed = new char[length];
                            state.index = 0;
                        }
                        // The loop body never increments state.index itself. The index moves
                        // only through the reflected call below.
                        while (state.index < length) {
                            // Mirrors result into reversed: with length 4, index 0 takes result[3]
                            // and index 3 takes result[0].
                            reversed[state.index] = result[length - state.index - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                // The Method is first looked up by a numeric id;
                                // MethodCache.resolve is called only when that lookup yields null.
                                Object method = MethodCache.lookup(-1834078307);
                                if (method == null) {
                                    char lookupChar = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    // When the lookup by id yields null, the Method comes from
                                    // MethodCache.resolve. Its numeric arguments are folded from platform
                                    // calls; for example, the sign test gives 1 for any
                                    // non-negative thread time.
                                    method = MethodCache.resolve(lookupChar,
                                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                            + 23780, TextUtils.indexOf("", "") + 48, -1804699664, false, "n",
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                // A failed reflected call leaves the whole labelled loop, and the
                                // code after it rethrows the cause (for example the target's
                                // exception inside an InvocationTargetException) or, if there is
                                // none, the error itself.
                                error = caught;
                                break decode;
                            }
                        }
                        result = reversed;
                    }
                    // The method returns void, so the decoded string is passed back to the caller
                    // through out[0].
                    out[0] = new String(result);
                    return;
                }
                int loopCounter = stateB + 11;
                stateA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                // Each step adds shift to the source char, and the cast keeps the low 16 bits; for
                // example shift 3 on 'a' (97) gives 100 before the "j" call replaces it.
                state.current = source[state.index];
                result[state.index] = (char) (shift + state.current);
                int index = state.index;
                char shifted = result[index];
                int mask = descrambleKey;
                char descrambled;
                try {
                    Object[] args = new Object[2];
                    args[1] = mask;
                    args[0] = (int) shifted;
                    Object method = MethodCache.lookup(1455618526);
                    if (method == null) {
                        char lookupChar = (char) Color.green(0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = MethodCache.resolve(lookupChar, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 44686,
                                25 - (ViewConfiguration.getEdgeSlop() >> 16), 1342349747, false, "j",
                                new Class[]{int.class, int.class});
                    }
                    // The reflected "j" method must return a Character; anything else fails the
                    // cast inside the try and ends decoding with that error.
                    descrambled = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                result[index] = descrambled;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // The same "n" method used when reversing advances state.index, and the
                    // continue below then resumes the loop at the next char.
                    Object method = MethodCache.lookup(-1834078307);
                    if (method == null) {
                        method = MethodCache.resolve((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                23781 - View.getDefaultSize(0, 0), (byte) KeyEvent.getModifierMetaStateMask() + 49,
                                -1804699664, false, "n", new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable caught) {
                    error = caught;
                }
                // This point is reached only after the catch just above has stored the failure in
                // error.
                break;
            }
            // Every break out of the loop sets error first, so error is never null here.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts data with a keystream built from the seed and table chars; the string goes to out[0].
    private static void decodeKeyed(String data, String table, String seed, int tableShift, char seedMask,
            Object[] out) {
        try {
            int zero = 2 % 2;
            Object seedValue;
            // A null seed, table or data string stays null, and its length read below then throws
            // NullPointerException, which is rethrown through sneakyThrow.
            if (seed != null) {
                int seedCounter = stateB + 17;
                stateA = seedCounter % 128;
                int seedParity = seedCounter % 2;
                seedValue = seed.toCharArray();
            } else {
                seedValue = seed;
            }
            char[] seedChars = (char[]) seedValue;
            char[] tableChars = (char[]) (table != null ? table.toCharArray() : table);
            Object dataValue;
            if (data != null) {
                dataValue = data.toCharArray();
                int dataCounter = stateA + 23;
                stateB = dataCounter % 128;
                int dataParity = dataCounter % 2;
            } else {
                dataValue = data;
            }
            char[] dataChars = (char[]) dataValue;
            KeystreamCursor state = new KeystreamCursor();
            // The seed and table are copied before they are changed, so the arrays made from the
            // arguments are never written to.
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The seed needs at least one char and the table at least three, or these writes throw
            // ArrayIndexOutOfBoundsException.
            seedCopy[0] ^= seedMask;
            tableCopy[2] += (char) tableShift;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                int loopCounter = stateA + 101;
                stateB = loopCounter % 128;
                int loopParity = loopCounter % 2;
                Throwable error;
                step: {
                    int tableIndex;
                    int seedIndex;
                    try {
                        Object[] args = {state};
                        Object method = MethodCache.lookup(1513923348);
                        if (method == null) {
                            char lookupChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                            int lookupBase = MotionEvent.axisFromString("") + 17652;
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = MethodCache.resolve(lookupChar, lookupBase,
                                    32 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    1560083321, false, "m", new Class[]{Object.class});
                        }
                        // tableIndex comes from the reflected "m" call and seedIndex from "q",
                        // both on the cursor, and each must fall within the table and seed copies.
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] args2 = {state};
                        Object method2 = MethodCache.lookup(-1543261206);
                        if (method2 == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method2 = MethodCache.resolve((char) ((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) - 1), TextUtils.indexOf("", '0') + 64669,
                                    19 - View.MeasureSpec.makeMeasureSpec(0, 0), -1564218489, false, "q",
                                    new Class[]{Object.class});
                        }
                        seedIndex = (Integer) ((Method) method2).invoke(null, args2);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    // index % 4 cycles through the first four seed chars, so the seed needs four
                    // chars once the data is longer than its length; at index 5 it reads
                    // seedCopy[1]. A seed char of 2 gives 2 * 32718 = 65436.
                    int mixedSeed = seedCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = mixedSeed;
                        // The "r" call receives the cursor with the mixed seed and table char;
                        // state.value, read further down, is whatever the reflected calls leave in
                        // the cursor.
                        args[0] = state;
                        Object method = MethodCache.lookup(-551203618);
                        if (method == null) {
                            method = MethodCache.resolve((char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 47167),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 40070,
                                    17 - TextUtils.indexOf("", '0', 0, 0), -639298381, false, "r",
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    int mixedSeed2 = seedCopy[seedIndex] * 32718;
                    char tableChar2 = tableCopy[tableIndex];
                    char newTableChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableChar2;
                        args[0] = mixedSeed2;
                        Object method = MethodCache.lookup(-903630700);
                        if (method == null) {
                            char lookupChar = (char) (8314 - TextUtils.indexOf("", "", 0));
                            int lookupBase = ExpandableListView.getPackedPositionType(0L) + 52647;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = MethodCache.resolve(lookupChar, lookupBase,
                                    28 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    -857478919, false, "s", new Class[]{int.class, int.class});
                        }
                        // The char returned by "s" is stored at seedIndex in the table copy, even
                        // though the table char it was given was read at tableIndex.
                        newTableChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    tableCopy[seedIndex] = newTableChar;
                    seedCopy[seedIndex] = state.value;
                    // The three key terms are the same on every iteration, so from one char to the
                    // next only the data char and seedCopy[seedIndex] differ; the final cast keeps
                    // the low 16 bits of the XOR.
                    result[state.index] = (char) (int) (dataChars[state.index] ^ seedCopy[seedIndex]
                            ^ (longKey ^ 0x6619155e7896bd3fL) ^ (int) (intKey ^ 0x6619155e7896bd3fL)
                            ^ (char) (int) (charKey ^ 0x6619155e7896bd3fL));
                    // Unlike decodeShifted, this loop advances its cursor directly rather than
                    // through a reflected call.
                    state.index++;
                    continue;
                }
                // This is reached only through a break out of the step block, after a catch has
                // stored the failure in error.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // As in decodeShifted, the decoded string is passed back through out[0].
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Casting to the generic T, which erasure makes unchecked, lets any Throwable, checked
     * exceptions included, leave without a throws clause; the RuntimeException return type is
     * never produced and only lets callers write throw sneakyThrow(thrown).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
