package com.lib.camera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the phone's camera: what it sees is the image file named by the
 * "myeye.camera.frame" setting (system property), handed over as a preview frame's luminance
 * (Y) plane, as a camera preview gives it.
 */
public class PreviewCamera {

    /** The frame's Y plane, its width and height in size[0] and size[1]; null when nothing is seen. */
    public static byte[] grabFrame(int[] size) {
        String path = System.getProperty("myeye.camera.frame");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            byte[] y = new byte[w * h];
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    int rgb = image.getRGB(i, j);
                    int lum = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                    y[j * w + i] = (byte) lum;
                }
            }
            size[0] = w;
            size[1] = h;
            return y;
        } catch (IOException e) {
            return null;
        }
    }
}
