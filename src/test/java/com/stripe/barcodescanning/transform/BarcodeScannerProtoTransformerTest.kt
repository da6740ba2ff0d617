/*
 * Checks the two-way mapping BarcodeScannerProtoTransformer performs between the SDK's scanning
 * models and the proto messages. withProtoTransform turns ScanOptions into a ScanBarcodeRequest
 * and passes it to the given lambda. It then maps the ScanBarcodeResponse the lambda returns back
 * to a ScanResult. fromProtoResponse and fromProtoDiscoverScannersResponse map responses on their
 * own. The tests cover the plain mapping, missing or empty results, INVALID enum values, and a
 * result that carries both a success and a failure.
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
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Test
import com.stripe.proto.api.sdk.BarcodeFormat as ProtoBarcodeFormat
import com.stripe.proto.api.sdk.ScanOptions as ProtoScanOptions
import com.stripe.proto.api.sdk.ScanResult as ProtoScanResult
import com.stripe.proto.api.sdk.ScannerInfo as ProtoScannerInfo
import com.stripe.proto.api.sdk.ScannerLocation as ProtoScannerLocation
import com.stripe.proto.api.sdk.ScannerType as ProtoScannerType

class BarcodeScannerProtoTransformerTest {
    /**
     * Wraps a proto scan result, which may be null, in a response and maps it.
     */
    private fun result(scanResult: ProtoScanResult?) =
        BarcodeScannerProtoTransformer.fromProtoResponse(ScanBarcodeResponse(scanResult))

    @Test
    fun optionsBecomeARequestAndTheResponseAResult() {
        val camera = ScannerInfo(ScannerType.CAMERA, ScannerLocation.FRONT, setOf(BarcodeFormat.QR_CODE), true)
        val options = ScanOptions(listOf(camera), listOf(BarcodeFormat.EAN_13), true, false, 5.seconds)
        // Captures the request the transformer builds so it can be compared after the call
        // returns.
        var sent: ScanBarcodeRequest? = null

        val scanned = BarcodeScannerProtoTransformer.withProtoTransform(options) { request ->
            sent = request
            ScanBarcodeResponse(ProtoScanResult(success = ProtoScanResult.Success("4006381333931", ProtoBarcodeFormat.EAN_13)))
        }

        // The model's set of formats becomes a list in the proto message.
        val protoCamera = ProtoScannerInfo(ProtoScannerType.CAMERA, ProtoScannerLocation.FRONT, listOf(ProtoBarcodeFormat.QR_CODE), true)
        // The 5.seconds timeout is expected as 5000L, so the request carries it in milliseconds.
        assertEquals(
            ScanBarcodeRequest(ProtoScanOptions(listOf(protoCamera), listOf(ProtoBarcodeFormat.EAN_13), true, false, 5000L)),
            sent,
        )
        assertEquals(ScanResult.Success("4006381333931", BarcodeFormat.EAN_13), scanned)
    }

    @Test
    fun missingOrEmptyScanResultIsAGenericError() {
        // A response with no result and a result with neither outcome set both become
        // GENERIC_ERROR, but each gets its own message.
        assertEquals(ScanResult.Failure(ErrorCode.GENERIC_ERROR, "No scan result in response"), result(null))
        assertEquals(ScanResult.Failure(ErrorCode.GENERIC_ERROR, "Unknown scan result type"), result(ProtoScanResult()))
    }

    @Test
    fun invalidValuesFallBack() {
        val invalid = ProtoScannerInfo(
            ProtoScannerType.SCANNER_TYPE_INVALID, ProtoScannerLocation.SCANNER_LOCATION_INVALID,
            listOf(ProtoBarcodeFormat.BARCODE_FORMAT_INVALID), false,
        )

        // INVALID type, location and format are expected to map to CAMERA, REAR and ALL_FORMATS,
        // while the boolean passes through unchanged.
        assertEquals(
            listOf(ScannerInfo(ScannerType.CAMERA, ScannerLocation.REAR, setOf(BarcodeFormat.ALL_FORMATS), false)),
            BarcodeScannerProtoTransformer.fromProtoDiscoverScannersResponse(DiscoverScannersResponse(listOf(invalid))),
        )
        // An INVALID error code becomes GENERIC_ERROR, but the proto's message text is kept.
        assertEquals(
            ScanResult.Failure(ErrorCode.GENERIC_ERROR, "no code"),
            result(ProtoScanResult(failure = ProtoScanResult.Failure(ProtoScanResult.ErrorCode.ERROR_CODE_INVALID, "no code"))),
        )
    }

    @Test
    fun successBeatsFailure() {
        val both = ProtoScanResult(
            success = ProtoScanResult.Success("12345670", ProtoBarcodeFormat.EAN_8),
            failure = ProtoScanResult.Failure(ProtoScanResult.ErrorCode.SCANNER_UNAVAILABLE, "busy"),
        )

        // With both outcomes set, the success is returned and the failure is dropped.
        assertEquals(ScanResult.Success("12345670", BarcodeFormat.EAN_8), result(both))
    }
}
