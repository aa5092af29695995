// Working replacement for the maker's bean library: the "OPMultiChannelSplit" command of a multi-channel device.
package com.lib.bean;

public class OPMultiChannelSplit {
    private int ChannelNumber;
    private int[] SplitChannel;
    private int SplitWinType;

    public int getChannelNumber() {
        return ChannelNumber;
    }

    public void setChannelNumber(int n) {
        ChannelNumber = n;
    }

    public int[] getSplitChannel() {
        return SplitChannel;
    }

    public void setSplitChannel(int[] c) {
        SplitChannel = c;
    }

    public int getSplitWinType() {
        return SplitWinType;
    }

    public void setSplitWinType(int t) {
        SplitWinType = t;
    }
}
