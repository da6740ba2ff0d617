package com.decoder.state;

public class BlockCursor {
    public int index;
}
