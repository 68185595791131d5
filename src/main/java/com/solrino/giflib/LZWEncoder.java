/*
 * Compresses palette indices into GIF LZW image data. encode writes the minimum code size, then
 * compress walks the pixels. It looks up each (prefix code, next pixel) pair in an open-addressed
 * hash table and emits a code whenever a string can't be extended. output packs the variable-width
 * codes low bits first into data sub-blocks. Code width grows from initCodeSize + 1 bits up to 12,
 * and when all codes are used a clear code resets the table.
 */
package com.solrino.giflib;

import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF 图像数据的 LZW 压缩（变长码，最长 12 位，开放寻址散列表）。
 */
class LZWEncoder {

    private static final int EOF = -1;
    private static final int BITS = 12;
    /**
     * Table size; the shift computed in compress keeps every first-probe slot index below it.
     */
    private static final int HSIZE = 5003;
    private static final int[] MASKS = {0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F,
            0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    private final int imgW;
    private final int imgH;
    private final byte[] pixAry;
    private final int initCodeSize;
    private int remaining;
    private int curPixel;

    private int nBits;
    private final int maxBits = BITS;
    private int maxCode;
    private final int maxMaxCode = 1 << BITS;
    private final int[] htab = new int[HSIZE];
    private final int[] codetab = new int[HSIZE];
    private final int hsize = HSIZE;
    private int freeEnt = 0;
    private boolean clearFlg = false;
    private int gInitBits;
    private int clearCode;
    private int eofCode;
    private int curAccum = 0;
    private int curBits = 0;
    private int aCount;
    /**
     * Bytes waiting to be written as the next data sub-block.
     */
    private final byte[] accum = new byte[256];

    LZWEncoder(int width, int height, byte[] pixels, int colorDepth) {
        imgW = width;
        imgH = height;
        pixAry = pixels;
        // GIF requires a minimum code size of at least 2, so images with fewer colour bits still
        // start at 2.
        initCodeSize = Math.max(2, colorDepth);
    }

    void encode(OutputStream os) throws IOException {
        os.write(initCodeSize);
        remaining = imgW * imgH;
        curPixel = 0;
        compress(initCodeSize + 1, os);
        // A zero-length sub-block ends the image data.
        os.write(0);
    }

    private void charOut(byte c, OutputStream outs) throws IOException {
        accum[aCount++] = c;
        // A sub-block holds at most 255 bytes; flushing at 254 stays within that.
        if (aCount >= 254) {
            flushChar(outs);
        }
    }

    private void clearBlock(OutputStream outs) throws IOException {
        clearHash(hsize);
        // Codes below clearCode + 2 are the single pixels plus the clear and end codes, so new
        // strings restart right after them.
        freeEnt = clearCode + 2;
        clearFlg = true;
        output(clearCode, outs);
    }

    private void clearHash(int size) {
        for (int i = 0; i < size; ++i) {
            htab[i] = -1;
        }
    }

    private void compress(int initBits, OutputStream outs) throws IOException {
        int fcode;
        int i;
        int c;
        int ent;
        int disp;
        int hshift;

        gInitBits = initBits;
        clearFlg = false;
        nBits = gInitBits;
        maxCode = maxCode(nBits);
        // With initBits 9, clearCode is 256, eofCode is 257, the first free code is 258 and
        // maxCode is 511.
        clearCode = 1 << (initBits - 1);
        eofCode = clearCode + 1;
        freeEnt = clearCode + 2;
        aCount = 0;

        ent = nextPixel();
        hshift = 0;
        // For hsize 5003 the loop runs four times (5003 up to 80048), so hshift becomes 8 - 4 = 4,
        // and (c << 4) ^ ent stays at most 4095.
        for (fcode = hsize; fcode < 65536; fcode *= 2) {
            ++hshift;
        }
        hshift = 8 - hshift;
        clearHash(hsize);
        output(clearCode, outs);

        outer:
        while ((c = nextPixel()) != EOF) {
            // Packs the pair into one key, with the pixel above the 12 bits that hold the prefix
            // code.
            fcode = (c << maxBits) + ent;
            i = (c << hshift) ^ ent;
            if (htab[i] == fcode) {
                ent = codetab[i];
                continue;
            } else if (htab[i] >= 0) {
                // On a collision, probes backward by a step that depends on the first slot,
                // wrapping below zero, until it finds a match or an empty slot (-1).
                disp = hsize - i;
                if (i == 0) {
                    disp = 1;
                }
                do {
                    if ((i -= disp) < 0) {
                        i += hsize;
                    }
                    if (htab[i] == fcode) {
                        ent = codetab[i];
                        continue outer;
                    }
                } while (htab[i] >= 0);
            }
            // The string can't be extended, so its code is emitted and the pixel starts a new
            // string. The empty slot i where probing stopped takes the new entry.
            output(ent, outs);
            ent = c;
            if (freeEnt < maxMaxCode) {
                codetab[i] = freeEnt++;
                htab[i] = fcode;
            } else {
                // Once all 4096 codes are used, the table is cleared instead of growing past 12
                // bits.
                clearBlock(outs);
            }
        }
        // The last pending string is emitted, then the end code.
        output(ent, outs);
        output(eofCode, outs);
    }

    private void flushChar(OutputStream outs) throws IOException {
        if (aCount > 0) {
            outs.write(aCount);
            outs.write(accum, 0, aCount);
            aCount = 0;
        }
    }

    private static int maxCode(int bits) {
        return (1 << bits) - 1;
    }

    private int nextPixel() {
        if (remaining == 0) {
            return EOF;
        }
        --remaining;
        return pixAry[curPixel++] & 0xff;
    }

    private void output(int code, OutputStream outs) throws IOException {
        // Keeps only the curBits bits still pending, then places the new code above them.
        curAccum &= MASKS[curBits];
        if (curBits > 0) {
            curAccum |= (code << curBits);
        } else {
            curAccum = code;
        }
        curBits += nBits;
        // Emits whole bytes, low bits first. With nothing pending and a 9-bit code 256, byte 0x00
        // is written and one bit (value 1) stays pending.
        while (curBits >= 8) {
            charOut((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }
        // Width grows by one bit when the next free code no longer fits; after a clear it drops
        // back to the initial width.
        if (freeEnt > maxCode || clearFlg) {
            if (clearFlg) {
                maxCode = maxCode(nBits = gInitBits);
                clearFlg = false;
            } else {
                ++nBits;
                if (nBits == maxBits) {
                    maxCode = maxMaxCode;
                } else {
                    maxCode = maxCode(nBits);
                }
            }
        }
        if (code == eofCode) {
            // On the end code, the partial last byte is written and the sub-block is flushed.
            while (curBits > 0) {
                charOut((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushChar(outs);
        }
    }
}
