/*
 * Holds the outcome of a record-read APDU. setContent stores the decoded TlvData, setError stores
 * a ReadRecordError, and the success and failure checks are delegated to
 * ApduResponse.ResponseChecks. getContent and getData return the same object.
 */
package com.sdk.record;

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.ReadRecordError;
import com.s.data.Clearable;
import com.s.text.Describer;

public final class ApduTlvResponse
  implements ApduResponse, Clearable
{
  public TlvData data;
  
  private ReadRecordError readRecordError;
  
  @Override
  public void clear()
  {
    if (isSuccessful()) {
      getData().clear();
    }
  }
  
  @Override
  public ApduError getError()
  {
    return readRecordError;
  }
  
  public TlvData getData() {
    return data;
  }
  
  @Override
  public boolean isExecutionFailed()
  {
    return ApduResponse.ResponseChecks.hasContentMissingError(this);
  }
  
  @Override
  public boolean isSuccessful()
  {
    return ApduResponse.ResponseChecks.hasNoError(this);
  }
  
  @Override
  public void setContent(Object content)
  {
    data = (TlvData) content;
  }
  
  @Override
  public void setError(ApduError error)
  {
    // Any error that is not a ReadRecordError throws ClassCastException here.
    readRecordError = (ReadRecordError)error;
  }
  
  @Override
  public String toString()
  {
    return Describer.describe(this);
  }

  @Override
  public Object getContent() {
    return this.getData();
  }
}
