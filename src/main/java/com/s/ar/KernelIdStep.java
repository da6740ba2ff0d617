/*
 * Picks the kernel identifier for a combination and stores it as hex text on the Combination for
 * ModelAppender. The card's kernel identifier is used when it passes the length and flag checks.
 * Otherwise the configured kernel id or the configured application identifier takes its place. An
 * empty result completes without onNext, so the combination yields no candidate.
 */
package com.s.ar;

import com.sdk.combination.Combination;
import com.galvevik.stream.Observer;
import com.galvevik.stream.Operator;
import com.s.du.HexUtil;

import kotlin.collections.ArraysKt;

public final class KernelIdStep implements Operator {
    private final int maxLength = 8;
    /**
     * Bit 0x80 of the first byte marks the flagged form; valueMask keeps the low seven bits.
     */
    private final byte flagMask = Byte.MIN_VALUE;
    private final byte valueMask = (byte) (~Byte.MIN_VALUE);
    private byte tagFlag = (byte) 0;
    private final int minLength = 3;
    private final int excludedLength = 2;

    @Override
    public final void apply(Observer observer, Object input) {
        byte[] kernelIdBytes;
        Combination context = (Combination) input;
        byte[] content = context.getResponse().getKernelIdentifier().getContent();
        // An absent identifier becomes an empty array for the length checks; the next test
        // re-reads getContent() to tell absent from empty.
        if (content == null) {
            content = new byte[0];
        }
        Byte firstOrNull = ArraysKt.firstOrNull(content);
        byte byteValue = firstOrNull != null ? firstOrNull.byteValue() : (byte) 0;
        // Only an absent card value, not an empty one, falls back to the configured kernel id, and
        // only when that setting is non-empty.
        if (context.getResponse().getKernelIdentifier().getContent() == null && context.getConfiguration().getKernelId().length() > 0) {
            Object[] objArr = new Object[2];
            String kernelId = context.getConfiguration().getKernelId();
            String applicationIdentifier = context.getConfiguration().getApplicationIdentifier();
            content = HexUtil.fromHex(kernelId);
            objArr[0] = content;
            objArr[1] = applicationIdentifier;
        } else if (content.length != 0 && content.length != this.excludedLength && content.length <= this.maxLength && ArraysKt.first(content) != this.tagFlag) {
            if (!hasFlag(byteValue)) {
                String adfName = context.readContent();
                (new Object[1])[0] = content;
                if ((byte) (ArraysKt.first(content) & this.valueMask) == this.tagFlag) {
                    content = HexUtil.fromHex(adfName);
                }
            } else if (hasFlag(byteValue)) {
                if ((byte) (ArraysKt.first(content) & this.valueMask) == this.tagFlag) {
                    kernelIdBytes = new byte[0];
                } else {
                    kernelIdBytes = content;
                }
                (new Object[1])[0] = kernelIdBytes;
                if (content.length >= this.minLength) {
                    content = kernelIdBytes;
                } else {
                    (new Object[1])[0] = content;
                    content = new byte[0];
                }
            } else {
                content = new byte[0];
            }
        } else {
            // Reached for an empty card value with no configured kernel id, a 2-byte or
            // longer-than-8-byte value, or a zero first byte.
            Object[] objArr2 = new Object[3];
            String aid = context.getConfiguration().getApplicationIdentifier();
            byte[] aidBytes = HexUtil.fromHex(aid);
            objArr2[0] = aidBytes;
            objArr2[1] = aid;
            objArr2[2] = content;
            content = aidBytes;
        }
        (new Object[1])[0] = content;
        if (content.length == 0) {
            observer.onComplete();
            return;
        }
        context.setText(HexUtil.toHex(content));
        observer.onNext(context);
    }

    private final boolean hasFlag(byte value) {
        byte mask = this.flagMask;
        if ((byte) (value & mask) == mask) {
            return true;
        }
        return false;
    }
}
