/*
 * Immutable holder of seven CVM flags, built by SignatureAndNoCvmDataResolver and read by the
 * signature outcome steps through the context data. It has value semantics: equals, hashCode and
 * toString cover all seven fields in declaration order. A static counter and a cached value
 * support a separate memory sampling helper that does not touch the flags.
 */
package com.s.bf;

public final class SignatureAndNoCvmData {
   /**
    * Number of sampleMemory calls so far, starting at 0.
    */
   public static int callCount;
   /**
    * Last value read from Runtime.totalMemory, narrowed to int; it is 0 until the first
    * sampleMemory call.
    */
   public static int cachedMemory;
   public final boolean isSignatureRequired;
   public final boolean isSignatureSupported;
   public final boolean isCvmFallbackToSignatureAllowed;
   public final boolean isCdCvmSupported;
   public final boolean isCvmFallbackToNoCvmAllowed;
   public final boolean isNoCvmRequired;
   public final boolean isCdCvmPerformed;

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder()).append("SignatureAndNoCvmData(isSignatureRequired=").append(this.isSignatureRequired).append(", isSignatureSupported=").append(this.isSignatureSupported).append(", isCvmFallbackToSignatureAllowed=").append(this.isCvmFallbackToSignatureAllowed).append(", isCdCvmSupported=").append(this.isCdCvmSupported).append(", isCvmFallbackToNoCvmAllowed=").append(this.isCvmFallbackToNoCvmAllowed).append(", isNoCvmRequired=").append(this.isNoCvmRequired).append(", isCdCvmPerformed=").append(this.isCdCvmPerformed).append(")");
      return builder.toString();
   }

   @Override
   public final int hashCode() {
      // Each boolean adds 1 or 0 in a base-31 polynomial. All true gives 917087137, only
      // isCdCvmPerformed true gives 1, and only isSignatureRequired true gives 31^6 = 887503681,
      // all within int range.
      int result = this.isSignatureRequired?1:0;
      result *= 31;
      result += this.isSignatureSupported?1:0;
      result *= 31;
      result += this.isCvmFallbackToSignatureAllowed?1:0;
      result *= 31;
      result += this.isCdCvmSupported?1:0;
      result *= 31;
      result += this.isCvmFallbackToNoCvmAllowed?1:0;
      result *= 31;
      result += this.isNoCvmRequired?1:0;
      result *= 31;
      return result + (this.isCdCvmPerformed?1:0);
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal;
      // The same reference is equal without checking fields; a null or non-SignatureAndNoCvmData
      // argument fails instanceof and is unequal.
      if(this != other) {
         if(other instanceof SignatureAndNoCvmData) {
            SignatureAndNoCvmData data = (SignatureAndNoCvmData)other;
            equal = this.isSignatureRequired == data.isSignatureRequired && this.isSignatureSupported == data.isSignatureSupported && this.isCvmFallbackToSignatureAllowed == data.isCvmFallbackToSignatureAllowed && this.isCdCvmSupported == data.isCdCvmSupported && this.isCvmFallbackToNoCvmAllowed == data.isCvmFallbackToNoCvmAllowed && this.isNoCvmRequired == data.isNoCvmRequired && this.isCdCvmPerformed == data.isCdCvmPerformed;
            return equal;
         }

         equal = false;
      } else {
         equal = true;
      }

      return equal;
   }

   public SignatureAndNoCvmData(boolean isSignatureRequired, boolean isSignatureSupported, boolean isCvmFallbackToSignatureAllowed, boolean isCdCvmSupported, boolean isCvmFallbackToNoCvmAllowed, boolean isNoCvmRequired, boolean isCdCvmPerformed) {
      this.isSignatureRequired = isSignatureRequired;
      this.isSignatureSupported = isSignatureSupported;
      this.isCvmFallbackToSignatureAllowed = isCvmFallbackToSignatureAllowed;
      this.isCdCvmSupported = isCdCvmSupported;
      this.isCvmFallbackToNoCvmAllowed = isCvmFallbackToNoCvmAllowed;
      this.isNoCvmRequired = isNoCvmRequired;
      this.isCdCvmPerformed = isCdCvmPerformed;
   }

   /**
    * Gives an instance with every flag false; because it is private, callers use the
    * seven-argument constructor.
    */
   private SignatureAndNoCvmData() {
      this(false, false, false, false, false, false, false);
   }

   // Refreshes the cached total memory value only on every 8966706th call
   public static int sampleMemory() {
      // Example: the first call sees count 0, so the remainder is 0 and total memory is read.
      // Calls with counts 1 through 8966705 return the cached value, and count 8966706 reads
      // again.
      int count = callCount;
      int remainder = count % 8966706;
      callCount = count + 1;
      return remainder != 0?cachedMemory:(cachedMemory = (int)Runtime.getRuntime().totalMemory());
   }
}
