/*
 * Models a protobuf message whose content is a choice among sixteen nested message types, all in
 * the proto oneof named feature, using the Wire library. Instances come from the constructor, the
 * Builder, copy, the DSL build function or ADAPTER.decode, and every one of these routes ends in
 * the constructor, whose init block rejects more than one non-null feature. The companion ADAPTER
 * turns instances into protobuf bytes and back. It hands each field to the nested type's own
 * ADAPTER and keeps unrecognised tags in unknownFields, so they survive a decode followed by a
 * re-encode. newBuilder and copy carry unknownFields along, while redact drops them.
 */
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.countNonNull
import okio.ByteString

/**
 * Each constructor property maps to one protobuf tag from 1 to 16, in the same order as
 * schemaIndex 0 to 15. jsonName is given only where the camelCase name differs from the field
 * name, so forms, qr, surcharging, standalone and donation carry none. The property standalone has
 * type StandaloneMode. unknownFields holds the raw bytes of tags this class does not recognise and
 * defaults to empty.
 */
class ComponentHealthDomain(
  @field:WireField(
    tag = 1,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.DeviceBoot#ADAPTER",
    jsonName = "deviceBoot",
    oneofName = "feature",
    schemaIndex = 0
  )
  @JvmField
  val device_boot: DeviceBoot? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.Forms#ADAPTER",
    oneofName = "feature",
    schemaIndex = 1
  )
  @JvmField
  val forms: Forms? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.OfflineMode#ADAPTER",
    jsonName = "offlineMode",
    oneofName = "feature",
    schemaIndex = 2
  )
  @JvmField
  val offline_mode: OfflineMode? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.Qr#ADAPTER",
    oneofName = "feature",
    schemaIndex = 3
  )
  @JvmField
  val qr: Qr? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.VerifoneOobeConfig#ADAPTER",
    jsonName = "verifoneOobeConfig",
    oneofName = "feature",
    schemaIndex = 4
  )
  @JvmField
  val verifone_oobe_config: VerifoneOobeConfig? = null,
  @field:WireField(
    tag = 6,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.AppsOnDevicesCountertop#ADAPTER",
    jsonName = "appsOnDevicesCountertop",
    oneofName = "feature",
    schemaIndex = 5
  )
  @JvmField
  val apps_on_devices_countertop: AppsOnDevicesCountertop? = null,
  @field:WireField(
    tag = 7,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.Surcharging#ADAPTER",
    oneofName = "feature",
    schemaIndex = 6
  )
  @JvmField
  val surcharging: Surcharging? = null,
  @field:WireField(
    tag = 8,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.PartialAuthorization#ADAPTER",
    jsonName = "partialAuthorization",
    oneofName = "feature",
    schemaIndex = 7
  )
  @JvmField
  val partial_authorization: PartialAuthorization? = null,
  @field:WireField(
    tag = 9,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.SetReaderDisplay#ADAPTER",
    jsonName = "setReaderDisplay",
    oneofName = "feature",
    schemaIndex = 8
  )
  @JvmField
  val set_reader_display: SetReaderDisplay? = null,
  @field:WireField(
    tag = 10,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.CellularPerformance#ADAPTER",
    jsonName = "cellularPerformance",
    oneofName = "feature",
    schemaIndex = 9
  )
  @JvmField
  val cellular_performance: CellularPerformance? = null,
  @field:WireField(
    tag = 11,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.CardChoiceSelection#ADAPTER",
    jsonName = "cardChoiceSelection",
    oneofName = "feature",
    schemaIndex = 10
  )
  @JvmField
  val card_choice_selection: CardChoiceSelection? = null,
  @field:WireField(
    tag = 12,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.SposInputMethods#ADAPTER",
    jsonName = "sposInputMethods",
    oneofName = "feature",
    schemaIndex = 11
  )
  @JvmField
  val spos_input_methods: SposInputMethods? = null,
  @field:WireField(
    tag = 13,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.StandaloneMode#ADAPTER",
    oneofName = "feature",
    schemaIndex = 12
  )
  @JvmField
  val standalone: StandaloneMode? = null,
  @field:WireField(
    tag = 14,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.Donation#ADAPTER",
    oneofName = "feature",
    schemaIndex = 13
  )
  @JvmField
  val donation: Donation? = null,
  @field:WireField(
    tag = 15,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.ServerlessAod#ADAPTER",
    jsonName = "serverlessAod",
    oneofName = "feature",
    schemaIndex = 14
  )
  @JvmField
  val serverless_aod: ServerlessAod? = null,
  @field:WireField(
    tag = 16,
    adapter =
        "com.stripe.proto.terminal.clientlogger.pub.message.health.domains.componenthealth.BarcodeScanner#ADAPTER",
    jsonName = "barcodeScanner",
    oneofName = "feature",
    schemaIndex = 15
  )
  @JvmField
  val barcode_scanner: BarcodeScanner? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<ComponentHealthDomain, ComponentHealthDomain.Builder>(ADAPTER, unknownFields) {
  // Enforces the oneof rule on every construction path, including decode and copy. countNonNull
  // counts the non-null feature arguments, and require throws IllegalArgumentException with the
  // listed message when the count exceeds one. Zero is allowed, so an instance with no feature set
  // is valid. Example: forms and qr both non-null give a count of 2, which fails.
  init {
    require(
        countNonNull(device_boot, forms, offline_mode, qr, verifone_oobe_config,
            apps_on_devices_countertop, surcharging, partial_authorization, set_reader_display,
            cellular_performance, card_choice_selection, spos_input_methods, standalone, donation,
            serverless_aod, barcode_scanner) <= 1
    ) {
      "At most one of device_boot, forms, offline_mode, qr, verifone_oobe_config, apps_on_devices_countertop, surcharging, partial_authorization, set_reader_display, cellular_performance, card_choice_selection, spos_input_methods, standalone, donation, serverless_aod, barcode_scanner may be non-null"
    }
  }

  // Returns a mutable Builder seeded with this instance's values. The fields are assigned directly
  // rather than through the Builder setters, because each setter nulls the other fifteen features.
  // This instance holds at most one feature, so the seeded builder still satisfies the rule.
  override fun newBuilder(): Builder {
    val builder = Builder()
    builder.device_boot = device_boot
    builder.forms = forms
    builder.offline_mode = offline_mode
    builder.qr = qr
    builder.verifone_oobe_config = verifone_oobe_config
    builder.apps_on_devices_countertop = apps_on_devices_countertop
    builder.surcharging = surcharging
    builder.partial_authorization = partial_authorization
    builder.set_reader_display = set_reader_display
    builder.cellular_performance = cellular_performance
    builder.card_choice_selection = card_choice_selection
    builder.spos_input_methods = spos_input_methods
    builder.standalone = standalone
    builder.donation = donation
    builder.serverless_aod = serverless_aod
    builder.barcode_scanner = barcode_scanner
    // Carries the unrecognised bytes over, so calling build() on the untouched builder gives a
    // message equal to this one.
    builder.addUnknownFields(unknownFields)
    return builder
  }

  // Structural equality: identity returns true at once, any other class returns false, and
  // otherwise unknownFields and all sixteen features must be equal. Nested features compare
  // through their own equals.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ComponentHealthDomain) return false
    // unknownFields are compared before any feature, so two messages with the same feature but
    // different unrecognised bytes are not equal.
    if (unknownFields != other.unknownFields) {
      return false
    }

    if (device_boot != other.device_boot) {
      return false
    }

    if (forms != other.forms) {
      return false
    }

    if (offline_mode != other.offline_mode) {
      return false
    }

    if (qr != other.qr) {
      return false
    }

    if (verifone_oobe_config != other.verifone_oobe_config) {
      return false
    }

    if (apps_on_devices_countertop != other.apps_on_devices_countertop) {
      return false
    }

    if (surcharging != other.surcharging) {
      return false
    }

    if (partial_authorization != other.partial_authorization) {
      return false
    }

    if (set_reader_display != other.set_reader_display) {
      return false
    }

    if (cellular_performance != other.cellular_performance) {
      return false
    }

    if (card_choice_selection != other.card_choice_selection) {
      return false
    }

    if (spos_input_methods != other.spos_input_methods) {
      return false
    }

    if (standalone != other.standalone) {
      return false
    }

    if (donation != other.donation) {
      return false
    }

    if (serverless_aod != other.serverless_aod) {
      return false
    }

    if (barcode_scanner != other.barcode_scanner) {
      return false
    }

    return true
  }

  // Computes the hash lazily and caches it in the hashCode field inherited from Message, where 0
  // means not yet computed. A result that happens to be 0 is therefore recomputed on each call.
  // Every property is a val, so each recomputation gives the same value.
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      // Seeds with the hash of the unknown bytes, then folds in each feature in tag order with
      // multiplier 37, using 0 for null. With seed u, a first feature hash a and a second b, two
      // steps give (u*37 + a)*37 + b. Int overflow wraps silently.
      result = unknownFields.hashCode()
      result = result * 37 + (device_boot?.hashCode() ?: 0)
      result = result * 37 + (forms?.hashCode() ?: 0)
      result = result * 37 + (offline_mode?.hashCode() ?: 0)
      result = result * 37 + (qr?.hashCode() ?: 0)
      result = result * 37 + (verifone_oobe_config?.hashCode() ?: 0)
      result = result * 37 + (apps_on_devices_countertop?.hashCode() ?: 0)
      result = result * 37 + (surcharging?.hashCode() ?: 0)
      result = result * 37 + (partial_authorization?.hashCode() ?: 0)
      result = result * 37 + (set_reader_display?.hashCode() ?: 0)
      result = result * 37 + (cellular_performance?.hashCode() ?: 0)
      result = result * 37 + (card_choice_selection?.hashCode() ?: 0)
      result = result * 37 + (spos_input_methods?.hashCode() ?: 0)
      result = result * 37 + (standalone?.hashCode() ?: 0)
      result = result * 37 + (donation?.hashCode() ?: 0)
      result = result * 37 + (serverless_aod?.hashCode() ?: 0)
      result = result * 37 + (barcode_scanner?.hashCode() ?: 0)
      // Stores the result so that later calls return it from the zero check above.
      hashCode = result
    }

    return result
  }

  // Builds a readable form that lists only non-null features, in tag order, each as name=value
  // using the nested message's own toString. unknownFields never appear. With only qr set the
  // output is ComponentHealthDomain{qr=...}, and with nothing set it is ComponentHealthDomain{}.
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (device_boot != null) {
      result += """device_boot=$device_boot"""
    }

    if (forms != null) {
      result += """forms=$forms"""
    }

    if (offline_mode != null) {
      result += """offline_mode=$offline_mode"""
    }

    if (qr != null) {
      result += """qr=$qr"""
    }

    if (verifone_oobe_config != null) {
      result += """verifone_oobe_config=$verifone_oobe_config"""
    }

    if (apps_on_devices_countertop != null) {
      result += """apps_on_devices_countertop=$apps_on_devices_countertop"""
    }

    if (surcharging != null) {
      result += """surcharging=$surcharging"""
    }

    if (partial_authorization != null) {
      result += """partial_authorization=$partial_authorization"""
    }

    if (set_reader_display != null) {
      result += """set_reader_display=$set_reader_display"""
    }

    if (cellular_performance != null) {
      result += """cellular_performance=$cellular_performance"""
    }

    if (card_choice_selection != null) {
      result += """card_choice_selection=$card_choice_selection"""
    }

    if (spos_input_methods != null) {
      result += """spos_input_methods=$spos_input_methods"""
    }

    if (standalone != null) {
      result += """standalone=$standalone"""
    }

    if (donation != null) {
      result += """donation=$donation"""
    }

    if (serverless_aod != null) {
      result += """serverless_aod=$serverless_aod"""
    }

    if (barcode_scanner != null) {
      result += """barcode_scanner=$barcode_scanner"""
    }

    // Items would be joined with a comma and space inside braces, but at most one item can occur
    // because the constructor allows only one feature.
    return result.joinToString(prefix = "ComponentHealthDomain{", separator = ", ", postfix = "}")
  }

  // Returns a new instance with the given properties replaced, each default being the current
  // value. Because it calls the constructor, the oneof check runs again, and copy does not clear
  // the other features. On an instance with forms set, copy(qr = x) leaves forms in place, counts
  // two non-null features and throws. Pass forms = null as well to switch, or use newBuilder with
  // the qr setter.
  fun copy(
    device_boot: DeviceBoot? = this.device_boot,
    forms: Forms? = this.forms,
    offline_mode: OfflineMode? = this.offline_mode,
    qr: Qr? = this.qr,
    verifone_oobe_config: VerifoneOobeConfig? = this.verifone_oobe_config,
    apps_on_devices_countertop: AppsOnDevicesCountertop? = this.apps_on_devices_countertop,
    surcharging: Surcharging? = this.surcharging,
    partial_authorization: PartialAuthorization? = this.partial_authorization,
    set_reader_display: SetReaderDisplay? = this.set_reader_display,
    cellular_performance: CellularPerformance? = this.cellular_performance,
    card_choice_selection: CardChoiceSelection? = this.card_choice_selection,
    spos_input_methods: SposInputMethods? = this.spos_input_methods,
    standalone: StandaloneMode? = this.standalone,
    donation: Donation? = this.donation,
    serverless_aod: ServerlessAod? = this.serverless_aod,
    barcode_scanner: BarcodeScanner? = this.barcode_scanner,
    unknownFields: ByteString = this.unknownFields
  ): ComponentHealthDomain = ComponentHealthDomain(device_boot, forms, offline_mode, qr,
      verifone_oobe_config, apps_on_devices_countertop, surcharging, partial_authorization,
      set_reader_display, cellular_performance, card_choice_selection, spos_input_methods,
      standalone, donation, serverless_aod, barcode_scanner, unknownFields)

  // Mutable helper for assembling an instance step by step. Its sixteen public fields mirror the
  // message properties and may be assigned directly from Kotlin or Java, which skips the clearing
  // done by the setter methods. If two fields are left non-null that way, build() throws through
  // the constructor check.
  class Builder : Message.Builder<ComponentHealthDomain, Builder>() {
    // Like every field below, this starts null, so a fresh Builder builds a message with no
    // feature set.
    @JvmField
    var device_boot: DeviceBoot? = null

    @JvmField
    var forms: Forms? = null

    @JvmField
    var offline_mode: OfflineMode? = null

    @JvmField
    var qr: Qr? = null

    @JvmField
    var verifone_oobe_config: VerifoneOobeConfig? = null

    @JvmField
    var apps_on_devices_countertop: AppsOnDevicesCountertop? = null

    @JvmField
    var surcharging: Surcharging? = null

    @JvmField
    var partial_authorization: PartialAuthorization? = null

    @JvmField
    var set_reader_display: SetReaderDisplay? = null

    @JvmField
    var cellular_performance: CellularPerformance? = null

    @JvmField
    var card_choice_selection: CardChoiceSelection? = null

    @JvmField
    var spos_input_methods: SposInputMethods? = null

    @JvmField
    var standalone: StandaloneMode? = null

    @JvmField
    var donation: Donation? = null

    @JvmField
    var serverless_aod: ServerlessAod? = null

    @JvmField
    var barcode_scanner: BarcodeScanner? = null

    // Selects device_boot as the feature and nulls the other fifteen, so the Builder holds at most
    // one non-null feature. Passing null clears every feature. Each setter below follows the same
    // pattern for its own field and returns this Builder for chaining.
    fun device_boot(device_boot: DeviceBoot?) = apply {
      this.device_boot = device_boot
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun forms(forms: Forms?) = apply {
      this.forms = forms
      this.device_boot = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun offline_mode(offline_mode: OfflineMode?) = apply {
      this.offline_mode = offline_mode
      this.device_boot = null
      this.forms = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    // Calling several setters in a row keeps only the last: qr(a) followed by forms(b) leaves qr
    // null and forms set to b.
    fun qr(qr: Qr?) = apply {
      this.qr = qr
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun verifone_oobe_config(verifone_oobe_config: VerifoneOobeConfig?) = apply {
      this.verifone_oobe_config = verifone_oobe_config
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun apps_on_devices_countertop(apps_on_devices_countertop: AppsOnDevicesCountertop?) = apply {
      this.apps_on_devices_countertop = apps_on_devices_countertop
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun surcharging(surcharging: Surcharging?) = apply {
      this.surcharging = surcharging
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun partial_authorization(partial_authorization: PartialAuthorization?) = apply {
      this.partial_authorization = partial_authorization
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun set_reader_display(set_reader_display: SetReaderDisplay?) = apply {
      this.set_reader_display = set_reader_display
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun cellular_performance(cellular_performance: CellularPerformance?) = apply {
      this.cellular_performance = cellular_performance
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun card_choice_selection(card_choice_selection: CardChoiceSelection?) = apply {
      this.card_choice_selection = card_choice_selection
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun spos_input_methods(spos_input_methods: SposInputMethods?) = apply {
      this.spos_input_methods = spos_input_methods
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun standalone(standalone: StandaloneMode?) = apply {
      this.standalone = standalone
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.donation = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun donation(donation: Donation?) = apply {
      this.donation = donation
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.serverless_aod = null
      this.barcode_scanner = null
    }

    fun serverless_aod(serverless_aod: ServerlessAod?) = apply {
      this.serverless_aod = serverless_aod
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.barcode_scanner = null
    }

    // Last of the setters. The pattern still holds: every field except barcode_scanner is set to
    // null.
    fun barcode_scanner(barcode_scanner: BarcodeScanner?) = apply {
      this.barcode_scanner = barcode_scanner
      this.device_boot = null
      this.forms = null
      this.offline_mode = null
      this.qr = null
      this.verifone_oobe_config = null
      this.apps_on_devices_countertop = null
      this.surcharging = null
      this.partial_authorization = null
      this.set_reader_display = null
      this.cellular_performance = null
      this.card_choice_selection = null
      this.spos_input_methods = null
      this.standalone = null
      this.donation = null
      this.serverless_aod = null
    }

    // Passes the sixteen fields in constructor order, plus buildUnknownFields() for the unknown
    // bytes collected by the base Builder, such as those added in newBuilder. The constructor then
    // checks the oneof rule.
    override fun build(): ComponentHealthDomain = ComponentHealthDomain(device_boot, forms,
        offline_mode, qr, verifone_oobe_config, apps_on_devices_countertop, surcharging,
        partial_authorization, set_reader_display, cellular_performance, card_choice_selection,
        spos_input_methods, standalone, donation, serverless_aod, barcode_scanner,
        buildUnknownFields())
  }

  // Holds ADAPTER, exposed to Java as a static field through JvmField, and the Kotlin DSL build
  // entry point.
  companion object {
    /**
     * Describes the message as length-delimited, which is how it is framed when nested inside
     * another message. It also gives the type URL, proto3 syntax, no identity value and the path
     * of the source .proto file.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<ComponentHealthDomain> = object : ProtoAdapter<ComponentHealthDomain>(
      FieldEncoding.LENGTH_DELIMITED,
      ComponentHealthDomain::class,
      "type.googleapis.com/com.stripe.terminal.clientlogger.pub.message.health.domains.componenthealth.ComponentHealthDomain",
      Syntax.PROTO_3,
      null,
      "src/proto/com/stripe/terminal/clientlogger/pub/message/health/domains/componenthealth/component_health.proto"
    ) {
      // Must match exactly what encode writes, because a length-delimited message's size is
      // written ahead of its body. Starts from the raw unknown bytes and adds each feature's
      // tagged size; encodedSizeWithTag gives 0 for a null value, so at most one feature
      // contributes. Example: a feature whose body is 10 bytes under tag 4 adds a 1-byte key, a
      // 1-byte length and 10 body bytes, 12 in all.
      override fun encodedSize(`value`: ComponentHealthDomain): Int {
        var size = value.unknownFields.size
        size += DeviceBoot.ADAPTER.encodedSizeWithTag(1, value.device_boot)
        size += Forms.ADAPTER.encodedSizeWithTag(2, value.forms)
        size += OfflineMode.ADAPTER.encodedSizeWithTag(3, value.offline_mode)
        size += Qr.ADAPTER.encodedSizeWithTag(4, value.qr)
        size += VerifoneOobeConfig.ADAPTER.encodedSizeWithTag(5, value.verifone_oobe_config)
        size += AppsOnDevicesCountertop.ADAPTER.encodedSizeWithTag(6, value.apps_on_devices_countertop)
        size += Surcharging.ADAPTER.encodedSizeWithTag(7, value.surcharging)
        size += PartialAuthorization.ADAPTER.encodedSizeWithTag(8, value.partial_authorization)
        size += SetReaderDisplay.ADAPTER.encodedSizeWithTag(9, value.set_reader_display)
        size += CellularPerformance.ADAPTER.encodedSizeWithTag(10, value.cellular_performance)
        size += CardChoiceSelection.ADAPTER.encodedSizeWithTag(11, value.card_choice_selection)
        size += SposInputMethods.ADAPTER.encodedSizeWithTag(12, value.spos_input_methods)
        size += StandaloneMode.ADAPTER.encodedSizeWithTag(13, value.standalone)
        size += Donation.ADAPTER.encodedSizeWithTag(14, value.donation)
        size += ServerlessAod.ADAPTER.encodedSizeWithTag(15, value.serverless_aod)
        // Tag 16 needs a two-byte key: (16 << 3) | 2 is 130, which exceeds the 127 that fits in
        // one varint byte, whereas tag 15 gives 122.
        size += BarcodeScanner.ADAPTER.encodedSizeWithTag(16, value.barcode_scanner)
        return size
      }

      // Writes the features in ascending tag order, skipping nulls, then appends the unknown
      // bytes. Unrecognised tags read earlier therefore move to the end of the output.
      override fun encode(writer: ProtoWriter, `value`: ComponentHealthDomain) {
        DeviceBoot.ADAPTER.encodeWithTag(writer, 1, value.device_boot)
        Forms.ADAPTER.encodeWithTag(writer, 2, value.forms)
        OfflineMode.ADAPTER.encodeWithTag(writer, 3, value.offline_mode)
        Qr.ADAPTER.encodeWithTag(writer, 4, value.qr)
        VerifoneOobeConfig.ADAPTER.encodeWithTag(writer, 5, value.verifone_oobe_config)
        AppsOnDevicesCountertop.ADAPTER.encodeWithTag(writer, 6, value.apps_on_devices_countertop)
        Surcharging.ADAPTER.encodeWithTag(writer, 7, value.surcharging)
        PartialAuthorization.ADAPTER.encodeWithTag(writer, 8, value.partial_authorization)
        SetReaderDisplay.ADAPTER.encodeWithTag(writer, 9, value.set_reader_display)
        CellularPerformance.ADAPTER.encodeWithTag(writer, 10, value.cellular_performance)
        CardChoiceSelection.ADAPTER.encodeWithTag(writer, 11, value.card_choice_selection)
        SposInputMethods.ADAPTER.encodeWithTag(writer, 12, value.spos_input_methods)
        StandaloneMode.ADAPTER.encodeWithTag(writer, 13, value.standalone)
        Donation.ADAPTER.encodeWithTag(writer, 14, value.donation)
        ServerlessAod.ADAPTER.encodeWithTag(writer, 15, value.serverless_aod)
        BarcodeScanner.ADAPTER.encodeWithTag(writer, 16, value.barcode_scanner)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds its output from the end backwards, so the steps run in mirror
      // order: unknown bytes first, then tags 16 down to 1. The resulting bytes match the forward
      // encode above, so keep both orders in step when adding a field.
      override fun encode(writer: ReverseProtoWriter, `value`: ComponentHealthDomain) {
        writer.writeBytes(value.unknownFields)
        BarcodeScanner.ADAPTER.encodeWithTag(writer, 16, value.barcode_scanner)
        ServerlessAod.ADAPTER.encodeWithTag(writer, 15, value.serverless_aod)
        Donation.ADAPTER.encodeWithTag(writer, 14, value.donation)
        StandaloneMode.ADAPTER.encodeWithTag(writer, 13, value.standalone)
        SposInputMethods.ADAPTER.encodeWithTag(writer, 12, value.spos_input_methods)
        CardChoiceSelection.ADAPTER.encodeWithTag(writer, 11, value.card_choice_selection)
        CellularPerformance.ADAPTER.encodeWithTag(writer, 10, value.cellular_performance)
        SetReaderDisplay.ADAPTER.encodeWithTag(writer, 9, value.set_reader_display)
        PartialAuthorization.ADAPTER.encodeWithTag(writer, 8, value.partial_authorization)
        Surcharging.ADAPTER.encodeWithTag(writer, 7, value.surcharging)
        AppsOnDevicesCountertop.ADAPTER.encodeWithTag(writer, 6, value.apps_on_devices_countertop)
        VerifoneOobeConfig.ADAPTER.encodeWithTag(writer, 5, value.verifone_oobe_config)
        Qr.ADAPTER.encodeWithTag(writer, 4, value.qr)
        OfflineMode.ADAPTER.encodeWithTag(writer, 3, value.offline_mode)
        Forms.ADAPTER.encodeWithTag(writer, 2, value.forms)
        DeviceBoot.ADAPTER.encodeWithTag(writer, 1, value.device_boot)
      }

      // Reads tag by tag until the message ends, stores each recognised feature in a local, and
      // builds the instance once at the end. A tag repeated in the input overwrites its own local,
      // so the last occurrence of that tag wins.
      override fun decode(reader: ProtoReader): ComponentHealthDomain {
        var device_boot: DeviceBoot? = null
        var forms: Forms? = null
        var offline_mode: OfflineMode? = null
        var qr: Qr? = null
        var verifone_oobe_config: VerifoneOobeConfig? = null
        var apps_on_devices_countertop: AppsOnDevicesCountertop? = null
        var surcharging: Surcharging? = null
        var partial_authorization: PartialAuthorization? = null
        var set_reader_display: SetReaderDisplay? = null
        var cellular_performance: CellularPerformance? = null
        var card_choice_selection: CardChoiceSelection? = null
        var spos_input_methods: SposInputMethods? = null
        var standalone: StandaloneMode? = null
        var donation: Donation? = null
        var serverless_aod: ServerlessAod? = null
        var barcode_scanner: BarcodeScanner? = null
        // forEachTag calls the lambda once per tag and returns the bytes of every field passed to
        // readUnknownField or addUnknownField; those bytes become unknownFields. Each branch
        // consumes exactly one field so the reader stays aligned. Unlisted tags go to
        // readUnknownField, which keeps their raw bytes for re-encoding.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If the nested decode throws EnumConstantNotFoundException, the number it carries is
            // kept as an unknown field under this tag and the feature stays null. The rest of the
            // message still decodes. The other fifteen branches handle this the same way.
            1 -> try {
              device_boot = DeviceBoot.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            2 -> try {
              forms = Forms.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            3 -> try {
              offline_mode = OfflineMode.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            4 -> try {
              qr = Qr.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            5 -> try {
              verifone_oobe_config = VerifoneOobeConfig.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            6 -> try {
              apps_on_devices_countertop = AppsOnDevicesCountertop.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            7 -> try {
              surcharging = Surcharging.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            8 -> try {
              partial_authorization = PartialAuthorization.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            9 -> try {
              set_reader_display = SetReaderDisplay.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            10 -> try {
              cellular_performance = CellularPerformance.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            11 -> try {
              card_choice_selection = CardChoiceSelection.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            12 -> try {
              spos_input_methods = SposInputMethods.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            13 -> try {
              standalone = StandaloneMode.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            14 -> try {
              donation = Donation.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            15 -> try {
              serverless_aod = ServerlessAod.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            16 -> try {
              barcode_scanner = BarcodeScanner.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        // The constructor's at-most-one check also applies here: if the input held two different
        // feature tags, both locals are non-null and construction throws IllegalArgumentException.
        return ComponentHealthDomain(
          device_boot = device_boot,
          forms = forms,
          offline_mode = offline_mode,
          qr = qr,
          verifone_oobe_config = verifone_oobe_config,
          apps_on_devices_countertop = apps_on_devices_countertop,
          surcharging = surcharging,
          partial_authorization = partial_authorization,
          set_reader_display = set_reader_display,
          cellular_performance = cellular_performance,
          card_choice_selection = card_choice_selection,
          spos_input_methods = spos_input_methods,
          standalone = standalone,
          donation = donation,
          serverless_aod = serverless_aod,
          barcode_scanner = barcode_scanner,
          unknownFields = unknownFields
        )
      }

      // Removes only the unrecognised bytes. The chosen feature passes through copy unchanged
      // rather than being redacted by its own adapter. copy keeps the features as they are, so at
      // most one remains set and the check passes.
      override fun redact(`value`: ComponentHealthDomain): ComponentHealthDomain = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Fixed version number for Java serialization of this class.
     */
    private const val serialVersionUID: Long = 0L

    /**
     * Kotlin DSL entry point: creates a fresh Builder, runs body on it and builds, so both the
     * setter clearing and the constructor check apply. JvmSynthetic hides it from Java callers.
     * Example: ComponentHealthDomain.build { qr(x) } gives a message with only qr set.
     */
    @JvmSynthetic
    inline fun build(body: Builder.() -> Unit): ComponentHealthDomain = Builder().apply(body).build()
  }
}
