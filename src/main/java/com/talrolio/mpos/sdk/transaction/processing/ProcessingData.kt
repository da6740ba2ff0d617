package com.talrolio.mpos.sdk.transaction.processing

import com.galvevik.gpo.TlvResponse
import com.s.data.Clearable
import com.s.dg.DataStorage
import com.s.dg.ContainerIdList
import com.s.dx.RecoveryLog
import com.s.dx.TearingRecoveryLog
import com.s.ea.TlvData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage.ContainerContent
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage.DefaultContainerStorage
import com.sdk.preferences.CcvStatusData
import com.sdk.preferences.CvmFallbackPreferences
import com.s.card.CardConfig
import com.s.kernel.KernelSelection
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters
import com.s.dx.ExpirationDate
import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.zalratec.util.ByteSlicer
import com.s.du.fromHex
import com.zalratec.util.ByteValue
import com.zalratec.util.PropertyDelegate
import kotlin.reflect.KProperty
import com.sdk.fiveflags.FiveByteFlags
import com.sdk.twoflags.TwoByteFlags
import com.sdk.feature.FeatureIndicator
import com.sdk.select.SelectApplicationResponseContent
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList
import com.gardatia.cryptogram.CryptogramData
import com.s.ee.TerminalVerificationResults
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers

/**
 * The state one transaction's steps build up.
 */
class ProcessingData : Clearable {
    @get:JvmName("building")
    var building: Boolean = false

    @JvmField
    var environments: Boolean = false

    /** The entry point's pre-processing results. */
    @JvmField
    var preProcessingData: PreProcessingData? = null

    @JvmField
    var candidates: CandidateList? = null

    /** The application CandidateSelect selected. */
    @JvmField
    var selectedApplication: SelectApplicationResponseContent? = null

    /** The card feature descriptor (9F7D) of the selected application. */
    var featureModel: FeatureIndicator? = null

    /** The optional features in use: data storage, extended logging and tearing recovery. */
    @JvmField
    var dataStorageActive: Boolean = false

    @JvmField
    var loggingActive: Boolean = false

    @JvmField
    var tearingRecoveryActive: Boolean = false

    override fun clear() {
        building = false
        environments = false
    }

    /** The answer to GET PROCESSING OPTIONS, or null when none or a failed one came. */
    @JvmField
    var gpoResponse: TlvResponse? = null

    /** The data storage directory, read from the card or kept by the host; read through storageDirectoryOrEmpty(). */
    @JvmField
    var storageDirectory: DataStorage? = null

    fun storageDirectoryOrEmpty(): DataStorage = storageDirectory ?: DataStorage(ByteArray(0), ByteArray(0), ByteSlicer())

    /** The PDOL data, whose values the processing options command carries. */
    @JvmField
    var pdolData: TlvData = TlvData(null as ByteArray?)

    /** The data containers the selected candidate is configured to read. */
    fun getTlvPool(): ContainerIdList? =
        candidates?.currentCandidate?.let { candidate ->
            ContainerIdList(candidate.dataContainerReadList.map { ContainerIdList.ContainerId(it) })
        }

    /** A stored record to send with the processing options, or null. */
    @JvmField
    var dataStorage: com.talrolio.mpos.sdk.data.readdatarecord.DataStorage? = null

    /** The tearing recovery log, kept across taps by whoever builds this data. */
    @JvmField
    var recoveryLog: RecoveryLog = TearingRecoveryLog()

    /** A torn transaction of this card is being recovered: its stored command goes again. */
    @JvmField
    var recoveringTornTransaction: Boolean = false

    /** The data containers read from the card, in the order read. */
    @JvmField
    val containerStorage = DefaultContainerStorage()

    fun addContainer(content: ContainerContent) = containerStorage.addContainer(content)

    /** What the card's records tell about data storage. */
    @JvmField
    val cardData = CardData()

    /** Set once a card supporting data storage reaches the write step. */
    @JvmField
    var dataStorageUsed: Boolean = false

    /** The card feature version number (9F7E) kept with the stored data. */
    @JvmField
    var featureVersion: Tlv? = null

    /** The card feature descriptor, whose second byte gives the data storage SFI. */
    fun cardFeatureDescriptor(): FeatureIndicator? = featureModel

    fun cardFeatureVersion(): Tlv? = featureVersion

    private val storageState = DataStorageState()

    fun dataStorageState(): DataStorageState = storageState

    /** Whether the record reading flow still has all records to read. */
    @JvmField
    var readAllRecords: Boolean = true

    class CardData {
        @JvmField
        var dataStorageSupported: Boolean = false

