/*
 * Compares two list snapshots for DiffUtil using plain equals, so the identity check and the
 * content check always give the same answer.
 */
package com.s.gl

import androidx.recyclerview.widget.DiffUtil

internal class DiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>
) : DiffUtil.Callback() {

    override
    fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override
    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Delegates to the identity check, so an item equal to its counterpart is never reported
        // as changed in place.
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }

    override
    fun getOldListSize(): Int {
        return oldList.size
    }

    override
    fun getNewListSize(): Int {
        return newList.size
    }
}
