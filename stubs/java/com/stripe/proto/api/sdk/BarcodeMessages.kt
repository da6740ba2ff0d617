// Stand-in for the barcode scanning proto messages the SDK exchanges with a scanner (a device).
package com.stripe.proto.api.sdk

enum class BarcodeFormat {
    BARCODE_FORMAT_INVALID, ALL_FORMATS, CODE_39, CODE_93, CODE_128, CODABAR, DATA_MATRIX, EAN_8, EAN_13,
    ITF, QR_CODE, UPC_A, UPC_E, PDF_417, AZTEC,
}

enum class ScannerType { SCANNER_TYPE_INVALID, CAMERA }

enum class ScannerLocation { SCANNER_LOCATION_INVALID, BOTTOM, FRONT, REAR, TOP }

data class ScannerInfo(
    val type: ScannerType,
    val location: ScannerLocation,
    val supported_formats: List<BarcodeFormat>,
    val has_light: Boolean,
)

data class ScanOptions(
    val scanners: List<ScannerInfo>,
    val formats: List<BarcodeFormat>,
    val show_controls: Boolean,
    val enable_light: Boolean,
    val timeout_ms: Long,
)

data class ScanBarcodeRequest(val options: ScanOptions?)

data class ScanBarcodeResponse(val scan_result: ScanResult? = null)

data class DiscoverScannersResponse(val scanners: List<ScannerInfo>)

/** At most one of the result fields is expected to be set. */
data class ScanResult(
    val success: Success? = null,
    val user_canceled: Empty? = null,
    val canceled: Empty? = null,
    val timeout: Empty? = null,
    val failure: Failure? = null,
) {
    data class Success(val scan_data: String, val format: BarcodeFormat)

    data class Failure(val error_code: ErrorCode, val message: String)

    class Empty

    enum class ErrorCode {
        ERROR_CODE_INVALID, INVALID_REQUEST, GENERIC_ERROR, SCANNER_UNAVAILABLE, SCANNER_NOT_FOUND,
        UNSUPPORTED_DEVICE,
    }
}