        /** How many write data storage templates the card declares. */
        @JvmField
        var writeDataStorageCount: Int = 0

        @JvmField
        val tlvs: MutableList<Tlv> = mutableListOf()

        val dataStorageTemplates: List<Tlv>
            get() = tlvs.filter { it.tag == EmvTag.WRITE_DATA_STORAGE_TEMPLATE.tag }
    }

    /** The write data storage counter, one byte, and whether the last write went through. */
    class DataStorageState {
        var counter: ByteValue = ByteValue(0)
        val capacity: Int = 0xFF
        var completed: Boolean = false
            private set

        fun markCompleted(completed: Boolean) {
            this.completed = completed
        }
    }

    /** The terminal transaction qualifiers in force for the selected combination. */
    var terminalTransactionQualifiers: TerminalTransactionQualifiers = TerminalTransactionQualifiers(ByteArray(4))

    /** The type of the cryptogram the card returned: the one set, else its cryptogram information data's (9F27). */
    var cryptogramData: CryptogramData? = null
        get() = field ?: CryptogramData(recordTlv(EmvTag.CRYPTOGRAM_INFORMATION_DATA.tag)?.content?.firstOrNull() ?: 0)

    /** The terminal verification results. */
    var terminalVerificationResults: TerminalVerificationResults = TerminalVerificationResults()

    /** Set when the application usage control could not be checked. */
    @JvmField
    var usageControlUnchecked: Boolean = false

    @JvmField
    var compliance: Boolean = false

    @JvmField
    var even: Boolean = false

    /** The transaction status information (9B). */
    @JvmField
    val statusData = TwoByteFlags()

    /** The parameters of the outcome that restarted the transaction. */
    @JvmField
    var outcomeParameters: OutcomeParameters? = null

    /** Set while the transaction runs again after a restart outcome. */
    @JvmField
    var restarting: Boolean = false

    /** Whether the app shows a second UI request once the first one's hold time is over. */
    @JvmField
    var repeatSupported: Boolean = false

    /** The reader's unpredictable number (9F37) for this start of the transaction. */
    var unpredictableNumber: ByteArray = ByteArray(0)

    /** The application effective date (5F25) read from the card. */
    @JvmField
    val effectiveDateDelegate = PropertyDelegate<ProcessingData, ExpirationDate?> { data ->
        data.recordTlv(EmvTag.APPLICATION_EFFECTIVE_DATE.tag)?.content?.let { ExpirationDate(it) }
    }

    val effectiveDate: ExpirationDate? by effectiveDateDelegate

    /** The application expiration date (5F24) read from the card. */
    @JvmField
    val expirationDateDelegate = PropertyDelegate<ProcessingData, ExpirationDate?> { data ->
        data.recordTlv(EmvTag.APPLICATION_EXPIRATION_DATE.tag)?.content?.let { ExpirationDate(it) }
    }

    val expirationDate: ExpirationDate? by expirationDateDelegate

    /** The card transaction qualifiers (9F6C) read from the card. */
    val cvmFallbackPreferences: CvmFallbackPreferences?
        get() = recordTlv(EmvTag.CARD_TRANSACTION_QUALIFIERS.tag)?.content?.let { CvmFallbackPreferences(it) }

    /** The confirmation code status, read from the issuer application data (9F10). */
    @JvmField
    val ccvStatusDelegate = PropertyDelegate<ProcessingData, CcvStatusData?> { data ->
        data.recordTlv(EmvTag.ISSUER_APPLICATION_DATA.tag)?.content?.let { CcvStatusData(it) }
    }

    val ccvStatus: CcvStatusData? by ccvStatusDelegate

