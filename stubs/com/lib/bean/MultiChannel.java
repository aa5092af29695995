// Working replacement for the maker's bean library: a device's "MultiChannel" answer, kept as a whole.
package com.lib.bean;

public class MultiChannel {
}
