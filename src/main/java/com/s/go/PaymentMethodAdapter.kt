/*
 * Shows a mixed list of section headers and payment method rows in a RecyclerView, choosing a view
 * type for each item and a matching holder. Only method rows get a click listener. A tap resolves
 * the row's current position and passes its payment method type to the callback.
 */
package com.s.go

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.s.gm.HeaderBinding
import com.s.gm.PaymentMethodItemBinding

import com.stripe.stripeterminal.external.models.PaymentMethodType

private class PaymentMethodAdapter(
    private val items: List<PaymentMethodListItem>,
    private val onClick: (PaymentMethodType) -> Unit
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    override
    /**
     * Type 0 is a method row and 1 is a header; onCreateViewHolder must use the same numbers.
     */
    fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is PaymentMethodItem ->
                0
            is PaymentMethodHeader ->
                1
        }

    override
    fun getItemCount(): Int =
        items.size

    override
    fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentMethodViewHolder =
        when (viewType) {
            0 ->
                ItemViewHolder(
                    PaymentMethodItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ).also { holder ->
                    holder.itemView.setOnClickListener {
                        // Reads the position at tap time rather than at creation, because the
                        // holder is reused for other positions.
                        holder.bindingAdapterPosition
                            .let(::dispatchClick)
                    }
                }
            1 ->
                HeaderViewHolder(
                    HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            else ->
                throw IllegalStateException("Invalid view type: $viewType")
        }

    override
    fun onBindViewHolder(
        holder: PaymentMethodViewHolder,
        position: Int
    ) {
        when (holder) {
            is HeaderViewHolder ->
                holder.bind(items[position] as PaymentMethodHeader)
            is ItemViewHolder ->
                holder.bind(items[position] as PaymentMethodItem)
        }
    }

    fun dispatchClick(position: Int) {
        // NO_POSITION arrives when the holder is no longer bound, and the safe cast ignores
        // headers.
        if (position != RecyclerView.NO_POSITION && position < items.size) {
            (items[position] as? PaymentMethodItem)
                ?.let { onClick(it.paymentMethodType) }
        }
    }
}
