/*
 * Builds a 256-colour palette from packed 3-byte pixels with a self-organising network of neurons.
 * quantize() must run first: learn() samples pixels and pulls the winning neuron and its
 * neighbours toward each sample, unbiasNetwork() scales neurons back to 0..255 and numbers them,
 * buildNetIndex() sorts them by the middle channel and builds a lookup index, and getColorTable()
 * emits the palette. Only after that sequence can findClosest() map a pixel to a palette index.
 * Every method shares the network, bias, freq and radPower arrays.
 */
package com.solrino.giflib;

/*
 * This class handles Neural-Net quantization algorithm
 */
class ColorQuantizer {
    protected static final int initialRadiusShift = 18;

    /**
     * Subtraction binds tighter than shift, so this is 1 << 18 = 262144, the divisor for the
     * radPower factors in alterNeighbours.
     */
    protected static final int alphaDenominator = 1 << 30 - 12;
    //four prime numbers for sampling pixels
    protected static final int netSize = 256; /* number of colors used */
    protected static final int primeStepA = 499;
    protected static final int primeStepB = 491;
    protected static final int primeStepC = 487;
    protected static final int primeStepD = 503;

    /**
     * Inputs shorter than this many bytes are learned from every pixel with a step of 3, not a
     * prime stride.
     */
    protected static final int minPixelsForSampling = 1509;//3 * primeStepD
    protected static final int maxColorValue = 255;
    protected static final int netBiasShift = 4;

    protected static final int learningCycles = 100;
    protected static final int intBiasShift = 16;
    protected static final int intBiasUnit = 1 << intBiasShift;
    protected static final int gammaShift = 10;
    protected static final int gammaUnit = 1 << gammaShift;
    protected static final int betaShift = 10;
    /**
     * 65536 >> 10 = 64, added to the winner's freq in contest.
     */
    protected static final int betaUnit = intBiasUnit >> betaShift;
    /**
     * Shift amount is 10 - 10 = 0, so this equals 65536, taken from the winner's bias in contest.
     */
    protected static final int betaGammaUnit = intBiasUnit << gammaShift - betaShift;
    protected static final int initialRadius = 32;

    protected static final int radiusBiasShift = 6;
    protected static final int radiusBiasUnit = 1 << radiusBiasShift;
    /**
     * 32 * 64 = 2048; the radius is kept scaled by 64 so that the decay in learn keeps fractional
     * precision.
     */
    protected static final int initialRadiusBiased = initialRadius * radiusBiasUnit;
    protected static final int radiusDecayRate = 30;
    protected static final int alphaDecayShift = 10;
    protected static final int initialAlpha = 1 << alphaDecayShift;
    protected static final int radBiasShift = 8;
    protected static final int radBiasUnit = 1 << radBiasShift;
    /* the network itself */
    protected int[][] network;
    /**
     * After buildNetIndex, entry v is a network position whose middle channel is at or near v,
     * where findClosest starts its search.
     */
    protected int[] netIndex = new int[netSize];
    protected int[] bias = new int[netSize];
    protected int[] freq = new int[netSize];
    /**
     * Neighbour pull strengths indexed by distance from the winning neuron, rebuilt whenever alpha
     * or the radius decays.
     */
    protected int[] radPower = new int[initialRadius];
    /* BGR value table */
    protected byte[] pixels;
    /**
     * Byte count of pixels, three bytes per pixel, not a pixel count.
     */
    protected int length;
    protected int sampleFactor;  // sampling factor

    protected int alphaDecay;

    /**
     * Neuron i starts as the grey (i << 12) / 256 = i * 16 on each channel, spreading 0..4080 on
     * the 16x scale the learning works in.
     */
    public ColorQuantizer(byte[] pixels, int len, int sampleFac) {
        this.pixels = pixels;
        this.length = len;
        this.sampleFactor = sampleFac;
        network = new int[netSize][];
        for (int i = 0; i < netSize; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // 0~255-->0~4096
            p[0] = p[1] = p[2] = (i << (netBiasShift + 8)) / netSize;
            // 65536 / 256 = 256, an equal share for every neuron.
            freq[i] = intBiasUnit / netSize;  // 1/netSize
            bias[i] = 0;
        }

    }

    /**
     * Needs unbiasNetwork and buildNetIndex first: the inverse map built below puts colour number
     * j at bytes 3j..3j+2, in the input pixels' channel order.
     */
    public byte[] getColorTable() {
        byte[] colorTable = new byte[768];
        int[] index = new int[netSize]; // colour number --> position in network

        for (int i = 0; i < netSize; i++)
            index[network[i][3]] = i;

        for (int j = 0, k = 0; j < netSize; j++) {
            int i = index[j];
            colorTable[k++] = (byte) (network[i][0]);
            colorTable[k++] = (byte) (network[i][1]);
            colorTable[k++] = (byte) (network[i][2]);
        }

        return colorTable;
    }

