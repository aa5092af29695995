package com.mobile.myeye.entity;

/** An entry of the live view's bottom function menu. */
public class MonitorBMFunBean {
}
