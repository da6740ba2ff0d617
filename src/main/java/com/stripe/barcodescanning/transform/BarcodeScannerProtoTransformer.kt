/*
 * Converts the domain barcode-scanning models to and from their proto messages. Going out, scan
 * options and each scanner's info become a ScanBarcodeRequest. Coming in, a ScanBarcodeResponse
 * becomes a ScanResult, and a DiscoverScannersResponse becomes a list of ScannerInfo.
 * withProtoTransform chains both directions around a call supplied by the caller. The object holds
 * no state. Proto enum values marked invalid map to fixed domain defaults instead of raising
 * errors.
 */
package com.stripe.barcodescanning.transform

import com.stripe.barcodescanning.models.BarcodeFormat
import com.stripe.barcodescanning.models.ErrorCode
import com.stripe.barcodescanning.models.ScanOptions
import com.stripe.barcodescanning.models.ScanResult
import com.stripe.barcodescanning.models.ScannerInfo
import com.stripe.barcodescanning.models.ScannerLocation
import com.stripe.barcodescanning.models.ScannerType
import com.stripe.proto.api.sdk.DiscoverScannersResponse
import com.stripe.proto.api.sdk.ScanBarcodeRequest
import com.stripe.proto.api.sdk.ScanBarcodeResponse
import com.stripe.proto.api.sdk.BarcodeFormat as ProtoBarcodeFormat
import com.stripe.proto.api.sdk.ScanOptions as ProtoScanOptions
import com.stripe.proto.api.sdk.ScanResult as ProtoScanResult
import com.stripe.proto.api.sdk.ScannerInfo as ProtoScannerInfo
import com.stripe.proto.api.sdk.ScannerLocation as ProtoScannerLocation
import com.stripe.proto.api.sdk.ScannerType as ProtoScannerType

/**
 * Transformer for barcode scanning proto message transformations
 *
 * Provides conversion between domain models and proto messages.
 */
public object BarcodeScannerProtoTransformer {
    /**
     * Transform ScanOptions to ScanBarcodeRequest proto
     */
    public fun toProtoRequest(scanOptions: ScanOptions): ScanBarcodeRequest {
        return ScanBarcodeRequest(
            options = toProtoScanOptions(scanOptions),
        )
    }

    /**
     * Transform ScanBarcodeResponse proto to ScanResult
     */
    public fun fromProtoResponse(response: ScanBarcodeResponse): ScanResult {
        // A response without scan_result does not throw. It becomes a GENERIC_ERROR failure, so
        // callers always receive a ScanResult.
        return response.scan_result?.let { fromProtoScanResult(it) }
            ?: ScanResult.Failure(ErrorCode.GENERIC_ERROR, "No scan result in response")
    }

    /**
     * Transform DiscoverScannersResponse proto to list of ScannerInfo
     */
    public fun fromProtoDiscoverScannersResponse(
        response: DiscoverScannersResponse,
    ): List<ScannerInfo> {
        // Scanner order is preserved, and an empty proto list gives an empty result list.
        return response.scanners.map { fromProtoScannerInfo(it) }
    }

    /**
     * Transform ProtoScannerInfo to domain ScannerInfo
     */
    public fun fromProtoScannerInfo(protoInfo: ProtoScannerInfo): ScannerInfo {
        // The formats are collected into a set, so duplicates in the proto list collapse into one.
        // Any BARCODE_FORMAT_INVALID entry becomes ALL_FORMATS, so a list of ALL_FORMATS and
        // INVALID yields just {ALL_FORMATS}.
        return ScannerInfo(
            type = fromProtoScannerType(protoInfo.type),
            location = fromProtoScannerLocation(protoInfo.location),
            supportedFormats = protoInfo.supported_formats.map { fromProtoBarcodeFormat(it) }.toSet(),
            hasLight = protoInfo.has_light,
        )
    }

    // Private conversion methods

