/*
 * Lists two section kinds, each carrying a fixed int returned by getValue: RECOMMENDED is 0 and
 * OTHER is 1.
 */
package com.s.go;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SectionType {
   RECOMMENDED(0),
   OTHER(1);

   private static final EnumEntries<SectionType> ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int value;

   SectionType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
