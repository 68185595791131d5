/*
 * Decodes a whole GIF up front into one full-canvas ARGB pixel array per frame plus its delay, so
 * drawing a frame later is only a copy. decodeStream buffers the stream into memory, runs Decoder,
 * and wraps its canvas size, frames and delays; State.getFrame then copies a chosen frame into a
 * bitmap. Decoder walks the file's blocks in order, applies the graphic control settings read
 * before an image to that image, draws every image onto a running canvas and applies its disposal
 * before the next one.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 帧序列：解码整段 GIF，得到画布尺寸、帧数和每帧合成后的像素与间隔。
 * <ul>
 * <li>{@link #decodeStream(InputStream)} 解码（不是 GIF 或没有帧时返回 null）；</li>
 * <li>{@link #getWidth()} 宽，{@link #getHeight()} 高，{@link #getFrameCount()} 帧数；</li>
 * <li>{@link #createState()} 取绘制状态，{@link State#getFrame(int, Bitmap, int)} 把一帧画进位图并返回该帧间隔（毫秒）。</li>
 * </ul>
 */
public class FrameSequence {

    /**
     * Used when a frame has no graphic control extension or gives a delay of zero.
     */
    private static final int DEFAULT_DELAY_MS = 100;

    private final int width;
    private final int height;
    private final List<int[]> frames;
    private final List<Integer> delays;

    private FrameSequence(int width, int height, List<int[]> frames, List<Integer> delays) {
        this.width = width;
        this.height = height;
        this.frames = frames;
        this.delays = delays;
    }

    /** 解码输入流中的 GIF */
    public static FrameSequence decodeStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // The stream is read to its end in 8 KB chunks, so the whole file is held in memory
            // before decoding starts.
            while ((n = stream.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            Decoder decoder = new Decoder(out.toByteArray());
            // decode returns true even when no image block was found, so the empty frame list is
            // checked as well.
            if (!decoder.decode() || decoder.frames.isEmpty()) {
                return null;
            }
            return new FrameSequence(decoder.width, decoder.height, decoder.frames, decoder.delays);
        } catch (IOException e) {
            return null;
        }
    }

    /** 宽 */
    public int getWidth() {
        return width;
    }

    /** 高 */
    public int getHeight() {
        return height;
    }

    /** 帧数 */
    public int getFrameCount() {
        return frames.size();
    }

    /** 绘制状态 */
    public State createState() {
        return new State();
    }

    /** 绘制状态：按帧号取出合成好的帧 */
    public class State {

        /**
         * 把第 frameNr 帧画进 output（尺寸与序列相同）；frameNr 为负时取第一帧。
         *
         * @param previousFrameNr 上一次画的帧（帧已合成好，这里不需要）
         * @return 该帧的显示时长（毫秒）
         */
        public long getFrame(int frameNr, Bitmap output, int previousFrameNr) {
            // Also clamps from above: with 5 frames, 7 draws the last frame, index 4.
            int index = Math.max(0, Math.min(frames.size() - 1, frameNr));
            // Bitmap.setPixels throws for an immutable bitmap or one smaller than width by height.
            output.setPixels(frames.get(index), 0, width, 0, 0, width, height);
            return delays.get(index);
        }
    }

    /** GIF87a/89a 解码器：逐帧按处置方式合成到画布上 */
    private static class Decoder {
        /**
         * LZW table limit: 12-bit codes allow at most 4096 entries.
         */
        private static final int MAX_STACK_SIZE = 4096;

        private final byte[] data;
        private int pos;
        int width;
        int height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();

        private int[] globalColorTable;
        private int bgIndex;
        private int[] canvas;
        /**
         * Copy of the canvas taken before a frame with disposal 3 is drawn, restored after that
         * frame is stored.
         */
        private int[] previousCanvas;

        // 当前图形控制扩展
        private int dispose;
        private boolean transparency;
        private int transIndex;
        /**
         * These graphic control fields apply to the next image only and are reset after it in
         * readImage.
         */
        private int delayMs = DEFAULT_DELAY_MS;

        Decoder(byte[] data) {
            this.data = data;
        }

        private int read() {
            // Past the end it returns 0 instead of throwing, so truncated input reads as zeros and
            // the loops stop on zero-size blocks or the end position.
            return pos < data.length ? data[pos++] & 0xff : 0;
        }

        private int readShort() {
            // Little-endian: bytes 0x0A then 0x01 give 0x010A = 266.
            return read() | (read() << 8);
        }

        private byte[] readBlock() {
            int size = read();
            byte[] block = new byte[size];
            for (int i = 0; i < size; i++) {
                block[i] = (byte) read();
            }
            return block;
        }