    companion object {
        /** The delegated properties, at the places their readers name. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>?> = arrayOfNulls<KProperty<*>>(19).also {
            it[17] = ProcessingData::effectiveDate
            it[18] = ProcessingData::expirationDate
            it[8] = ProcessingData::ccvStatus
        }
    }

    /** Cuts the data storage directory into its parts. */
    @JvmField
    val directorySlicer = ByteSlicer()

    @JvmField
    val directoryHeader = DirectoryHeader(directorySlicer)

    /** Gives the 8-byte header of a data storage directory, which names its stored data. */
    class DirectoryHeader(private val slicer: ByteSlicer) {
        fun headerOf(directory: ByteArray): ByteArray = slicer.copyRange(directory, 0, 8)
    }

    /** The optional flags in use, handed to the GPO checks with the GPO result. */
    @JvmField
    val optionalFlags = com.s.ci.OptionalFlags()

    /** Set when the online host processed this transaction's request. */
    @JvmField
    var processedOnline: Boolean = false

    /** The host that authorises online; the app running the kernel supplies it. */
    @JvmField
    var onlineProcessor: com.gardatia.onlineauth.OnlineProcessor? = null

    private val cardDataDetails = CardDataDetails()

    /** Where the card data checks stand: started when they end the application, completed when they finish. */
    fun details(): CardDataDetails = cardDataDetails

    class CardDataDetails {
        var started: Boolean = false
            private set
        var completed: Boolean = false
            private set

        fun start() {
            started = true
        }

        fun complete() {
            completed = true
        }
    }

    /** The records read for offline data authentication, one entry per AFL entry. */
    var recordFiles: List<com.lorlatec.records.RecordFile> = emptyList()

    /** The static data authentication tag list (9F4A) the card returned. */
    val staticDataTagList: Tlv?
        get() = recordTlv(EmvTag.STATIC_DATA_AUTHENTICATION_TAG_LIST.tag)

    /** The transaction status information (9B) as bytes. */
    fun transactionStatusInformation(): ByteArray = statusData.toByteArray()

    /** The terminal verification results (95) as bytes. */
    fun terminalVerificationResults(): ByteArray = terminalVerificationResults.toByteArray()

    fun unpredictableNumber(): ByteArray = unpredictableNumber

    /** The offline balance (9F50) the card returned, if any. */
    val balance: ByteArray?
        get() = recordTlv(EmvTag.OFFLINE_BALANCE_FOR_D_PAS.tag)?.content

    /** The AID of the selected candidate. */
    val aid: ByteArray?
        get() = candidates?.currentCandidate?.applicationIdentifier?.fromHex()

    /** The DF name the selected application answered with. */
    val dedicatedFileName: ByteArray?
        get() = selectedApplication?.content?.dfName?.content

    /** The application cryptogram of the outcome, taken once. */
    var applicationCryptogram: ByteArray? = null

    /** The application cryptogram (9F26) the card returned in its processing options response. */
    fun generateApplicationCryptogram(): ByteArray? = responseTlv(EmvTag.APPLICATION_CRYPTOGRAM.tag)?.content

    /** A data object of the processing options response. */
    fun responseTlv(tag: String): Tlv? = gpoResponse?.tlvList?.tlvs?.firstOrNull { it.tag == tag }

    /** The first data object read from the card with this tag: from its records, else from its processing options response. */
    fun recordTlv(tag: String): Tlv? = cardData.tlvs.firstOrNull { it.tag == tag } ?: responseTlv(tag)

    /** A data object of the card: from the selected application's FCI, else as recordTlv finds it. */
    fun cardTlv(tag: String): Tlv? = selectedApplication?.findTlv(tag) ?: recordTlv(tag)

    /** The discretionary data of the outcome, when a step gathered any. */
    @JvmField
    var discretionary: ByteArray? = null

    fun discretionaryData(): ByteArray? = discretionary

    val lastOutcomeParameters: OutcomeParameters?
        get() = outcomeParameters

    /** Whether a torn transaction may be recovered: tearing recovery is in use. */
    fun isTearingRecoveryPossible(): Boolean = tearingRecoveryActive

    /** The DOL entries whose values are filled: the PDOL data. */
    fun tlvEntries(): TlvData = pdolData

    /** The data object a DOL entry takes its value from: one read from the card. */
    fun findTlv(tag: String): Tlv? = recordTlv(tag)

    /** Takes the PDOL of the selected application's FCI as the DOL whose values are filled. */
    fun prepareTerminalData() {
        pdolData = TlvData(selectedApplication?.content?.fciProprietaryTemplate?.pdol?.content)
    }

    /** The AIDs for which the requested service is not allowed; the app running the kernel supplies them. */
    @JvmField
    var serviceNotAllowedAids: List<ByteArray> = emptyList()

    /** The data objects read from the card's records. */
    fun cardTlvs(): List<Tlv> = cardData.tlvs

    // The SDK's caller sets these.
    /** The card settings of this session. */
    var sessionData: CardConfig? = null

    /** The kernel chosen for this session. */
    var sessionState: KernelSelection? = null

    private val secondaryHolder = com.s.secondary.SecondaryData()

    fun secondaryData(): com.s.secondary.SecondaryData = secondaryHolder

    private val randomHolder = com.s.random.RandomData()

    fun randomData(): com.s.random.RandomData = randomHolder

    /** Whether the processing runs its optional steps: the optional service and the optional tags. */
    @JvmField
    var enabled: Boolean = false

    /** The optional service those steps ask about; the app running the kernel supplies it. */
    @JvmField
    var service: com.s.ci.OptionalService? = null
}
