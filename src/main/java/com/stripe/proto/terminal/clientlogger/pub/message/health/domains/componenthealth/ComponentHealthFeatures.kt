/*
 * Each enum here is a Wire proto3 enum with an empty constant list and an ADAPTER whose fromValue
 * returns null for any number. None of them has an instance, so their adapters can never yield a
 * typed value. All sixteen share this shape, so a change made to one applies the same way to each.
 */
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

// The features a component health report names, one proto3 enum each. No constant of them is
// named anywhere, so each decodes every value as unknown and ComponentHealthDomain keeps it as an
// unknown field.

enum class DeviceBoot(override val value: Int) : WireEnum {
  /**
   * The lone semicolon closes an empty constant list; Kotlin needs it before the companion object,
   * and it leaves DeviceBoot with no instances.
   */
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<DeviceBoot> = object : EnumAdapter<DeviceBoot>(DeviceBoot::class, Syntax.PROTO_3, null) {
      // Wire's EnumAdapter throws EnumConstantNotFoundException when fromValue gives null, so
      // every number read as DeviceBoot takes that path, zero included.
      override fun fromValue(value: Int): DeviceBoot? = null
    }
  }
}

enum class Forms(override val value: Int) : WireEnum {
  /**
   * With no constants, Forms has no instances and its value property is never read.
   */
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Forms> = object : EnumAdapter<Forms>(Forms::class, Syntax.PROTO_3, null) {
      // Null for every value, including 0, which in proto3 is the number a default constant would
      // carry.
      override fun fromValue(value: Int): Forms? = null
    }
  }
}

enum class OfflineMode(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<OfflineMode> = object : EnumAdapter<OfflineMode>(OfflineMode::class, Syntax.PROTO_3, null) {
      // This is the whole mapping; a constant added to OfflineMode would also need returning here
      // for its number.
      override fun fromValue(value: Int): OfflineMode? = null
    }
  }
}

enum class Qr(override val value: Int) : WireEnum {
  ;

  /**
   * The companion holds the adapter that Wire reaches through the ADAPTER field.
   */
  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Qr> = object : EnumAdapter<Qr>(Qr::class, Syntax.PROTO_3, null) {
      override fun fromValue(value: Int): Qr? = null
    }
  }
}

enum class VerifoneOobeConfig(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<VerifoneOobeConfig> = object : EnumAdapter<VerifoneOobeConfig>(VerifoneOobeConfig::class, Syntax.PROTO_3, null) {
      // Same shape as the others: every number maps to null.
      override fun fromValue(value: Int): VerifoneOobeConfig? = null
    }
  }
}

enum class AppsOnDevicesCountertop(override val value: Int) : WireEnum {
  ;

  companion object {
    /**
     * The adapter passes null as its identity, as there is no constant to stand for zero.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<AppsOnDevicesCountertop> = object : EnumAdapter<AppsOnDevicesCountertop>(AppsOnDevicesCountertop::class, Syntax.PROTO_3, null) {
      override fun fromValue(value: Int): AppsOnDevicesCountertop? = null
    }
  }
}

enum class Surcharging(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Surcharging> = object : EnumAdapter<Surcharging>(Surcharging::class, Syntax.PROTO_3, null) {
      // For example, reading 5 as Surcharging: the varint gives 5, fromValue(5) is null, and
      // EnumAdapter throws.
      override fun fromValue(value: Int): Surcharging? = null
    }
  }
}

enum class PartialAuthorization(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PartialAuthorization> = object : EnumAdapter<PartialAuthorization>(PartialAuthorization::class, Syntax.PROTO_3, null) {
      // No number maps to a PartialAuthorization constant.
      override fun fromValue(value: Int): PartialAuthorization? = null
    }
  }
}

enum class SetReaderDisplay(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<SetReaderDisplay> = object : EnumAdapter<SetReaderDisplay>(SetReaderDisplay::class, Syntax.PROTO_3, null) {
      // Since no instance exists, encode on this adapter cannot be reached with a real value.
      override fun fromValue(value: Int): SetReaderDisplay? = null
    }
  }
}

enum class CellularPerformance(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CellularPerformance> = object : EnumAdapter<CellularPerformance>(CellularPerformance::class, Syntax.PROTO_3, null) {
      // Null whatever the number, like the others in this file.
      override fun fromValue(value: Int): CellularPerformance? = null
    }
  }
}

enum class CardChoiceSelection(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CardChoiceSelection> = object : EnumAdapter<CardChoiceSelection>(CardChoiceSelection::class, Syntax.PROTO_3, null) {
      // An empty constant list means values() for this enum is an empty array.
      override fun fromValue(value: Int): CardChoiceSelection? = null
    }
  }
}

enum class SposInputMethods(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<SposInputMethods> = object : EnumAdapter<SposInputMethods>(SposInputMethods::class, Syntax.PROTO_3, null) {
      // Every number read here ends in the library's not-found exception.
      override fun fromValue(value: Int): SposInputMethods? = null
    }
  }
}

enum class StandaloneMode(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<StandaloneMode> = object : EnumAdapter<StandaloneMode>(StandaloneMode::class, Syntax.PROTO_3, null) {
      // Null for any input, so StandaloneMode has no decodable value.
      override fun fromValue(value: Int): StandaloneMode? = null
    }
  }
}

enum class Donation(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Donation> = object : EnumAdapter<Donation>(Donation::class, Syntax.PROTO_3, null) {
      // Null here covers every number, zero included.
      override fun fromValue(value: Int): Donation? = null
    }
  }
}

enum class ServerlessAod(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ServerlessAod> = object : EnumAdapter<ServerlessAod>(ServerlessAod::class, Syntax.PROTO_3, null) {
      // No constant exists to return, so the result is always null.
      override fun fromValue(value: Int): ServerlessAod? = null
    }
  }
}

enum class BarcodeScanner(override val value: Int) : WireEnum {
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<BarcodeScanner> = object : EnumAdapter<BarcodeScanner>(BarcodeScanner::class, Syntax.PROTO_3, null) {
      // Like every enum above, BarcodeScanner maps no number to a constant.
      override fun fromValue(value: Int): BarcodeScanner? = null
    }
  }
}
