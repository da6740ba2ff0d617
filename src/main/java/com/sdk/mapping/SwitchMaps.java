/*
 * Fills two int tables indexed by NumericFormat constants while the class initialises. Each
 * constant's index comes from a method fetched by reflection under a name that decodeString builds
 * from the key table. The first table maps N to 1 and CN to 2, and the second maps N to 1. Any
 * failure is unwrapped and rethrown unchecked, so it stops class initialisation.
 */
package com.sdk.mapping;

import com.talrolio.mpos.sdk.core.emv.tlv.NumericFormat;

public final class SwitchMaps {
    /**
     * Table that decodeString reads from; initKey sets it before any table is built.
     */
    private static byte[] key = null;
    private static int keyLength = 0;
    public static final int[] $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As;
    public static final int[] $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As$;

    static {
        try {
            initKey();
            // Sized by the number of enum constants, so every index returned by the reflective
            // call fits; unmapped slots stay 0.
            $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As = new int[NumericFormat.values().length];
            try {
                // All three decode arguments are zero, so each decodeString call here uses the
                // same inputs.
                byte first = (byte) 0;
                byte second = first;
                byte third = second;
                // Each constant's index comes from a method called by reflection under a decoded name.
                Object[] name = new Object[1];
                decodeString(first, second, third, name);
                // A null parameter-type array means a no-argument method; it is invoked on N and
                // its result is unboxed to an int index.
                int numericIndex = (Integer) NumericFormat.class.getMethod((String) name[0], (Class<?>[]) null).invoke(NumericFormat.N, (Object[]) null);
                $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As[numericIndex] = 1;

                name = new Object[1];
                decodeString(first, second, third, name);
                int compressedIndex = (Integer) NumericFormat.class.getMethod((String) name[0], (Class<?>[]) null).invoke(NumericFormat.CN, (Object[]) null);
                $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As[compressedIndex] = 2;

                $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As$ = new int[NumericFormat.values().length];
                name = new Object[1];
                decodeString(first, second, third, name);
                int secondNumericIndex = (Integer) NumericFormat.class.getMethod((String) name[0], (Class<?>[]) null).invoke(NumericFormat.N, (Object[]) null);
                $SwitchMap$com$discover$mpos$sdk$core$emv$tlv$As$[secondNumericIndex] = 1;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // Escapes unchecked; a throwable leaving a static initialiser makes class
            // initialisation fail.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a byte array of length second*2+7 and fills it one slot at a time. The start value
     * comes from third, and each next value is the previous one minus a table byte minus one,
     * reading the table from index 4-first*4. For example, second 0 gives 7 slots and stops at
     * index 6. The result is a String made from those bytes with high byte 0.
     */
    private static void decodeString(int first, short second, int third, Object[] out) {
        int current = third * 4 + 111;
        byte[] table = key;
        int doubled = second * 2;
        int index = 4 - first * 4;
        byte[] chars = new byte[doubled + 7];
        int last = doubled + 6;
        int pos;
        // When the table is null, the start value and the read index are derived from last and
        // index.
        if (table == null) {
            int next = index;
            next++;
            current = last + -index - 1;
            index = next;
            pos = -1;
        } else {
            pos = -1;
        }
        while (true) {
            pos++;
            chars[pos] = (byte) current;
            if (pos == last) {
                out[0] = new String(chars, 0);
                return;
            }
            byte b = table[index];
            index++;
            current = current + -b - 1;
        }
    }

    /**
     * Must run before decodeString, which reads key.
     */
    private static void initKey() {
        key = new byte[]{};
        keyLength = 31;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
