// Working replacement for the maker's bean library: the "AVEnc.MultiChannelEncode" config.
package com.lib.bean;

public class AVEncMultiChannelEncode {
    private Video Video;

    /** The encoding of the combined stream (the getter's name is spelled so). */
    public Video getVidoe() {
        return Video;
    }

    public static class Video {
        private String Resolution;
        private String Compression;
        private int Quality;
        private int GOP;
        private int FPS;
        private int BitRate;

        public String getResolution() {
            return Resolution;
        }

        public void setResolution(String r) {
            Resolution = r;
        }

        public String getCompression() {
            return Compression;
        }

        public int getQuality() {
            return Quality;
        }

        public int getGOP() {
            return GOP;
        }

        public int getFPS() {
            return FPS;
        }

        public void setBitRate(int b) {
            BitRate = b;
        }
    }
}
