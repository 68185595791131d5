/*
 * Writes an animated GIF89a stream one frame at a time. start writes the signature. Each addFrame
 * turns a bitmap into BGR bytes, quantizes them to a palette, maps every pixel to a palette index
 * and writes that frame's blocks. finish writes the trailer. The first frame also writes the
 * logical screen descriptor, the global palette and, when a loop count is set, the looping
 * extension, while later frames carry their own palette. Fields such as firstFrame, started and
 * the size are shared across calls, so calls must run as start, then addFrame, then finish.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 动态 GIF 编码：每帧用神经网络量化（{@link ColorQuantizer}）出 256 色调色板，LZW 压缩像素。
 * 用法：start(out)，可选 setDelay/setRepeat，逐帧 addFrame，最后 finish。
 */
public class GifEncoder {

    private int width;
    private int height;
    /**
     * -1 leaves out the looping extension entirely; setRepeat only stores values of 0 or more.
     */
    private int repeat = -1;
    /** 帧间隔，单位 1/100 秒 */
    private int delay = 0;
    private boolean started = false;
    private OutputStream out;
    private byte[] pixels;
    private byte[] indexedPixels;
    private int colorDepth;
    private byte[] colorTab;
    /**
     * Size exponent used in the palette fields: a table holds 2^(7+1) = 256 entries.
     */
    private final int palSize = 7;
    private boolean firstFrame = true;
    private boolean sizeSet = false;
    private int sample = 10;

    /** 帧间隔（毫秒） */
    public void setDelay(int ms) {
        // Converts milliseconds to GIF hundredths of a second with rounding: 100 ms gives 10, and
        // 15 ms gives 1.5, which rounds to 2.
        delay = Math.round(ms / 10.0f);
    }

    /** 循环次数：0 为无限循环，-1 为不循环 */
    public void setRepeat(int iter) {
        if (iter >= 0) {
            repeat = iter;
        }
    }

    /** 量化采样间隔：1 最好最慢，10 为默认 */
    public void setQuality(int quality) {
        sample = Math.max(1, quality);
    }

    /** 第一帧前调用；不调用时用第一帧的尺寸 */
    public void setSize(int w, int h) {
        // Once a frame has been written in the current run, the size is fixed and the call does
        // nothing.
        if (started && !firstFrame) {
            return;
        }
        width = Math.max(1, w);
        height = Math.max(1, h);
        sizeSet = true;
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    public boolean addFrame(Bitmap image) {
        if (image == null || !started) {
            return false;
        }
        try {
            // Without setSize, the first frame's size becomes the size of every frame, and later
            // frames are scaled to it in getImagePixels.
            if (!sizeSet) {
                setSize(image.getWidth(), image.getHeight());
            }
            getImagePixels(image);
            analyzePixels();
            // The screen descriptor and global palette must come right after the signature, before
            // any extension or image block.
            if (firstFrame) {
                writeLSD();
                writePalette();
                if (repeat >= 0) {
                    writeNetscapeExt();
                }
            }
            writeGraphicCtrlExt();
            writeImageDesc();
            // Later frames use a local palette, which must directly follow their image descriptor.
            if (!firstFrame) {
                writePalette();
            }
            writePixels();
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 写文件尾并刷新；不关闭输出流 */
    public boolean finish() {
        if (!started) {
            return false;
        }
        // started is cleared before writing, so a failed trailer still ends the run. The finally
        // block resets frame state so start can begin a new stream, while the size stays set.
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            firstFrame = true;
            pixels = null;
            indexedPixels = null;
            colorTab = null;
        }
    }

    /** 按编码尺寸取 BGR 像素（尺寸不同时先缩放） */
    private void getImagePixels(Bitmap image) {
        Bitmap src = image;
        if (image.getWidth() != width || image.getHeight() != height) {
            src = Bitmap.createScaledBitmap(image, width, height, true);
        }
        int[] argb = new int[width * height];
        src.getPixels(argb, 0, width, 0, 0, width, height);
        pixels = new byte[argb.length * 3];
        int k = 0;
        // Each ARGB int is split into blue, green and red bytes in that order, dropping alpha:
        // 0xFF112233 gives 0x33, 0x22, 0x11.
        for (int c : argb) {
            pixels[k++] = (byte) (c & 0xff);
            pixels[k++] = (byte) ((c >> 8) & 0xff);
            pixels[k++] = (byte) ((c >> 16) & 0xff);
        }
    }

    private void analyzePixels() {
        int len = pixels.length;
        int nPix = len / 3;
        indexedPixels = new byte[nPix];
        ColorQuantizer nq = new ColorQuantizer(pixels, len, sample);
        colorTab = nq.quantize();
        // 调色板由 BGR 转为 RGB
        for (int i = 0; i < colorTab.length; i += 3) {
            byte temp = colorTab[i];
            colorTab[i] = colorTab[i + 2];
            colorTab[i + 2] = temp;
        }
        int k = 0;
        for (int i = 0; i < nPix; i++) {
            // Java evaluates arguments left to right, so the three k++ reads pass blue, green and
            // red of the same pixel.
            int index = nq.findClosest(pixels[k++] & 0xff, pixels[k++] & 0xff, pixels[k++] & 0xff);
            indexedPixels[i] = (byte) index;
        }
        // The BGR buffer is released once every pixel has an index.
        pixels = null;
        // Eight bits per index becomes the LZW minimum code size in writePixels.
        colorDepth = 8;
    }

    private void writeGraphicCtrlExt() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        // Block size 4, then a packed byte of 0 (no transparency, no disposal), the delay, a
        // transparent index that decoders ignore because the flag is off, and the block
        // terminator.
        out.write(4);
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDesc() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // 0 means the frame uses the global table; 0x80 | 7 announces a 256-entry local table.
        if (firstFrame) {
            out.write(0);
        } else {
            out.write(0x80 | palSize);
        }
    }

    private void writeLSD() throws IOException {
        writeShort(width);
        writeShort(height);
        // 0x80 marks a global table, 0x70 sets the colour resolution and 7 sets 256 entries. The
        // two zeros are the background index and the aspect ratio.
        out.write(0x80 | 0x70 | palSize);
        out.write(0);
        out.write(0);
    }

    private void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        // Loop count, where 0 means loop forever.
        writeShort(repeat);
        out.write(0);
    }

    private void writePalette() throws IOException {
        out.write(colorTab, 0, colorTab.length);
        // Pads with zeros to exactly 768 bytes (256 RGB triples), the size the packed fields
        // declare.
        int n = (3 * 256) - colorTab.length;
        for (int i = 0; i < n; i++) {
            out.write(0);
        }
    }

    private void writePixels() throws IOException {
        new LZWEncoder(width, height, indexedPixels, colorDepth).encode(out);
    }

    private void writeShort(int value) throws IOException {
        // Little-endian: 300 is written as 0x2C, then 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Writes the low byte of each char, which is the whole character for ASCII text such
            // as the signature and the NETSCAPE identifier.
            out.write((byte) s.charAt(i));
        }
    }
}
