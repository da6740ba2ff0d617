package com.sdk.select

import com.sdk.directory.DirectoryData
import com.s.ec.FlowCallback
import com.s.ec.SdkContext

/**
 * Selects the "2PAY.SYS.DDF01" directory and keeps the response in the directory data.
 */
class DirectorySelect : FlowCallback<DirectoryData> {
    private val directoryName = "2PAY.SYS.DDF01"

    override fun execute(sdk: SdkContext<DirectoryData>) {
        // The flow data must be a DirectoryData here, or the cast throws.
        val directoryData = sdk.data
        sdk.execute({
            // The response is stored whatever its status; nothing is checked at this point.
            directoryData.selection = sdk.reader().selectDirectory(directoryName)
        }, { sdk.proceed() })
    }
}
