// Working replacement for the maker's bean library: the device's "SystemFunction" config.
package com.lib.bean;

public class SystemFunctionBean {
    public OtherFunctionBean OtherFunction;
    public EncodeFunctionBean EncodeFunction;

    public static class EncodeFunctionBean {
        public boolean MultiChannel;
    }

    public static class OtherFunctionBean {
        public boolean SupportExtPlayBack;
    }
}
