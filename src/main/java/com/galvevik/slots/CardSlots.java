/*
 * Looks up a Reply by an integer slot number.
 */
package com.galvevik.slots;

public interface CardSlots {
    Reply get(int slot);
}
