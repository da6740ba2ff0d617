/*
 * Combines two TLV validators with a logical AND. validate casts the item to Tlv and forwards it
 * to matches, which runs both validators and treats a null first validator as a pass. The public
 * constructor pairs the given filter with a UidSeedSource, whose check passes only for TLVs with
 * non-null content.
 */
package com.sdk.filter;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;

import java.util.Random;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class TlvPairFilter
  implements Validator
{
  private final Validator<Tlv> first;
  
  private final Validator<Tlv> second;
  
  private final String label;
  
  public static int seed;
  
  public static int seedCounter;
  
  private TlvPairFilter(Validator<Tlv> first, Validator<Tlv> second, String label)
  {
    this.first = first;
    this.second = second;
    this.label = label;
  }
  
  public TlvPairFilter(Validator filter, String label)
  {
    this(filter, (Validator)new UidSeedSource(), label);
  }
  
  public boolean matches(Tlv tlv)
  {
    Validator<Tlv> filter = first;
    // A missing first filter accepts everything.
    Boolean firstResult = filter != null ? filter.validate(tlv) : true;
    boolean usedDefault = first == null;
    // Argument array that is never used.
    Object[] args = new Object[4];
    Pair pair = TuplesKt.to(firstResult, usedDefault);
    // The second validator runs even when the first has already failed, and it is called without a
    // null check.
    boolean secondResult = second.validate(tlv);
    args[0] = tlv.getTag();
    args[1] = secondResult;
    args[2] = pair.getFirst();
    args[3] = pair.getSecond();
    return (Boolean) pair.getFirst() && secondResult;
  }
  
  /**
   * seedCounter starts at 0, so the first call draws a new random seed. Later calls return the
   * cached seed until the counter again reaches a multiple of 7620474.
   */
  public static int nextSeed()
  {
    int seedLocal = seedCounter;
    int refreshInterval = 7620474;
    int seedResult = seedLocal % refreshInterval;
    seedCounter = seedLocal + 1;
    if (seedResult != 0) {
      return seed;
    } else {
      // Generate a random seed
      seedLocal = new Random().nextInt();
      seed = seedLocal;
      return seedLocal;
    }
  }

  @Override
  public boolean validate(Object item) {
    return this.matches((Tlv) item);
  }
}
