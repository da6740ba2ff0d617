package com.s.go

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Abstract rather than sealed: the Java holders extend it and javac cannot call a sealed class's
 * constructor.
 */
abstract class PaymentMethodViewHolder(view: View) :
    RecyclerView.ViewHolder(view)
