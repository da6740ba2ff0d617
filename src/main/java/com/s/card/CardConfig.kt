package com.s.card

/** The card settings of a session, as ProcessingData.sessionData holds them for its SessionContext. */
class CardConfig
