/*
 * Models an element as a target object, a length prefix and a payload, and serialises it as the
 * target's bytes followed by the prefix and the payload. The first constructor derives the prefix
 * from the payload size. Sizes up to 127 take one byte; larger sizes take a marker from 0x81 to
 * 0x84 followed by bytes from a helper that is fetched through MethodCache and invoked by
 * reflection. The second constructor accepts a ready-made prefix and checks only the length.
 * Reflection failures are unwrapped and rethrown unchecked.
 */
package com.s.encoding;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.s.reflect.MethodCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public class TlvElement {

    /**
     * toBytes invokes a reflectively resolved no-argument method on this object, so it must be an
     * instance of that method's declaring class.
     */
    public Object target;

    /**
     * The short form is one byte holding the length; the long form is a 0x81 to 0x84 marker plus
     * length bytes. The field is public, so any edit must keep it consistent with payload.
     */
    public byte[] lengthPrefix;
    public byte[] payload;
    /**
     * Payload size. The second constructor rejects a mismatch, but the public field can still be
     * changed afterwards.
     */
    public int length;

    /**
     * Derives length and the prefix from payload. A null payload throws NullPointerException
     * before any prefix is built.
     */
    public TlvElement(Object target, byte[] payload) {

            this.target = target;
            this.payload = payload;
            this.length = payload.length;
            // Every length from 0 to 127 takes the short form, and larger lengths fall to the
            // default branch. For example, a 20-byte payload gives the prefix {20}.
            switch (length) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 119:
                case 120:
                case 121:
                case 122:
                case 123:
                case 124:
                case 125:
                case 126:
                case 127:
                    lengthPrefix = new byte[1];
                    // The cast loses nothing because the value is at most 127.
                    lengthPrefix[0] = (byte) length;
                    break;
                default:
                    lengthPrefix = new byte[1];
                    // Long form: a 0x8n marker followed by the length bytes from the reflectively resolved encoder.
                    if (length <= 255) {
                        // Lengths from 128 to 255, for example 200, get a two-byte prefix: 0x81,
                        // then one byte from the encoder.
                        lengthPrefix = new byte[2];
                        lengthPrefix[0] = (byte) 0x81;
                        byte[] tmp;
                        try {
                            // A cached Method is reused when present; otherwise
                            // MethodCache.resolve finds it from fixed arguments. It is invoked
                            // with a null receiver and the length, so it must be static.
                            Object cached = MethodCache.lookup(-1807922690);
                            tmp = (byte[]) ((Method) (cached == null
                                    ? MethodCache.resolve((char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 23033),
                                    736 - Color.green(0), TextUtils.indexOf("", "") + 21, -1828908653, false,
                                    "Dashboard", new Class[]{int.class}) : cached)).invoke(null, length);
                        } catch (Throwable e) {
                            // Method.invoke wraps the helper's own exception. When a cause is
                            // present, that cause is rethrown so callers see the original failure.
                            Throwable cause = e.getCause();
                            // Writing throw before the call lets the compiler treat this branch as
                            // ending, although sneakyThrow itself always throws.
                            throw sneakyThrow(cause != null ? cause : e);
                        }
                        // The encoder must return exactly as many bytes as the prefix has after
                        // the marker, one here. A shorter result leaves trailing zeros, and a
                        // longer one makes arraycopy throw.
                        System.arraycopy(tmp, 0, lengthPrefix, 1, tmp.length);
                    } else if (length <= 65535) {
                        // Lengths from 256 to 65535, for example 1000, get 0x82 and two encoder
                        // bytes.
                        lengthPrefix = new byte[3];
                        lengthPrefix[0] = (byte) 0x82;
                        byte[] tmp;
                        try {
                            Object cached = MethodCache.lookup(-1807922690);
                            tmp = (byte[]) ((Method) (cached == null
                                    ? MethodCache.resolve((char) (23033 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 736,
                                    (byte) KeyEvent.getModifierMetaStateMask() + 22, -1828908653, false, "Dashboard",
                                    new Class[]{int.class}) : cached)).invoke(null, length);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            throw sneakyThrow(cause != null ? cause : e);
                        }
                        System.arraycopy(tmp, 0, lengthPrefix, 1, tmp.length);
                    } else if (length <= 16777215) {
                        // Lengths up to 16777215 get 0x83 and three encoder bytes.
                        lengthPrefix = new byte[4];
                        lengthPrefix[0] = (byte) 0x83;
                        byte[] tmp;
                        try {
                            Object cached = MethodCache.lookup(-1807922690);
                            tmp = (byte[]) ((Method) (cached == null
                                    ? MethodCache.resolve((char) (View.combineMeasuredStates(0, 0) + 23033),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 736,
                                    TextUtils.getCapsMode("", 0, 0) + 21, -1828908653, false, "Dashboard",
                                    new Class[]{int.class}) : cached)).invoke(null, length);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            throw sneakyThrow(cause != null ? cause : e);
                        }
                        System.arraycopy(tmp, 0, lengthPrefix, 1, tmp.length);
                    } else {
                        // Anything larger gets 0x84 and four encoder bytes, which covers every int
                        // length.
                        lengthPrefix = new byte[5];
                        lengthPrefix[0] = (byte) 0x84;
                        byte[] tmp;
                        try {
                            Object cached = MethodCache.lookup(-1807922690);
                            tmp = (byte[]) ((Method) (cached == null
                                    ? MethodCache.resolve((char) (ExpandableListView.getPackedPositionType(0L) + 23033),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 737, TextUtils.getCapsMode("", 0, 0) + 21,
                                    -1828908653, false, "Dashboard", new Class[]{int.class}) : cached)).invoke(null, length);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            throw sneakyThrow(cause != null ? cause : e);
                        }
                        System.arraycopy(tmp, 0, lengthPrefix, 1, tmp.length);
                    }
                    break;
            }
    }

    /**
     * Takes the precomputed prefix as given, without checking its form against length.
     */
    public TlvElement(Object target, int length, byte[] lengthPrefix, byte[] payload) {


            // The check runs before any field is assigned, so a mismatch leaves no partly built
            // element. A null payload throws NullPointerException here instead.
            if (length != payload.length) throw new IllegalArgumentException("length != bytes.length");
            this.target = target;
            this.lengthPrefix = lengthPrefix;
            this.payload = payload;
            this.length = length;
    }

    /**
     * Concatenates the target bytes, the prefix and the payload. For example, one target byte, the
     * prefix {3} and a three-byte payload give five bytes.
     */
    public byte[] toBytes() {

            byte[] targetBytes;
            try {
                // Uses the same cache-then-resolve pattern as the constructor, but under a
                // different key and invoked on target with no arguments. A null result makes the
                // sizing below throw.
                Object cached = MethodCache.lookup(-986058934);
                targetBytes = (byte[]) ((Method) (cached == null
                        ? MethodCache.resolve((char) (TextUtils.getCapsMode("", 0, 0) + 63441),
                        575 - MotionEvent.axisFromString(""), (ViewConfiguration.getEdgeSlop() >> 16) + 16, -1007044825,
                        false, "Billing", new Class[0]) : cached)).invoke(target, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                throw sneakyThrow(cause != null ? cause : e);
            }
            // The capacity is the exact total, so the stream never has to grow.
            ByteArrayOutputStream stream = new ByteArrayOutputStream(targetBytes.length + lengthPrefix.length + payload.length);
            stream.write(targetBytes, 0, targetBytes.length);
            stream.write(lengthPrefix, 0, lengthPrefix.length);
            stream.write(payload, 0, payload.length);
            return stream.toByteArray();

    }

    /**
     * ByteArrayInputStream reads the payload array itself, so changes to the array's contents made
     * before reading show through the stream.
     */
    public ByteArrayInputStream getPayloadStream() {
        return new ByteArrayInputStream(payload);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates without being wrapped.
        throw (T) thrown;
    }
}