    private fun toProtoScanOptions(scanOptions: ScanOptions): ProtoScanOptions {
        // Scanners and formats keep their list order. inWholeMilliseconds truncates toward zero,
        // so a 1.5 second timeout is sent as 1500 and a 2.7 millisecond timeout as 2.
        return ProtoScanOptions(
            scanners = scanOptions.scanners.map { toProtoScannerInfo(it) },
            formats = scanOptions.formats.map { toProtoBarcodeFormat(it) },
            show_controls = scanOptions.showControls,
            enable_light = scanOptions.enableLight,
            timeout_ms = scanOptions.timeoutMs.inWholeMilliseconds,
        )
    }

    /**
     * Domain supportedFormats is turned into a proto list in that collection's iteration order. No
     * duplicates are added here.
     */
    private fun toProtoScannerInfo(scannerInfo: ScannerInfo): ProtoScannerInfo {
        return ProtoScannerInfo(
            type = toProtoScannerType(scannerInfo.type),
            location = toProtoScannerLocation(scannerInfo.location),
            supported_formats = scannerInfo.supportedFormats.map { toProtoBarcodeFormat(it) },
            has_light = scannerInfo.hasLight,
        )
    }

    /**
     * The branches are checked from top to bottom, and the first non-null field wins. If several
     * were set, success beats user_canceled, then canceled, timeout and failure. When none is set,
     * the result is a generic failure, not an exception.
     */
    private fun fromProtoScanResult(protoResult: ProtoScanResult): ScanResult {
        return when {
            protoResult.success != null -> {
                // The !! is applied only after the same field tested non-null in the branch
                // condition.
                ScanResult.Success(
                    scanData = protoResult.success!!.scan_data,
                    format = fromProtoBarcodeFormat(protoResult.success!!.format),
                )
            }

            protoResult.user_canceled != null -> {
                ScanResult.UserCanceled
            }

            protoResult.canceled != null -> {
                ScanResult.Canceled
            }

            protoResult.timeout != null -> {
                ScanResult.Timeout
            }

            protoResult.failure != null -> {
                // The proto message text is passed through unchanged, and its error code is
                // narrowed by fromProtoErrorCode.
                ScanResult.Failure(
                    errorCode = fromProtoErrorCode(protoResult.failure!!.error_code),
                    message = protoResult.failure!!.message,
                )
            }

            else -> {
                ScanResult.Failure(ErrorCode.GENERIC_ERROR, "Unknown scan result type")
            }
        }
    }

    private fun toProtoScannerType(type: ScannerType): ProtoScannerType {
        // The when has no else branch, so ScannerType has CAMERA as its only value. Every scanner
        // is therefore sent as a camera, and adding a domain type will not compile until it is
        // mapped here.
        return when (type) {
            ScannerType.CAMERA -> ProtoScannerType.CAMERA
        }
    }

    private fun fromProtoScannerType(type: ProtoScannerType): ScannerType {
        return when (type) {
            ProtoScannerType.CAMERA -> ScannerType.CAMERA
            // SCANNER_TYPE_INVALID falls back to CAMERA, so the domain side never sees an invalid
            // scanner type.
            ProtoScannerType.SCANNER_TYPE_INVALID -> ScannerType.CAMERA
        }
    }

    private fun toProtoScannerLocation(location: ScannerLocation): ProtoScannerLocation {
        // There is a one-to-one mapping for the four domain locations. The proto invalid value is
        // never produced in this direction.
        return when (location) {
            ScannerLocation.BOTTOM -> ProtoScannerLocation.BOTTOM
            ScannerLocation.FRONT -> ProtoScannerLocation.FRONT
            ScannerLocation.REAR -> ProtoScannerLocation.REAR
            ScannerLocation.TOP -> ProtoScannerLocation.TOP
        }
    }

    private fun fromProtoScannerLocation(location: ProtoScannerLocation): ScannerLocation {
        return when (location) {
            ProtoScannerLocation.BOTTOM -> ScannerLocation.BOTTOM
            ProtoScannerLocation.FRONT -> ScannerLocation.FRONT
            ProtoScannerLocation.REAR -> ScannerLocation.REAR
            ProtoScannerLocation.TOP -> ScannerLocation.TOP
            // SCANNER_LOCATION_INVALID falls back to REAR instead of failing the conversion.
            ProtoScannerLocation.SCANNER_LOCATION_INVALID -> ScannerLocation.REAR
        }
    }

