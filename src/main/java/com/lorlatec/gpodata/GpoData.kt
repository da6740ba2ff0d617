package com.lorlatec.gpodata

import com.galvevik.gpo.TlvResponse
import com.s.ci.OptionalFlags

/** The GPO result the GPO checks read, and the optional flags in use when it came. */
class GpoData @JvmOverloads constructor(
    @JvmField val result: TlvResponse?,
    @JvmField val flags: OptionalFlags = OptionalFlags()
)
