/*
 * Builds INDEX during class initialization. INDEX maps an index obtained reflectively from three
 * outcome types to the case numbers 1, 2 and 3 used by OutcomeHandler's switch. It has one slot
 * per OutcomeType value, and slots for the other types stay 0.
 */
package com.s.flows;

import com.talrolio.mpos.sdk.transaction.outcome.OutcomeType;

public final class OutcomeTypeSwitchMap {
    private static byte[] stringData = null;
    private static int stringKey = 0;
    public static final int[] INDEX;

    static {
        try {
            // Must run before any decodeString call, which reads stringData.
            initStrings();
            // Sized by values().length, so any reflected index outside that range would throw
            // while the class initializes.
            INDEX = new int[OutcomeType.values().length];
            OutcomeType tryAgain = OutcomeType.TRY_AGAIN;
            done: {
                Throwable failure;
                failed: {
                    byte seed;
                    byte seed1;
                    byte seed2;
                    int tryAgainIndex;
                    try {
                        seed = (byte) 0;
                        seed1 = (byte) seed;
                        seed2 = (byte) seed1;
                        Object[] out = new Object[1];
                        decodeString(seed, seed1, seed2, out);
                        // Each type's index is fetched with the same reflective no-argument call,
                        // whose name comes from decodeString.
                        tryAgainIndex = (Integer) OutcomeType.class.getMethod((String) out[0], null).invoke(tryAgain, null);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    INDEX[tryAgainIndex] = 1;
                    OutcomeType selectNext = OutcomeType.SELECT_NEXT;
                    int selectNextIndex;
                    try {
                        Object[] out = new Object[1];
                        decodeString(seed, seed1, seed2, out);
                        selectNextIndex = (Integer) OutcomeType.class.getMethod((String) out[0], null).invoke(selectNext, null);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    INDEX[selectNextIndex] = 2;
                    OutcomeType endApplication = OutcomeType.END_APPLICATION;
                    int endApplicationIndex;
                    try {
                        Object[] out = new Object[1];
                        decodeString(seed, seed1, seed2, out);
                        endApplicationIndex = (Integer) OutcomeType.class.getMethod((String) out[0], null).invoke(endApplication, null);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    INDEX[endApplicationIndex] = 3;
                    break done;
                }
                // Any lookup failure is thrown as its cause when one exists. The class then fails
                // to initialize, and using INDEX afterwards fails as well.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping, as in OutcomeHandler.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the encoded table into out[0].
    private static void decodeString(short lengthKey, short offsetKey, byte valueKey, Object[] out) {
        int length = lengthKey * 3;
        byte[] data = stringData;
        int value = valueKey * 2 + 111;
        int offset = offsetKey * 2 + 4;
        byte[] chars = new byte[length + 7];
        int lastIndex = length + 6;
        int index;
        if (data == null) {
            int nextOffset = offset;
            nextOffset++;
            value = lastIndex + offset - 1;
            offset = nextOffset;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            chars[index] = (byte) value;
            if (index == lastIndex) {
                out[0] = new String(chars, 0);
                return;
            }
            index++;
            byte delta = data[offset];
            offset++;
            value = value + delta - 1;
        }
    }

    /**
     * Sets the data and key that decodeString and the static initializer rely on.
     */
    static void initStrings() {
        stringData = new byte[]{};
        stringKey = 36;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
