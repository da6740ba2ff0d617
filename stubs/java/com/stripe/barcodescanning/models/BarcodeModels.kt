// Stand-in for the barcode scanning SDK's models (a device's camera scanner, which no registry
// serves here): what a scan asks for and what it returns.
package com.stripe.barcodescanning.models

import kotlin.time.Duration

enum class BarcodeFormat {
    ALL_FORMATS, CODE_39, CODE_93, CODE_128, CODABAR, DATA_MATRIX, EAN_8, EAN_13, ITF, QR_CODE, UPC_A,
    UPC_E, PDF_417, AZTEC,
}

enum class ErrorCode { INVALID_REQUEST, GENERIC_ERROR, SCANNER_UNAVAILABLE, SCANNER_NOT_FOUND, UNSUPPORTED_DEVICE }

enum class ScannerType { CAMERA }

enum class ScannerLocation { BOTTOM, FRONT, REAR, TOP }

data class ScannerInfo(
    val type: ScannerType,
    val location: ScannerLocation,
    val supportedFormats: Set<BarcodeFormat>,
    val hasLight: Boolean,
)

data class ScanOptions(
    val scanners: List<ScannerInfo>,
    val formats: List<BarcodeFormat>,
    val showControls: Boolean,
    val enableLight: Boolean,
    val timeoutMs: Duration,
)

sealed class ScanResult {
    data class Success(val scanData: String, val format: BarcodeFormat) : ScanResult()
    object UserCanceled : ScanResult()
    object Canceled : ScanResult()
    object Timeout : ScanResult()
    data class Failure(val errorCode: ErrorCode, val message: String) : ScanResult()
}
