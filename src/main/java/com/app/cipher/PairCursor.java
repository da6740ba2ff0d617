package com.app.cipher;

public class PairCursor {
    public int index;
}
