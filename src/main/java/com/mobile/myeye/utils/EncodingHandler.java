/*
 * Renders a string as a square QR code bitmap. zxing encodes the string with a UTF-8 character-set
 * hint into a bit matrix. Each set module becomes an opaque black pixel, and the rest stay 0,
 * which is fully transparent in ARGB_8888.
 */
package com.mobile.myeye.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * This class is used to encode String to QRCode
 * 
 */
public final class EncodingHandler  
{
    private static final int BLACK = 0xff000000;
    
    public static Bitmap createQRCode(String str,int widthAndHeight)throws  WriterException  
    {  
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
        // A WriterException from encoding goes to the caller uncaught.
        BitMatrix matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);  
              
        int width = matrix.getWidth();  
        int height = matrix.getHeight();  
        int[] pixels = new int[width * height];  
        //二维矩阵转为一维像素数组,也就是一直横着排了
          
        for (int y = 0; y < height; y++)  
        {  
            for (int x = 0; x < width; x++)  
            {  
                if(matrix.get(x, y))  
                {  
                    // The array is row-major, so at width 200 the module at x=3, y=2 lands at 2 *
                    // 200 + 3 = 403.
                    pixels[y * width + x] = BLACK;  
                }  
            }  
        }  
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;  
    }  
}
