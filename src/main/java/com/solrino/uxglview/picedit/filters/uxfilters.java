/*
 * Holds GLSL ES shader sources as Java string constants for the picture-editing filters; each
 * vertex shader passes position through and copies texcoord into vTexCoord, and each fragment
 * shader samples iChannel0 at that coordinate. Most fragment shaders are HEADER plus a body, so
 * they only link with a vertex shader that writes vTexCoord. Some pairs also share extra varyings
 * whose names and array sizes must match: bilateralfilter_f_str needs bilateralfilter_v_str's
 * blurCoordinates[9], gaussblur_f_str needs gaussblur_v_str's blurCoordinates[5], and
 * toonfilter_fs_str needs the four neighbour coordinates written by nearbytexelsamplingfilter_str.
 */
package com.solrino.uxglview.picedit.filters;

/**
 * 图片编辑滤镜的着色器源码。顶点属性 position / texcoord，纹理坐标经 vTexCoord 传给片元着色器，
 * 输入纹理为 iChannel0（颜色表滤镜另有 iChannel1）。
 */
public class uxfilters {

    /**
     * Shared prologue joined onto fragment shaders by string concatenation; since it already
     * declares the precision, vTexCoord and a sampler2D iChannel0, a shader built on it must not
     * declare them again. The camera shader cannot use it because its iChannel0 must be a
     * samplerExternalOES under the external-image extension, which has to come first in the
     * source, so it writes its own prologue.
     */
    private static final String HEADER = "precision highp float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D iChannel0;\n";

