package com.fenrevan.my.data;

/** An MRT delivery date with its periods: the same fields as a pick date. */
public class SubwayDlvDate extends PickDateInfo {
}