    /*
     * Selection sort of network by G value and building of netIndex[0..255] (to do after unbias)
     */
    public void buildNetIndex() {

        int previousCol = 0;
        int startPos = 0;
        for (int i = 0; i < netSize; i++) {
            int[] p = network[i];
            int smallVal = p[1];
            int j, smallPos = i;
            // find smallest in i..netSize-1
            for (j = i + 1; j < netSize; j++) {
                int[] q = network[j];
                if (q[1] < smallVal) {
                    smallPos = j;
                    smallVal = q[1];    // index on j,for G
                }
            }
            int[] q = network[smallPos];// swap p (i) and q (smallPos) entries
            if (i != smallPos) {
                j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // smallVal holds the value of this element
            if (smallVal != previousCol) {
                // A finished run of equal middle-channel values gets its midpoint; for example
                // positions 10..13 with value 50 give netIndex[50] = 12, and values skipped before
                // the next one point at position i.
                netIndex[previousCol] = (startPos + i) >> 1;
                for (j = previousCol + 1; j < smallVal; j++)
                    netIndex[j] = i;
                previousCol = smallVal;
                startPos = i;
            }
        }
        // The last run's midpoint is taken against 255, and every higher value points at the last
        // position.
        netIndex[previousCol] = (startPos + maxColorValue) >> 1;
        for (int j = previousCol + 1; j < netSize; j++) netIndex[j] = maxColorValue;
    }

    /*
     * Main Learning Loop
     */
    public void learn() {

        int i;
        int j, b, g, r;
        int radius, rad, step, delta, samplePixels;
        int alpha;
        if (length < minPixelsForSampling) {
            sampleFactor = 1;
        }
        // For example sampleFactor 10 gives 30 + 3 = 33, so alpha shrinks by about 1/33 per decay
        // step.
        alphaDecay = 30 + ((sampleFactor - 1) / 3);
        byte[] p = pixels;
        int pix = 0;
        int lim = length;
        // For example 30000 bytes at factor 10 gives 1000 samples, and delta = 10 samples between
        // decays.
        samplePixels = length / (3 * sampleFactor);
        delta = samplePixels / learningCycles;
        alpha = initialAlpha;
        radius = initialRadiusBiased;
        // 2048 >> 6 = 32 neighbours at first; a radius of 1 or less disables neighbour updates.
        rad = radius >> radiusBiasShift;
        if (rad <= 1) rad = 0;
        for (i = 0; i < rad; i++)
            radPower[i] =
                    alpha * (((rad * rad - i * i) * radBiasUnit) / (rad * rad));

        // Stepping by a prime number of whole pixels that does not divide the length makes the
        // wrapped walk land on different pixels on each pass.
        if (length < minPixelsForSampling) step = 3;
        else if ((length % primeStepA) != 0) step = primeStepA * 3;
        else if ((length % primeStepB) != 0) step = primeStepB * 3;
        else if ((length % primeStepC) != 0) step = primeStepC * 3;
        else step = primeStepD * 3;

        i = 0;
        while (i < samplePixels) {
            b = (p[pix] & 0xff) << netBiasShift;
            g = (p[pix + 1] & 0xff) << netBiasShift;
            r = (p[pix + 2] & 0xff) << netBiasShift;
            j = contest(b, g, r);

            alterSingle(alpha, j, b, g, r);
            if (rad != 0) alterNeighbours(rad, j, b, g, r); // 更新近邻神经元权重
            pix += step;
            // Wrapping by length keeps pix on the same 3-byte pixel boundary.
            if (pix >= lim) pix -= length;
            i++;

            // Fewer than 100 samples make delta 0, which would break the modulo below.
            if (delta == 0) delta = 1;
            if (i % delta == 0) {
                // For example alpha 1024 with decay 30 becomes 1024 - 34 = 990, and the radius
                // 2048 becomes 1980, giving rad 30.
                alpha -= alpha / alphaDecay;
                radius -= radius / radiusDecayRate;
                rad = radius >> radiusBiasShift;
                if (rad <= 1) rad = 0;
                for (j = 0; j < rad; j++)
                    radPower[j] =
                            alpha * ((((rad * rad - j * j) * radBiasUnit) / (rad * rad)));
            }
        }
    }

    /*
     * Search for BGR values 0..255 (after net is unbiased) and return colour index
     */
    public int findClosest(int b, int g, int r) {

        int i, k, a, best = -1;
        int j;
        // Starts above the largest possible distance 3 * 255 = 765, so the first entry checked, at
        // netIndex[g], always sets best.
        int bestd = 1000;    // biggest possible dist
        int[] p;

        // netIndex[g] is at most 255, so i starts inside the network; j walks downward from the
        // entry below it.
        i = netIndex[g];
        j = i - 1;

        while (i < netSize || j >= 0) {
            if (i < netSize) {
                p = network[i];
                k = p[1] - g;    // compute only G distance
                // Entries are sorted by middle channel, so once that channel's gap alone reaches
                // bestd, no later entry in this direction can be closer.
                if (k >= bestd)
                    i = netSize; // stop iter
                else {
                    i++;
                    if (k < 0) k = -k;
                    a = p[0] - b;
                    if (a < 0) a = -a;
                    k += a;
                    if (k < bestd) {
                        a = p[2] - r;
                        if (a < 0) a = -a;
                        k += a;
                        if (k < bestd) {
                            bestd = k;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                p = network[j];
                k = g - p[1]; // compute only G distance
                if (k >= bestd)
                    j = -1; // stop iter
                else {
                    j--;
                    if (k < 0) k = -k;
                    a = p[0] - b;
                    if (a < 0) a = -a;
                    k += a;
                    if (k < bestd) {
                        a = p[2] - r;
                        if (a < 0) a = -a;
                        k += a;
                        if (k < bestd) {
                            bestd = k;
                            best = p[3];
                        }
                    }
                }
            }
        }

        return best;
    }

    /**
     * The order matters: getColorTable relies on the numbers set by unbiasNetwork, and
     * buildNetIndex sorts those numbers along with the colours.
     */
    public byte[] quantize() {//颜色量化
        learn();

        unbiasNetwork();    // 去偏移

        buildNetIndex();    // 色彩索引

        return getColorTable();
    }

    /*
     * Unbias network to byte values 0..255 and record each neuron's position as its colour number
     */
    public void unbiasNetwork() {
        int i;
        for (i = 0; i < netSize; i++) {
            // Shifting by 4 returns the 16x learning scale to byte values; the position stored in
            // slot 3 becomes the palette index.
            network[i][0] >>= netBiasShift;
            network[i][1] >>= netBiasShift;
            network[i][2] >>= netBiasShift;
            network[i][3] = i;// record colour no

        }
    }

    /*
     * Move the neighbours of neuron i within rad towards (b,g,r) by the precomputed radPower factors
     */

    protected void alterNeighbours(int rad, int i, int b, int g, int r) {

        int j, k, lo, hi, a;
        // lo and hi are exclusive limits, clamped to -1 and netSize so the walk stays inside the
        // network.
        lo = i - rad;
        if (lo < -1) lo = -1;
        hi = i + rad;
        if (hi > netSize) hi = netSize;

        j = i + 1;
        k = i - 1;
        int m = 1;

        while ((j < hi) || (k > lo)) {
            // A neighbour at distance d gets radPower[d]; d stays below rad because j < i + rad.
            a = radPower[m++];
            if (j < hi) {
                int[] p = network[j++];
                try {
                    // For example rad 32, distance 16 and alpha 1024 give a factor 196608 /
                    // 262144, moving the neuron three quarters of the way to the sample.
                    p[0] -= (a * (p[0] - b)) / alphaDenominator;
                    p[1] -= (a * (p[1] - g)) / alphaDenominator;
                    p[2] -= (a * (p[2] - r)) / alphaDenominator;
                } catch (Exception e) {
                }
            }
            if (k > lo) {
                int[] p = network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / alphaDenominator;
                    p[1] -= (a * (p[1] - g)) / alphaDenominator;
                    p[2] -= (a * (p[2] - r)) / alphaDenominator;
                } catch (Exception e) {
                }
            }
        }
    }

    /*
     * Move neuron i towards biased (b,g,r) by factor alpha
     */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        int[] n = network[i];
        // alpha 1024 moves the neuron all the way to the sample and 512 halfway.
        n[0] -= (alpha * (n[0] - b)) / initialAlpha;
        n[1] -= (alpha * (n[1] - g)) / initialAlpha;
        n[2] -= (alpha * (n[2] - r)) / initialAlpha;

    }

    /*
     * Search for biased BGR values
     */
    protected int contest(int b, int g, int r) {
        /* finds closest neuron (min dist) and updates freq */
        /* finds best neuron (min dist-bias) and returns position */
        /* for frequently chosen neurons, freq[i] is high and bias[i] is negative */
        int i, dist, a, biasdist, betafreq;
        int bestpos, bestbiaspos, bestd, bestbiasd;
        int[] n;

        // ~(1 << 31) is Integer.MAX_VALUE.
        bestd = ~(((int) 1) << 31);
        bestbiasd = bestd;
        bestpos = -1;
        bestbiaspos = bestpos;

        for (i = 0; i < netSize; i++) {
            n = network[i];
            dist = n[0] - b;
            if (dist < 0) dist = -dist;
            a = n[1] - g;
            if (a < 0) a = -a;
            dist += a;
            a = n[2] - r;
            if (a < 0) a = -a;
            dist += a;
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // bias >> 12 brings the 16.16-scaled bias to the 16x colour scale; neurons that won
            // often have negative bias, which raises their biased distance.
            biasdist = dist - ((bias[i]) >> intBiasShift - netBiasShift);
            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            // Every neuron's freq decays by 1/1024 per call, and its bias rises by that same
            // amount shifted by 10.
            betafreq = freq[i] >> betaShift;
            freq[i] -= betafreq;
            bias[i] += betafreq << gammaShift;

        }
        // The closest neuron by raw distance is credited, while the biased winner is returned for
        // updating.
        freq[bestpos] += betaUnit;
        bias[bestpos] -= betaGammaUnit;

        return (bestbiaspos);
    }
}
