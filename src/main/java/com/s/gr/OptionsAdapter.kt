/*
 * Shows a list of OptionItem entries as buttons in a RecyclerView and reports clicks through
 * itemClickListener, which does nothing until it is replaced. submitList swaps in a new list and
 * dispatches DiffUtil updates. Clicks are mapped back to items through the holder's current
 * adapter position.
 */
package com.s.gr

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.s.gl.DiffCallback
import com.s.gm.OptionItemBinding

class OptionsAdapter(
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: (OptionItem) -> Unit = NoOpItemClickListener

    private var items: List<OptionItem> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because inflateViewHolder creates every holder as an ItemHolder, whatever
        // the viewType.
        bind(holder as ItemHolder, position)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val holder = ItemHolder(
            binding = OptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        // Attached once per holder. The position is read at click time, and a click is dropped
        // when it reads NO_POSITION.
        holder.binding.itemButton.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(::notifyItemClicked)
        }

        return holder
    }

    fun bind(holder: ItemHolder, position: Int) {
        val item = items[position]

        holder.bind(item, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun submitList(newItems: List<OptionItem>) {
        val diffCallback = DiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)

        // The list is replaced before dispatching so the notified RecyclerView reads the new
        // items; the diff is computed with move detection on.
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    class ItemHolder(val binding: OptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: OptionItem, position: Int) {

            binding.itemButton.text = item.getOption().resolve(itemView.context)
            // For example, the item at position 2 gets the description item_button2.
            binding.itemButton.contentDescription = "item_button$position"
        }
    }

    private object NoOpItemClickListener : (OptionItem) -> Unit {
        override fun invoke(item: OptionItem) = Unit
    }

    fun notifyItemClicked(position: Int) {
        itemClickListener(items[position])
    }
}
