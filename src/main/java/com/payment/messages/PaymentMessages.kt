/*
 * Groups message and label classes that all extend LocalizedText and can be passed between Android
 * components as Parcelable. Each class except MessageScanToPay holds one value, either a string
 * resource id or a plain string, and hands it to LocalizedText, along with a message template
 * where one is used. writeToParcel writes that single value, and the matching CREATOR reads it
 * back with the same type to rebuild an equal instance. MessageScanToPay is a singleton that
 * writes only a marker and is restored as the same object.
 */
package com.payment.messages

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.s.text.LocalizedText
import com.sdk.display.DisplayText
import com.stripe.cots.R

class PaymentMessages
{
	// The label resource id is passed to LocalizedText and also kept as the only field, so it is
	// all the parcel needs to carry.
	data class PaymentMethodSectionLabel(@StringRes private val sectionLabelRes: Int) : LocalizedText(sectionLabelRes)
	{
		/**
		 * describeContents returns 0 in every class here because none of them writes file
		 * descriptors into the parcel.
		 */
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(sectionLabelRes)
		}

		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<PaymentMethodSectionLabel> {
				override fun createFromParcel(parcel: Parcel): PaymentMethodSectionLabel =
					PaymentMethodSectionLabel(sectionLabelRes = parcel.readInt())

				override fun newArray(size: Int): Array<PaymentMethodSectionLabel?> = arrayOfNulls(size)
			}
		}
	}

	data object MessageScanToPay : LocalizedText(R.string.message_scan_to_pay) {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			// Only a marker is written; reading it back returns this same instance
			dest.writeInt(1)
		}

		@JvmField
		val CREATOR = object : Parcelable.Creator<MessageScanToPay> {
			override fun createFromParcel(parcel: Parcel): MessageScanToPay {
				// The int written by writeToParcel is read only to consume it, and its value is
				// ignored.
				parcel.readInt()

				return MessageScanToPay
			}

			override fun newArray(size: Int): Array<MessageScanToPay?> = arrayOfNulls(size)
		}
	}

	/**
	 * Label for a payment method.
	 */
	data class PaymentMethodLabel(
		@StringRes private val paymentMethodNameRes: Int,
	) : LocalizedText(paymentMethodNameRes), DisplayText {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(paymentMethodNameRes)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<PaymentMethodLabel> = object : Parcelable.Creator<PaymentMethodLabel> {
				override fun createFromParcel(parcel: Parcel): PaymentMethodLabel =
					PaymentMethodLabel(paymentMethodNameRes = parcel.readInt())

				override fun newArray(size: Int): Array<PaymentMethodLabel?> = arrayOfNulls(size)
			}
		}
	}

	// The resource id of the name, not the name itself, is what gets parcelled; it becomes text
	// only when resolve runs with a Context.
	data class PayWithMessage(
		@StringRes private val paymentMethodNameRes: Int,
	) : LocalizedText(R.string.message_pay_with, paymentMethodNameRes) {
		// Each format argument is replaced by the resolved payment method name
		override fun resolve(context: Context): String =
			@Suppress("SpreadOperator")
			format(context, *getFormatArgs().map { context.getString(paymentMethodNameRes) }.toTypedArray())

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(paymentMethodNameRes)
		}

		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<PayWithMessage> {
				override fun createFromParcel(parcel: Parcel): PayWithMessage =
					PayWithMessage(paymentMethodNameRes = parcel.readInt())

				override fun newArray(size: Int): Array<PayWithMessage?> = arrayOfNulls(size)
			}
		}
	}

	// Unlike PayWithMessage, the name is already text and goes into the same message_pay_with
	// template as it is, with no resource lookup.
	data class LuxePayWithMessage(
		private val paymentMethodName: String,
	) : LocalizedText(R.string.message_pay_with, paymentMethodName) {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(paymentMethodName)
		}

		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<LuxePayWithMessage> {
				// The !! throws if the parcel holds a null string; writeToParcel always writes the
				// non-null name, so a parcel it wrote has one.
				override fun createFromParcel(parcel: Parcel): LuxePayWithMessage =
					LuxePayWithMessage(paymentMethodName = parcel.readString()!!)

				override fun newArray(size: Int): Array<LuxePayWithMessage?> = arrayOfNulls(size)
			}
		}
	}

	// Fills the luxe_payment_method_name template with the given name and can also be used
	// wherever DisplayText is expected.
	data class LuxePaymentMethodLabel(
		private val paymentMethodName: String,
	) : LocalizedText(R.string.luxe_payment_method_name, paymentMethodName), DisplayText {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(paymentMethodName)
		}

		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<LuxePaymentMethodLabel> {
				override fun createFromParcel(parcel: Parcel): LuxePaymentMethodLabel =
					LuxePaymentMethodLabel(paymentMethodName = parcel.readString()!!)

				override fun newArray(size: Int): Array<LuxePaymentMethodLabel?> = arrayOfNulls(size)
			}
		}
	}

	// The amount is kept as already formatted text that fills the card_amount template; no numeric
	// formatting happens here.
	data class CardAmount(
		private val amount: String,
	) : LocalizedText(R.string.card_amount, amount) {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(amount)
		}

		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<CardAmount> {
				override fun createFromParcel(parcel: Parcel): CardAmount =
					CardAmount(amount = parcel.readString()!!)

				override fun newArray(size: Int): Array<CardAmount?> = arrayOfNulls(size)
			}
		}
	}
}