    /** 通用顶点着色器 */
    public static final String vertext_str = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 texcoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main(){\n"
            + "    gl_Position = position;\n"
            + "    vTexCoord = texcoord;\n"
            + "}";

    /** 带缩放的顶点着色器（旋转裁剪时按 uScale 缩放） */
    public static final String scalevert_v_str = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform vec2 uScale;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main(){\n"
            + "    gl_Position = vec4(position.xy * uScale, position.zw);\n"
            + "    vTexCoord = texcoord;\n"
            + "}";

    /** 原样输出 */
    public static final String fragment_f_str = HEADER
            + "void main(){\n"
            + "    gl_FragColor = texture2D(iChannel0, vTexCoord);\n"
            + "}";

    /** 最终输出 */
    public static final String finalfilter_f_str = fragment_f_str;

    /** 相机（外部纹理）转 RGB */
    public static final String originfilter_f_str = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision highp float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES iChannel0;\n"
            + "void main(){\n"
            + "    gl_FragColor = texture2D(iChannel0, vTexCoord);\n"
            + "}";

    /** 颜色表：iChannel1 为 512x512 查找表 */
    public static final String colorfilter_str = HEADER
            + "uniform sampler2D iChannel1;\n"
            + "void main(){\n"
            + "    vec4 color = texture2D(iChannel0, vTexCoord);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n"
            + "    vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n"
            + "    vec2 t1 = q1 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "    vec2 t2 = q2 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "    vec4 mapped = mix(texture2D(iChannel1, t1), texture2D(iChannel1, t2), fract(blue));\n"
            + "    gl_FragColor = vec4(mapped.rgb, color.a);\n"
            + "}";

    /** 美颜：按邻域平滑皮肤区域，再提亮 */
    public static final String beautyfilter_f_str = HEADER
            + "uniform vec2 singleStepOffset;\n"
            + "uniform float brightness;\n"
            + "uniform vec4 params;\n"
            + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
            + "void main(){\n"
            + "    vec3 centralColor = texture2D(iChannel0, vTexCoord).rgb;\n"
            + "    vec3 sum = centralColor;\n"
            + "    for (int i = -2; i <= 2; i++) {\n"
            + "        for (int j = -2; j <= 2; j++) {\n"
            + "            if (i != 0 || j != 0) {\n"
            + "                sum += texture2D(iChannel0, vTexCoord + singleStepOffset * vec2(float(i), float(j)) * 2.0).rgb;\n"
            + "            }\n"
            + "        }\n"
            + "    }\n"
            + "    vec3 blur = sum / 25.0;\n"
            + "    vec3 highPass = centralColor - blur;\n"
            + "    float lum = dot(centralColor, W);\n"
            + "    float alpha = pow(lum, params.r);\n"
            + "    vec3 smoothColor = centralColor + (centralColor - blur) * alpha * 0.1;\n"
            + "    smoothColor = mix(centralColor, blur + highPass * params.g, params.b);\n"
            + "    smoothColor = mix(smoothColor, max(smoothColor, centralColor), alpha);\n"
            + "    gl_FragColor = vec4(smoothColor + vec3(brightness * params.a), 1.0);\n"
            + "}";

    /** 双边滤波顶点着色器：预先算出 9 个采样点 */
    public static final String bilateralfilter_v_str = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform vec2 singleStepOffset;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 blurCoordinates[9];\n"
            + "void main(){\n"
            + "    gl_Position = position;\n"
            + "    vTexCoord = texcoord;\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        blurCoordinates[i] = texcoord + singleStepOffset * float(i - 4);\n"
            + "    }\n"
            + "}";

    /**
     * Weights the nine taps laid out by bilateralfilter_v_str, where tap 4 is the pixel itself
     * (offset 0) and taps 0..8 step -4..4 along singleStepOffset. The base weights sum to 1.0, and
     * each neighbour's weight is cut by its RGBA distance from the centre times
     * distanceNormalizationFactor, capped at 1. For example, with factor 4 a neighbour at distance
     * 0.1 gets dn 0.4, so w[3] drops from 0.15 to 0.09; at distance 0.25 or more it drops to 0.
     * The total starts at the centre's 0.18, so the divide never hits zero.
     */
    public static final String bilateralfilter_f_str = HEADER
            + "varying vec2 blurCoordinates[9];\n"
            + "uniform float distanceNormalizationFactor;\n"
            + "void main(){\n"
            + "    vec4 central = texture2D(iChannel0, blurCoordinates[4]);\n"
            + "    float gaussianWeightTotal = 0.18;\n"
            + "    vec4 sum = central * 0.18;\n"
            + "    float w[9];\n"
            + "    w[0] = 0.05; w[1] = 0.09; w[2] = 0.12; w[3] = 0.15; w[4] = 0.18;\n"
            + "    w[5] = 0.15; w[6] = 0.12; w[7] = 0.09; w[8] = 0.05;\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        if (i != 4) {\n"
            + "            vec4 s = texture2D(iChannel0, blurCoordinates[i]);\n"
            + "            float dn = min(distance(central, s) * distanceNormalizationFactor, 1.0);\n"
            + "            float wt = w[i] * (1.0 - dn);\n"
            + "            gaussianWeightTotal += wt;\n"
            + "            sum += s * wt;\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sum / gaussianWeightTotal;\n"
            + "}";

    /** 高斯模糊（方向由 texelWidth / texelHeight 决定） */
    public static final String gaussblur_v_str = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform float texelWidth;\n"
            + "uniform float texelHeight;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 blurCoordinates[5];\n"
            + "void main(){\n"
            + "    gl_Position = position;\n"
            + "    vTexCoord = texcoord;\n"
            + "    vec2 step = vec2(texelWidth, texelHeight);\n"
            + "    blurCoordinates[0] = texcoord - step * 3.23;\n"
            + "    blurCoordinates[1] = texcoord - step * 1.38;\n"
            + "    blurCoordinates[2] = texcoord;\n"
            + "    blurCoordinates[3] = texcoord + step * 1.38;\n"
            + "    blurCoordinates[4] = texcoord + step * 3.23;\n"
            + "}";

    /**
     * Five-tap blur along the single direction (texelWidth, texelHeight) set in gaussblur_v_str,
     * so a blur in both directions takes one pass with a horizontal step and another with a
     * vertical step. The weights 0.227 + 2 * 0.316 + 2 * 0.070 add up to 0.999, so overall
     * brightness is kept. The taps sit at non-integer offsets of 1.38 and 3.23 steps, so with
     * linear texture filtering each one blends two neighbouring texels.
     */
    public static final String gaussblur_f_str = HEADER
            + "varying vec2 blurCoordinates[5];\n"
            + "void main(){\n"
            + "    vec4 sum = texture2D(iChannel0, blurCoordinates[2]) * 0.227;\n"
            + "    sum += texture2D(iChannel0, blurCoordinates[1]) * 0.316;\n"
            + "    sum += texture2D(iChannel0, blurCoordinates[3]) * 0.316;\n"
            + "    sum += texture2D(iChannel0, blurCoordinates[0]) * 0.070;\n"
            + "    sum += texture2D(iChannel0, blurCoordinates[4]) * 0.070;\n"
            + "    gl_FragColor = sum;\n"
            + "}";

    /** 网格显示：随 iTime 闪动的网格线 */
    public static final String gridShowfilter_f_str = HEADER
            + "uniform float iTime;\n"
            + "void main(){\n"
            + "    vec4 color = texture2D(iChannel0, vTexCoord);\n"
            + "    vec2 grid = abs(fract(vTexCoord * 12.0) - 0.5);\n"
            + "    float line = step(0.46, max(grid.x, grid.y));\n"
            + "    float glow = 0.5 + 0.5 * sin(iTime * 3.0);\n"
            + "    gl_FragColor = mix(color, vec4(1.0), line * 0.35 * glow);\n"
            + "}";

    /** Kuwahara 油画：取四个象限里方差最小的均值 */
    public static final String kuwaharafilter_f_str = HEADER
            + "uniform int radius;\n"
            + "uniform vec2 scSize;\n"
            + "void main(){\n"
            + "    float n = float((radius + 1) * (radius + 1));\n"
            + "    vec3 m[4]; vec3 s[4];\n"
            + "    for (int k = 0; k < 4; ++k) { m[k] = vec3(0.0); s[k] = vec3(0.0); }\n"
            + "    for (int j = -5; j <= 0; ++j) {\n"
            + "        for (int i = -5; i <= 0; ++i) {\n"
            + "            if (-j > radius || -i > radius) continue;\n"
            + "            vec3 c0 = texture2D(iChannel0, vTexCoord + vec2(i, j) * scSize).rgb; m[0] += c0; s[0] += c0 * c0;\n"
            + "            vec3 c1 = texture2D(iChannel0, vTexCoord + vec2(-i, j) * scSize).rgb; m[1] += c1; s[1] += c1 * c1;\n"
            + "            vec3 c2 = texture2D(iChannel0, vTexCoord + vec2(-i, -j) * scSize).rgb; m[2] += c2; s[2] += c2 * c2;\n"
            + "            vec3 c3 = texture2D(iChannel0, vTexCoord + vec2(i, -j) * scSize).rgb; m[3] += c3; s[3] += c3 * c3;\n"
            + "        }\n"
            + "    }\n"
            + "    float minSigma = 1e2;\n"
            + "    vec3 result = texture2D(iChannel0, vTexCoord).rgb;\n"
            + "    for (int k = 0; k < 4; ++k) {\n"
            + "        m[k] /= n;\n"
            + "        vec3 v = abs(s[k] / n - m[k] * m[k]);\n"
            + "        float sigma = v.r + v.g + v.b;\n"
            + "        if (sigma < minSigma) { minSigma = sigma; result = m[k]; }\n"
            + "    }\n"
            + "    gl_FragColor = vec4(result, 1.0);\n"
            + "}";

    /** 亮度分层 + 边缘描黑 */
    public static final String luminancefilter_f_str = HEADER
            + "uniform float texelWidth;\n"
            + "uniform float texelHeight;\n"
            + "uniform float threshold;\n"
            + "uniform float quantizationLevels;\n"
            + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main(){\n"
            + "    vec4 color = texture2D(iChannel0, vTexCoord);\n"
            + "    float l = dot(texture2D(iChannel0, vTexCoord - vec2(texelWidth, 0.0)).rgb, W);\n"
            + "    float r = dot(texture2D(iChannel0, vTexCoord + vec2(texelWidth, 0.0)).rgb, W);\n"
            + "    float t = dot(texture2D(iChannel0, vTexCoord - vec2(0.0, texelHeight)).rgb, W);\n"
            + "    float b = dot(texture2D(iChannel0, vTexCoord + vec2(0.0, texelHeight)).rgb, W);\n"
            + "    float edge = length(vec2(r - l, b - t));\n"
            + "    vec3 posterized = floor(color.rgb * quantizationLevels + 0.5) / quantizationLevels;\n"
            + "    gl_FragColor = vec4(posterized * (1.0 - step(threshold, edge)), color.a);\n"
            + "}";

    /** 3x3 邻域采样的顶点着色器（卡通） */
    public static final String nearbytexelsamplingfilter_str = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform float texelWidth;\n"
            + "uniform float texelHeight;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "void main(){\n"
            + "    gl_Position = position;\n"
            + "    vTexCoord = texcoord;\n"
            + "    leftTextureCoordinate = texcoord - vec2(texelWidth, 0.0);\n"
            + "    rightTextureCoordinate = texcoord + vec2(texelWidth, 0.0);\n"
            + "    topTextureCoordinate = texcoord - vec2(0.0, texelHeight);\n"
            + "    bottomTextureCoordinate = texcoord + vec2(0.0, texelHeight);\n"
            + "}";

    /** 卡通：色阶量化 + 边缘描黑 */
    public static final String toonfilter_fs_str = HEADER
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "uniform float threshold;\n"
            + "uniform float quantizationLevels;\n"
            + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main(){\n"
            + "    vec4 color = texture2D(iChannel0, vTexCoord);\n"
            + "    float l = dot(texture2D(iChannel0, leftTextureCoordinate).rgb, W);\n"
            + "    float r = dot(texture2D(iChannel0, rightTextureCoordinate).rgb, W);\n"
            + "    float t = dot(texture2D(iChannel0, topTextureCoordinate).rgb, W);\n"
            + "    float b = dot(texture2D(iChannel0, bottomTextureCoordinate).rgb, W);\n"
            + "    float mag = length(vec2(r - l, b - t)) * 4.0;\n"
            + "    vec3 posterized = floor(color.rgb * quantizationLevels + 0.5) / quantizationLevels;\n"
            + "    gl_FragColor = vec4(posterized * (1.0 - step(threshold, mag)), color.a);\n"
            + "}";

    /** 老照片：棕褐色映射加暗角 */
    public static final String photomapfilter_f_str = HEADER
            + "void main(){\n"
            + "    vec4 color = texture2D(iChannel0, vTexCoord);\n"
            + "    vec3 sepia = vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)),\n"
            + "                      dot(color.rgb, vec3(0.349, 0.686, 0.168)),\n"
            + "                      dot(color.rgb, vec3(0.272, 0.534, 0.131)));\n"
            + "    float vignette = 1.0 - 0.6 * length(vTexCoord - 0.5);\n"
            + "    gl_FragColor = vec4(min(sepia, 1.0) * vignette, color.a);\n"
            + "}";

    /** 饱和度 */
    public static final String saturationfilter_f_str = HEADER
            + "uniform float saturation;\n"
            + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main(){\n"
            + "    vec4 color = texture2D(iChannel0, vTexCoord);\n"
            + "    vec3 gray = vec3(dot(color.rgb, W));\n"
            + "    gl_FragColor = vec4(mix(gray, color.rgb, saturation), color.a);\n"
            + "}";

    /** 素描：灰度反相模糊后颜色减淡 */
    public static final String sketchfilter2_f_str = HEADER
            + "uniform vec2 singleStepOffset;\n"
            + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
            + "void main(){\n"
            + "    float gray = dot(texture2D(iChannel0, vTexCoord).rgb, W);\n"
            + "    float blurInv = 0.0;\n"
            + "    for (int i = -2; i <= 2; i++) {\n"
            + "        for (int j = -2; j <= 2; j++) {\n"
            + "            blurInv += 1.0 - dot(texture2D(iChannel0, vTexCoord + singleStepOffset * vec2(float(i), float(j))).rgb, W);\n"
            + "        }\n"
            + "    }\n"
            + "    blurInv /= 25.0;\n"
            + "    float dodge = min(gray / max(1.0 - blurInv, 0.001), 1.0);\n"
            + "    gl_FragColor = vec4(vec3(dodge), 1.0);\n"
            + "}";

    /** 水波：随 iTime 的横向波动 */
    public static final String waveExtendfilter_f_str = HEADER
            + "uniform float iTime;\n"
            + "void main(){\n"
            + "    vec2 uv = vTexCoord;\n"
            + "    uv.x += 0.01 * sin(uv.y * 30.0 + iTime * 4.0);\n"
            + "    uv.y += 0.01 * cos(uv.x * 30.0 + iTime * 3.0);\n"
            + "    gl_FragColor = texture2D(iChannel0, clamp(uv, 0.0, 1.0));\n"
            + "}";
}
