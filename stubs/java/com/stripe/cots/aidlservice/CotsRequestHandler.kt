// Stand-in for the COTS (commercial off-the-shelf device) reader service contract, a payment
// service no registry serves here: the requests a reader service handles and its replies. A
// service implements CotsRequestHandler; the host or test calls it.
package com.stripe.cots.aidlservice

interface CotsRequestHandler {
    fun discoverReader(request: CotsDiscoverReaderRequest): CotsDiscoverReaderResponse
    fun activateReader(request: CotsActivateReaderRequest): CotsActivateReaderResponse
    fun disconnectReader(request: CotsDisconnectReaderRequest): CotsDisconnectReaderResponse
    fun collectPaymentMethod(request: CotsCollectPaymentMethodRequest): CotsCollectPaymentMethodResponse
    fun simulatedCollectPaymentMethod(request: CotsSimulatedCollectPaymentMethodRequest):
        CotsSimulatedCollectPaymentMethodResponse
    fun collectPin(request: CotsCollectPinRequest): CotsCollectPinResponse
    fun cancelCollectPaymentMethod(request: CotsCancelCollectPaymentMethodRequest):
        CotsCancelCollectPaymentMethodResponse
    fun updateReader(request: CotsUpdateReaderRequest): CotsUpdateReaderResponse
    fun setEndToEndTestParameters(request: CotsSetEndToEndTestParametersRequest):
        CotsSetEndToEndTestParametersResponse
    fun killAidlServer(request: CotsKillAidlServerRequest): CotsKillAidlServerResponse
    fun handleNonCardPaymentMethodConfirmation(request: CotsHandleNonCardPaymentMethodConfirmationRequest):
        CotsHandleNonCardPaymentMethodConfirmationResponse
    fun chargeAttemptChanged(request: CotsChargeAttemptChangedRequest): CotsChargeAttemptChangedResponse
}

class CotsDiscoverReaderRequest
class CotsDiscoverReaderResponse(val reader: CotsReader)

data class CotsReader(val readerId: String?, val error: CotsError, val isSimulated: Boolean) {
    enum class CotsError { NONE }
}

class CotsSimulatedCollectPaymentMethodRequest(
    val amount: Long,
    val currency: String,
    val routingPriority: String?,
    val simulatedEmvBlob: String?,
)
class CotsSimulatedCollectPaymentMethodResponse(val result: CotsContactlessResult)

class CotsCancelCollectPaymentMethodRequest
class CotsCancelCollectPaymentMethodResponse

class CotsActivateReaderRequest
class CotsActivateReaderResponse
class CotsDisconnectReaderRequest
class CotsDisconnectReaderResponse
class CotsCollectPaymentMethodRequest
class CotsCollectPaymentMethodResponse
class CotsCollectPinRequest
class CotsCollectPinResponse
class CotsUpdateReaderRequest
class CotsUpdateReaderResponse
class CotsSetEndToEndTestParametersRequest
class CotsSetEndToEndTestParametersResponse
class CotsKillAidlServerRequest
class CotsKillAidlServerResponse
class CotsHandleNonCardPaymentMethodConfirmationRequest
class CotsHandleNonCardPaymentMethodConfirmationResponse
class CotsChargeAttemptChangedRequest
class CotsChargeAttemptChangedResponse
