package com.s.ar;

import com.s.candidate.CandidateContext;
import com.galvevik.stream.Observer;
import com.s.pipeline.Step;
import com.s.util.ByteFormat;
import com.s.util.StringBytes;

import kotlin.collections.ArraysKt;

/**
 * Picks the kernel id for an entry and combination pair. An empty result rejects the pair;
 * otherwise context.kernelId is set and the pair passes on.
 */
public final class KernelIdStep implements Step {
    private final int maxLength = 8;
    /**
     * flagMask selects the top bit (0x80) and valueMask the low seven bits (0x7F).
     */
    private final byte flagMask = Byte.MIN_VALUE;
    private final byte valueMask = (byte) (~Byte.MIN_VALUE);
    private byte tagFlag = (byte) 0;
    private final int minLength = 3;
    private final int excludedLength = 2;

    @Override // com.s.pipeline.Step
    public final void process(Observer observer, Object obj) {
        byte[] bArr;
        CandidateContext context = (CandidateContext) obj;
        byte[] content = context.entry.kernelIdentifier.getContent();
        if (content == null) {
            content = new byte[0];
        }
        Byte firstOrNull = ArraysKt.firstOrNull(content);
        byte byteValue = firstOrNull != null ? firstOrNull.byteValue() : (byte) 0;
        // An entry with no kernel identifier takes the combination's kernel id, if that id is
        // non-empty.
        if (context.entry.kernelIdentifier.getContent() == null && context.combination.getKernelId().length() > 0) {
            Object[] objArr = new Object[2];
            String kernelId = context.combination.getKernelId();
            String applicationIdentifier = context.combination.getApplicationIdentifier();
            content = StringBytes.toBytes(kernelId);
            objArr[0] = content;
            objArr[1] = applicationIdentifier;
        } else if (content.length != 0 && content.length != this.excludedLength && content.length <= this.maxLength && ArraysKt.first(content) != this.tagFlag) {
            if (!hasFlag(byteValue)) {
                String adfName = context.getAdfName();
                (new Object[1])[0] = content;
                if ((byte) (ArraysKt.first(content) & this.valueMask) == this.tagFlag) {
                    content = HexUtil.Companion.fromHex(adfName).bytes;
                }
            } else if (hasFlag(byteValue)) {
                if ((byte) (ArraysKt.first(content) & this.valueMask) == this.tagFlag) {
                    bArr = new byte[0];
                } else {
                    bArr = content;
                }
                (new Object[1])[0] = bArr;
                if (content.length >= this.minLength) {
                    content = bArr;
                } else {
                    (new Object[1])[0] = content;
                    content = new byte[0];
                }
            } else {
                content = new byte[0];
            }
        } else {
            Object[] objArr2 = new Object[3];
            String applicationIdentifier2 = context.combination.getApplicationIdentifier();
            byte[] bArr2 = HexUtil.Companion.fromHex(applicationIdentifier2).bytes;
            objArr2[0] = bArr2;
            objArr2[1] = applicationIdentifier2;
            objArr2[2] = content;
            content = bArr2;
        }
        (new Object[1])[0] = content;
        // No usable kernel id means this pair yields no candidate.
        if (content.length == 0) {
            observer.onComplete();
            return;
        }
        context.kernelId = ByteFormat.format(content);
        observer.onNext(context);
    }

    private final boolean hasFlag(byte b) {
        byte b2 = this.flagMask;
        if ((byte) (b & b2) == b2) {
            return true;
        }
        return false;
    }
}
