package com.s.ej;

public class can {
    public int Dashboard;
    public char As;
}
