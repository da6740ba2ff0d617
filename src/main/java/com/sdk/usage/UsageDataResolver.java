/*
 * Supplies the data for the nested usage-control flow. It works out whether the transaction is
 * domestic from the stored usage data and pairs that with the usage control in a new
 * UsageCheckData; the context argument is not read.
 */
package com.sdk.usage;

import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.s.du.HexUtil;
import com.sdk.usagecontrol.UsageData;

import kotlin.text.StringsKt;

public final class UsageDataResolver implements DataResolver {

  private final UsageData source;

  public UsageDataResolver(UsageData source) {
    this.source = source;
  }

  @Override
  public final Object resolve(SdkContext context) {
    UsageData record = this.source;

    // Domestic when the card's country code matches the terminal's, ignoring case.
    byte[] countryCode = record.issuerCountryCode;
    // The issuer code bytes are turned into hex text first. A null issuer code stays null, and the
    // case-insensitive equals then matches only when the terminal code is also null.
    boolean domestic =
        StringsKt
            .equals(
                countryCode != null ? HexUtil.toHex(countryCode) : null,
                record.terminalCountryCode,
                true);

    return new UsageCheckData(
        domestic,
        record.control);
  }
}
