/*
 * Plays one of two prebuilt tones for an AudioAlertType. Both tones are synthesised once in the
 * constructor, so each emit call only creates an AudioTrack, logs and plays it. Choosing the tone
 * goes through reflection: a method name is rebuilt from stored character data, invoked on the
 * alert value to get an int index, and that index selects a branch in the WhenMappings table. The
 * static initializer of WhenMappings fills that table the same way for SUCCESS and ALERT.
 * Throwables from the reflective steps are rethrown unchanged through sneakyThrow instead of being
 * wrapped.
 */
package com.core.tone;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.core.decode.CharCursor;
import com.core.decode.LongCursor;
import com.stripe.hardware.audio.EmvAudioToneEmitter;
import com.stripe.hardware.status.AudioAlertType;
import com.stripe.logging.terminal.log.SimpleLogger;
import com.stripe.loggingmodels.ApplicationTrace;
import com.stripe.loggingmodels.ApplicationTraceResult;
import com.s.reflect.MethodCache;

import java.lang.reflect.Method;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class ToneEmitterImpl implements EmvAudioToneEmitter {
    /**
     * Source table for decodeLongs, read at offset plus position. Every caller's offset plus
     * length must therefore stay within its bounds.
     */
    private static char[] encodedChars = {};
    /**
     * Passed, together with each position and the caller's key, into the per-character transform
     * in decodeLongs.
     */
    private static long seed = 3560663364836899070L;
    private final SimpleLogger<ApplicationTrace, ApplicationTraceResult> logger;
    private final Tone successTone;
    private final Tone alertTone;

    /**
     * Both tones are built eagerly, so the ToneGenerator must be usable at construction time, and
     * any exception from createTone fails construction.
     */
    public ToneEmitterImpl(ToneGenerator toneGenerator, SimpleLogger<ApplicationTrace, ApplicationTraceResult> logger) {
        this.logger = logger;
        // Success tone: 500 ms at 1500 Hz and full volume.
        this.successTone = toneGenerator.createTone(DurationKt.toDuration(500, DurationUnit.MILLISECONDS), 1500.0D, 1.0F);
        // Alert tone: a 750 Hz beep of 200 ms, a 200 ms segment at zero frequency and volume
        // (silence), then a second beep. It is joined with append and lasts 600 ms in total.
        this.alertTone = toneGenerator.createTone(DurationKt.toDuration(200, DurationUnit.MILLISECONDS), 750.0D, 1.0F)
                .append(toneGenerator.createTone(DurationKt.toDuration(200, DurationUnit.MILLISECONDS), 0.0D, 0.0F))
                .append(toneGenerator.createTone(DurationKt.toDuration(200, DurationUnit.MILLISECONDS), 750.0D, 1.0F));
    }

    @Override
    public void emitAudioTone(AudioAlertType audioAlertType) {
        try {
            // The first access to this field runs the static initializer of WhenMappings, which is
            // where the indices for SUCCESS and ALERT are filled in.
            int[] switchMap = WhenMappings.$SwitchMap$com$stripe$hardware$status$AudioAlertType;
            int index;
            try {
                // Color.red(0) is 0 and View.combineMeasuredStates(0, 0) is 0, so this decode
                // reads 7 characters starting at offset 0.
                int offset = Color.red(0);
                int length = View.combineMeasuredStates(0, 0) + 7;
                char key = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                Object[] result = new Object[1];
                decodeLongs(offset, length, key, result);
                // The decoded string names a no-argument method on AudioAlertType, and its Integer
                // result is the index into the switch table. Passing null as the parameter types
                // means no parameters.
                index = (Integer) AudioAlertType.class.getMethod((String) result[0], null).invoke(audioAlertType, null);
            } catch (Throwable e) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException.
                // Unwrapping the cause rethrows the target's own exception, and other failures,
                // such as a missing method, are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Tone tone;
            // The branch numbers 1 and 2 come from WhenMappings. An alert type whose slot was
            // never set stays 0, reaches the default branch and throws
            // NoWhenBranchMatchedException.
            switch (switchMap[index]) {
                case 1:
                    tone = this.successTone;
                    break;
                case 2:
                    tone = this.alertTone;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // A new AudioTrack is made for each emit from the stored Tone, so the samples are not
            // synthesised again.
            AudioTrack track = tone.createAudioTrack();
            this.logger.i("Emitting audio tone", TuplesKt.to("audioAlertType", audioAlertType));
            // Track volume is set to the platform maximum, and loudness inside the tone was
            // already fixed by the volume passed to createTone.
            track.setVolume(AudioTrack.getMaxVolume());
            track.play();
        } catch (Throwable thrown) {
            // Rethrows the original Throwable without wrapping it, even a checked one that this
            // method does not declare.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a string from the encoded table and stores it in out[0].
    private static void decodeLongs(int offset, int length, char key, Object[] out) {
        // Works in two phases over the same cursor. The first phase fills one long per position
        // from the table, and the second narrows each long to a char and builds the string in
        // out[0]. Neither loop increments cursor.index directly, because advancing it is left to
        // the reflectively resolved method. Both loops therefore end only if that call moves the
        // index forward.
        try {
            LongCursor cursor = new LongCursor();
            long[] decoded = new long[length];
            cursor.index = 0;
            Throwable failure;
            while (true) {
                // Every position has been filled, so the second phase begins.
                if (cursor.index >= length) {
                    char[] chars = new char[length];
                    cursor.index = 0;
                    while (true) {
                        if (cursor.index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        // The narrowing cast keeps the low 16 bits of each decoded long.
                        chars[cursor.index] = (char) (int) decoded[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // The id -750384520 names the advance method used in both phases. The
                            // method is resolved with MethodCache.resolve only when lookup returns
                            // null, using arguments computed from platform calls.
                            Object method = MethodCache.lookup(-750384520);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = MethodCache.resolve((char) (36375
                                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                        Color.alpha(0) + 71449, 17 - TextUtils.getOffsetBefore("", 0), -712617451,
                                        false, "", new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // A failed reflective call leaves the loop with failure set, and the
                            // error is unwrapped after the outer loop.
                            failure = e;
                            break;
                        }
                    }
                    // Reached only through the inner break, so failure is always set by this
                    // point.
                    break;
                }
                int position = cursor.index;
                // The raw table character at offset plus position.
                char encoded = encodedChars[offset + position];
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    Object method = MethodCache.lookup(492002752);
                    if (method == null) {
                        char marker = (char) Color.green(0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = MethodCache.resolve(marker,
                                20139 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                View.resolveSize(0, 0) + 22, 462620077, false, "", new Class[]{int.class});
                    }
                    // First transform: the raw character, passed as an int, is mapped to a long.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Second transform: it combines the first result with the position, the seed and
                // the key. The same table character can therefore produce different values at
                // different positions.
                long positionValue = position;
                long seedValue = seed;
                long value;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seedValue;
                    args[1] = positionValue;
                    args[0] = mixed;
                    Object method = MethodCache.lookup(-439803974);
                    if (method == null) {
                        method = MethodCache.resolve((char) (MotionEvent.axisFromString("") + 1),
                                70627 - TextUtils.getOffsetBefore("", 0), 19 - Gravity.getAbsoluteGravity(0, 0),
                                -485931049, false, "", new Class[]{long.class, long.class, long.class, int.class});
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The value is stored before the cursor is advanced, so position still refers to
                // this slot.
                decoded[position] = value;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = MethodCache.lookup(-750384520);
                    if (method == null) {
                        char marker = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 36374);
                        int base = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 71449;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = MethodCache.resolve(marker, base,
                                18 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1), -712617451,
                                false, "", new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    // The loop continues only after a successful advance, and any failure falls
                    // through to the break below with failure set.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Like the catch in emitAudioTone, this unwraps InvocationTargetException so that the
            // exception from the invoked method is what escapes.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Any Throwable, including one from the unwrap above, leaves this method unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the Throwable is thrown as it is while the compiler
     * treats it as unchecked. The RuntimeException return type lets callers write throw
     * sneakyThrow(x) so that the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Table from the index returned by the reflective call to a branch number: 1 for SUCCESS, 2
     * for ALERT and 0 for any other type. It is built once in the static initializer.
     */
    public static final class WhenMappings {
        /**
         * Read by decodeShifted for every character, so initKey must run before any decoding.
         */
        private static int key;
        public static final int[] $SwitchMap$com$stripe$hardware$status$AudioAlertType;

        static {
            try {
                // Must run first, because without it key would still be 0 when decodeShifted
                // passes it into each character transform.
                initKey();
                // The table is sized by the number of enum values, so a returned index at or above
                // that count makes the assignment throw ArrayIndexOutOfBoundsException.
                int[] mapping = new int[AudioAlertType.values().length];
                try {
                    AudioAlertType type = AudioAlertType.SUCCESS;
                    int index;
                    try {
                        // TextUtils.lastIndexOf("", '0') is -1 and View.MeasureSpec.getMode(0) is
                        // 0, so this gives offset 210 and rotation 7. The length is 6 plus the
                        // sign of the scroll friction.
                        int offset = TextUtils.lastIndexOf("", '0') + 211;
                        int rotation = View.MeasureSpec.getMode(0) + 7;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 6;
                        Object[] result = new Object[1];
                        decodeShifted("", true, offset, rotation, length, result);
                        index = (Integer) AudioAlertType.class.getMethod((String) result[0], null).invoke(type, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapping[index] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    AudioAlertType type = AudioAlertType.ALERT;
                    int index;
                    try {
                        // myTid() >> 22 is 0 for thread ids below 2^22, giving offset 210, and
                        // Color.green(0) is 0, giving rotation 7. Thread priorities run from -20
                        // to 19, so priority + 20 >> 6 is 0 and the length is 7.
                        int offset = 210 - (android.os.Process.myTid() >> 22);
                        int rotation = Color.green(0) + 7;
                        int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 7;
                        Object[] result = new Object[1];
                        decodeShifted("", true, offset, rotation, length, result);
                        index = (Integer) AudioAlertType.class.getMethod((String) result[0], null).invoke(type, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapping[index] = 2;
                } catch (NoSuchFieldError e) {}
                // The table is published only after both entries have been attempted.
                $SwitchMap$com$stripe$hardware$status$AudioAlertType = mapping;
            } catch (Throwable thrown) {
                // Any failure propagates out of the static initializer unchanged, so the class
                // fails to initialize.
                throw sneakyThrow(thrown);
            }
        }

        // Shifts, rotates and optionally reverses the source characters, storing the string in out[0].
        private static void decodeShifted(String source, boolean reverse, int offset, int rotation, int length, Object[] out) {
            // Runs a per-character phase and then two whole-array passes: rotate left by rotation,
            // then reverse if requested. For example, with length 7 and rotation 3, "abcdefg"
            // becomes "defgabc", and reversing gives "cbagfed". The rotation must not exceed
            // length or System.arraycopy throws. As in decodeLongs, the cursor is advanced only by
            // the reflectively resolved method.
            try {
                char[] sourceChars = source != null ? source.toCharArray() : null;
                CharCursor cursor = new CharCursor();
                char[] chars = new char[length];
                cursor.index = 0;
                Throwable failure;
                decoding: while (true) {
                    if (cursor.index >= length) {
                        // A rotation of 0 or less leaves the order unchanged.
                        if (rotation > 0) {
                            cursor.shift = rotation;
                            char[] copy = new char[length];
                            System.arraycopy(chars, 0, copy, 0, length);
                            // The first rotation characters move to the tail, and the remaining
                            // characters move to the front (the next copy).
                            System.arraycopy(copy, 0, chars, length - cursor.shift, cursor.shift);
                            System.arraycopy(copy, cursor.shift, chars, 0, length - cursor.shift);
                        }
                        if (reverse) {
                            char[] reversed = new char[length];
                            cursor.index = 0;
                            // This loop also depends on the reflective advance call to move
                            // cursor.index forward.
                            while (cursor.index < length) {
                                reversed[cursor.index] = chars[length - cursor.index - 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = MethodCache.lookup(-1834078307);
                                    if (method == null) {
                                        char marker = (char) TextUtils.indexOf("", "");
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        method = MethodCache.resolve(marker,
                                                (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 23780,
                                                View.combineMeasuredStates(0, 0) + 48, -1804699664, false, "",
                                                new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                            }
                            // The reversed array replaces chars only after every position has been
                            // copied.
                            chars = reversed;
                        }
                        out[0] = new String(chars);
                        return;
                    }
                    // Each source character is first shifted up by offset.
                    cursor.current = sourceChars[cursor.index];
                    chars[cursor.index] = (char) (offset + cursor.current);
                    int position = cursor.index;
                    char value = chars[position];
                    int keyValue = key;
                    // The shifted character and the class-wide key are combined by the resolved
                    // method into the final character.
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = keyValue;
                        args[0] = (int) value;
                        Object method = MethodCache.lookup(1455618526);
                        if (method == null) {
                            char marker = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                            int base = 44687 - TextUtils.getTrimmedLength("");
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = MethodCache.resolve(marker, base,
                                    26 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    1342349747, false, "", new Class[]{int.class, int.class});
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The transformed value overwrites the shifted one at the same position.
                    chars[position] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = MethodCache.lookup(-1834078307);
                        if (method == null) {
                            char marker = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = MethodCache.resolve(marker,
                                    23780 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    TextUtils.getCapsMode("", 0, 0) + 48, -1804699664, false, "",
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // The loop continues only after a successful advance, and a failure breaks
                        // out with failure set.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                    break;
                }
                // This unwraps InvocationTargetException so that the invoked method's own
                // exception escapes.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Sets the key that decodeShifted reads for every character, and it is called at the start
         * of the static initializer.
         */
        static void initKey() {
            key = 894712139;
        }

        /**
         * Same technique as the outer sneakyThrow, repeated here for the static initializer's
         * catch.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
