package com.lorlatec.gpodata

import com.galvevik.gpo.TlvResponse

/** The GPO result the GPO checks read. */
class GpoData(@JvmField val result: TlvResponse?)
