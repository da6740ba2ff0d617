package com.lorlatec.input

import com.talrolio.mpos.sdk.transaction.processing.ApplicationResult
import com.lorlatec.core.Session
import com.lorlatec.util.Describer

/**
 * result may be null; only session is read by TagCheckStep.
 */
data class FlowInput(val session: Session, val result: ApplicationResult?) {

  /**
   * Describer replaces the generated data-class toString.
   */
  override fun toString(): String = Describer.describe(this)
}
