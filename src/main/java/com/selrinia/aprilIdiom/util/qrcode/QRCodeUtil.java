/*
 * Encodes a string as a QR code at high error correction with no quiet zone, sized 100 dp on each
 * side via ScreenUtils, and turns the resulting bit matrix into a black-on-white Bitmap; on a
 * WriterException it prints the trace and returns null.
 */
package com.selrinia.aprilIdiom.util.qrcode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.selrinia.aprilIdiom.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    /*
     * 生成二维码Bitmap
     * @param content   内容
     * @return  生成的二维码图片，失败时为null
     */
    public static Bitmap Create2DCode(String content) {
        Bitmap qRcodeBitmap = null;// 生成的二维码图片
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错率
            hints.put(EncodeHintType.MARGIN, 0); // 空白边距
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // 生成二维码
            BitMatrix matrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, ScreenUtils.dip2px(100.0F), ScreenUtils.dip2px(100.0F), hints);
            // Width and height are read back from the matrix instead of reusing the requested
            // size, so the pixel buffer matches what ZXing actually produced.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            Log.d("WY+", "宽高为：" + width + "|" + height);
            int[] pixels = new int[width * height];
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are laid out row by row: in a matrix 300 wide, module (x=5, y=2)
                        // lands at 2*300+5 = 605; set modules become opaque black and the rest
                        // opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            qRcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            qRcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Log.d("codeTest", "Create2DCode--------------------success");
        } catch (WriterException e) {
            e.printStackTrace();

        }

        return qRcodeBitmap;
    }

}
