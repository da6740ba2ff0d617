package com.s.go

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Sealed so the adapter's when over holder types needs no else branch.
 */
sealed class PaymentMethodViewHolder(view: View) :
    RecyclerView.ViewHolder(view)