    private fun toProtoBarcodeFormat(format: BarcodeFormat): ProtoBarcodeFormat {
        // This is a one-to-one mapping, and the when has no else branch. A new domain format must
        // be added here before the code compiles.
        return when (format) {
            BarcodeFormat.ALL_FORMATS -> ProtoBarcodeFormat.ALL_FORMATS
            BarcodeFormat.CODE_39 -> ProtoBarcodeFormat.CODE_39
            BarcodeFormat.CODE_93 -> ProtoBarcodeFormat.CODE_93
            BarcodeFormat.CODE_128 -> ProtoBarcodeFormat.CODE_128
            BarcodeFormat.CODABAR -> ProtoBarcodeFormat.CODABAR
            BarcodeFormat.DATA_MATRIX -> ProtoBarcodeFormat.DATA_MATRIX
            BarcodeFormat.EAN_8 -> ProtoBarcodeFormat.EAN_8
            BarcodeFormat.EAN_13 -> ProtoBarcodeFormat.EAN_13
            BarcodeFormat.ITF -> ProtoBarcodeFormat.ITF
            BarcodeFormat.QR_CODE -> ProtoBarcodeFormat.QR_CODE
            BarcodeFormat.UPC_A -> ProtoBarcodeFormat.UPC_A
            BarcodeFormat.UPC_E -> ProtoBarcodeFormat.UPC_E
            BarcodeFormat.PDF_417 -> ProtoBarcodeFormat.PDF_417
            BarcodeFormat.AZTEC -> ProtoBarcodeFormat.AZTEC
        }
    }

    private fun fromProtoBarcodeFormat(format: ProtoBarcodeFormat): BarcodeFormat {
        return when (format) {
            ProtoBarcodeFormat.ALL_FORMATS -> BarcodeFormat.ALL_FORMATS
            ProtoBarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
            ProtoBarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
            ProtoBarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
            ProtoBarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
            ProtoBarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
            ProtoBarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
            ProtoBarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
            ProtoBarcodeFormat.ITF -> BarcodeFormat.ITF
            ProtoBarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
            ProtoBarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
            ProtoBarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
            ProtoBarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
            ProtoBarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
            // BARCODE_FORMAT_INVALID widens to ALL_FORMATS, the catch-all value, instead of
            // raising an error.
            ProtoBarcodeFormat.BARCODE_FORMAT_INVALID -> BarcodeFormat.ALL_FORMATS
        }
    }

    private fun fromProtoErrorCode(errorCode: ProtoScanResult.ErrorCode): ErrorCode {
        return when (errorCode) {
            ProtoScanResult.ErrorCode.INVALID_REQUEST -> ErrorCode.INVALID_REQUEST
            ProtoScanResult.ErrorCode.GENERIC_ERROR -> ErrorCode.GENERIC_ERROR
            ProtoScanResult.ErrorCode.SCANNER_UNAVAILABLE -> ErrorCode.SCANNER_UNAVAILABLE
            ProtoScanResult.ErrorCode.SCANNER_NOT_FOUND -> ErrorCode.SCANNER_NOT_FOUND
            ProtoScanResult.ErrorCode.UNSUPPORTED_DEVICE -> ErrorCode.UNSUPPORTED_DEVICE
            // ERROR_CODE_INVALID collapses to GENERIC_ERROR. Every other proto code maps to the
            // domain code of the same name.
            ProtoScanResult.ErrorCode.ERROR_CODE_INVALID -> ErrorCode.GENERIC_ERROR
        }
    }

    /**
     * Converts the options to a request, runs [block] on it and converts the response
     */
    public fun withProtoTransform(
        input: ScanOptions,
        block: (ScanBarcodeRequest) -> ScanBarcodeResponse,
    ): ScanResult {
        // The three steps run in order on the calling thread. Any exception from block propagates
        // unchanged, because no retry or fallback is attempted.
        val protoRequest = toProtoRequest(input)
        val protoResponse = block(protoRequest)
        return fromProtoResponse(protoResponse)
    }
}