        private void skipBlocks() {
            int size;
            do {
                size = read();
                // Skips data sub-blocks until the zero-length terminator, never moving past the
                // end of data.
                pos = Math.min(data.length, pos + size);
            } while (size > 0 && pos < data.length);
        }

        private int[] readColorTable(int entries) {
            // Always 256 slots so any byte index is in range; slots past the table's entries stay
            // 0, which readImage treats as transparent.
            int[] table = new int[256];
            for (int i = 0; i < entries; i++) {
                int r = read();
                int g = read();
                int b = read();
                // Opaque ARGB, so no real color is ever 0 and 0 can mark transparency.
                table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
            return table;
        }

        boolean decode() {
            // 13 bytes is the 6-byte signature and version plus the 7-byte logical screen
            // descriptor.
            if (data.length < 13) {
                return false;
            }
            String id = new String(data, 0, 3);
            if (!"GIF".equals(id)) {
                return false;
            }
            // Only the signature is checked; pos 6 skips the version and starts at the screen
            // width and height.
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = read();
            boolean gctFlag = (packed & 0x80) != 0;
            // The table has 2 to the power (low bits + 1) entries: bits 7 give 256, bits 0 give 2.
            int gctSize = 2 << (packed & 7);
            bgIndex = read();
            read(); // 像素宽高比
            if (gctFlag) {
                globalColorTable = readColorTable(gctSize);
            }
            if (width <= 0 || height <= 0) {
                return false;
            }
            canvas = new int[width * height];
            // 0x2C starts an image, 0x21 an extension (0xF9 is graphic control, others are
            // skipped), 0x3B ends the file; zero bytes are passed over and any other byte stops
            // decoding with the frames read so far.
            while (pos < data.length) {
                int code = read();
                if (code == 0x2C) {
                    readImage();
                } else if (code == 0x21) {
                    int label = read();
                    if (label == 0xF9) {
                        readGraphicControlExt();
                    } else {
                        skipBlocks();
                    }
                } else if (code == 0x3B) {
                    break;
                } else if (code != 0) {
                    break;
                }
            }
            return true;
        }

        private void readGraphicControlExt() {
            read(); // 块大小
            int packed = read();
            // Disposal method is bits 2 to 4; bit 0 says whether transIndex is transparent.
            dispose = (packed & 0x1c) >> 2;
            transparency = (packed & 1) != 0;
            // The delay is in hundredths of a second: 5 becomes 50 ms, and 0 falls back to the
            // default.
            int delay = readShort() * 10;
            delayMs = delay > 0 ? delay : DEFAULT_DELAY_MS;
            transIndex = read();
            read(); // 块结束
        }

        private void readImage() {
            int ix = readShort();
            int iy = readShort();
            int iw = readShort();
            int ih = readShort();
            int packed = read();
            boolean lctFlag = (packed & 0x80) != 0;
            boolean interlace = (packed & 0x40) != 0;
            int lctSize = 2 << (packed & 7);
            // A local table replaces the global one for this image only; with neither, an all-zero
            // table makes every pixel transparent and the canvas stays unchanged.
            int[] colorTable = lctFlag ? readColorTable(lctSize) : globalColorTable;
            if (colorTable == null) {
                colorTable = new int[256];
            }
            byte[] indexes = decodeImageData(iw * ih);
            // Consumes any sub-blocks the LZW decoder left unread plus the terminator.
            skipBlocks();

            if (dispose == 3) {
                previousCanvas = canvas.clone();
            }
            int saved = 0;
            // The transparent entry is zeroed for the drawing loop and restored afterwards,
            // because colorTable may be the global table shared with later frames.
            if (transparency) {
                saved = colorTable[transIndex];
                colorTable[transIndex] = 0;
            }
            int pass = 1;
            int inc = 8;
            int iline = 0;
            for (int i = 0; i < ih; i++) {
                int line = i;
                if (interlace) {
                    if (iline >= ih) {
                        pass++;
                        switch (pass) {
                            case 2:
                                iline = 4;
                                break;
                            case 3:
                                iline = 2;
                                inc = 4;
                                break;
                            case 4:
                                iline = 1;
                                inc = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    line = iline;
                    iline += inc;
                }
                int y = iy + line;
                // Rows and columns outside the logical canvas are skipped rather than wrapped.
                if (y < 0 || y >= height) {
                    continue;
                }
                for (int j = 0; j < iw; j++) {
                    int x = ix + j;
                    if (x < 0 || x >= width) {
                        continue;
                    }
                    int color = colorTable[indexes[i * iw + j] & 0xff];
                    // Zero, a transparent or missing entry, leaves the pixel below, so earlier
                    // frames show through.
                    if (color != 0) {
                        canvas[y * width + x] = color;
                    }
                }
            }
            if (transparency) {
                colorTable[transIndex] = saved;
            }
            // Stored as a copy so the disposal below and later frames do not change this frame.
            frames.add(canvas.clone());
            delays.add(delayMs);

            // 为下一帧处置本帧
            if (dispose == 2) {
                // Disposal 2 clears the frame's rectangle to transparent, or to the global
                // background color when the frame is opaque and drawn with the global table.
                int bg = 0;
                if (!transparency && globalColorTable != null && colorTable == globalColorTable) {
                    bg = globalColorTable[bgIndex];
                }
                for (int y = iy; y < iy + ih && y < height; y++) {
                    for (int x = ix; x < ix + iw && x < width; x++) {
                        if (x >= 0 && y >= 0) {
                            canvas[y * width + x] = bg;
                        }
                    }
                }
            } else if (dispose == 3 && previousCanvas != null) {
                canvas = previousCanvas;
            }
            // Resets the control settings so an image without its own graphic control extension
            // uses the defaults.
            dispose = 0;
            transparency = false;
            delayMs = DEFAULT_DELAY_MS;
        }

        /** LZW 解码一帧的颜色索引 */
        private byte[] decodeImageData(int npix) {
            byte[] pixels = new byte[npix];
            short[] prefix = new short[MAX_STACK_SIZE];
            byte[] suffix = new byte[MAX_STACK_SIZE];
            byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

            int dataSize = read();
            // A minimum code size above 11 is not decoded; the frame is left as index 0
            // everywhere.
            if (dataSize > 11) {
                return pixels;
            }
            // For dataSize 8: clear code 256, end code 257, first free entry 258, and codes start
            // 9 bits wide.
            int clear = 1 << dataSize;
            int endOfInformation = clear + 1;
            int available = clear + 2;
            int oldCode = -1;
            int codeSize = dataSize + 1;
            int codeMask = (1 << codeSize) - 1;
            for (int code = 0; code < clear; code++) {
                prefix[code] = 0;
                suffix[code] = (byte) code;
            }
            int datum = 0;
            int bits = 0;
            int count = 0;
            int first = 0;
            int top = 0;
            int pi = 0;
            int bi = 0;
            byte[] block = new byte[0];
            for (int i = 0; i < npix; ) {
                if (top == 0) {
                    // New bytes are added above the bits already held, so codes are read least
                    // significant bit first; a zero-size block ends the image early and the
                    // remaining pixels stay 0.
                    if (bits < codeSize) {
                        if (count == 0) {
                            block = readBlock();
                            count = block.length;
                            if (count <= 0) {
                                break;
                            }
                            bi = 0;
                        }
                        datum += (block[bi] & 0xff) << bits;
                        bits += 8;
                        bi++;
                        count--;
                        continue;
                    }
                    int code = datum & codeMask;
                    datum >>= codeSize;
                    bits -= codeSize;
                    // A code beyond the next free entry cannot be decoded and ends this image, as
                    // does the end code.
                    if (code > available || code == endOfInformation) {
                        break;
                    }
                    if (code == clear) {
                        codeSize = dataSize + 1;
                        codeMask = (1 << codeSize) - 1;
                        available = clear + 2;
                        oldCode = -1;
                        continue;
                    }
                    // The first code after a clear is a root and is output as is, without adding
                    // an entry.
                    if (oldCode == -1) {
                        pixelStack[top++] = suffix[code];
                        oldCode = code;
                        first = code;
                        continue;
                    }
                    int inCode = code;
                    // A code equal to the next free entry is not in the table yet: it decodes as
                    // oldCode's string followed by that string's first byte.
                    if (code == available) {
                        pixelStack[top++] = (byte) first;
                        code = oldCode;
                    }
                    // Walks the prefix chain back to a root, pushing bytes in reverse; popping
                    // them below restores their order.
                    while (code > clear) {
                        pixelStack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = suffix[code] & 0xff;
                    pixelStack[top++] = (byte) first;
                    // The new entry is oldCode's string plus this string's first byte; once 4096
                    // entries exist the table stops growing and codes stay 12 bits wide.
                    if (available < MAX_STACK_SIZE) {
                        prefix[available] = (short) oldCode;
                        suffix[available] = (byte) first;
                        available++;
                        // The width grows when the next entry needs another bit: with codeMask 511
                        // and available 512, codeMask becomes 1023 and codeSize 10.
                        if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
                            codeSize++;
                            codeMask += available;
                        }
                    }
                    oldCode = inCode;
                }
                // Each pass outputs one byte from the stack; a new code is read only once the
                // stack is empty.
                top--;
                pixels[pi++] = pixelStack[top];
                i++;
            }
            return pixels;
        }
    }
}
