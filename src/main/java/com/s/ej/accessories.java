package com.s.ej;

public class accessories {
    public int Dashboard;
    public int Billing;
    public char Connect;
}
