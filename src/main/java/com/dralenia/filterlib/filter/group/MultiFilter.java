/*
 * Chains child filters, each drawing into its own framebuffer owned by this class, and feeds each
 * child's output texture to the next. setSize forwards the size to every child and builds one
 * framebuffer/texture pair per child; until then draw returns -1. onDestroy deletes the pairs
 * before destroying the children.
 */
package com.dralenia.filterlib.filter.group;

import android.opengl.GLES20;

import com.dralenia.filterlib.filter.base.BaseFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiFilter 是一个专门用来承载多个 Filter 的 Filter。
 * 每个子滤镜都绘制到各自的 Framebuffer 上，Framebuffer 由本类统一创建和释放。
 */
public class MultiFilter extends BaseFilter {

    /**
     * Children in drawing order; child i renders into framebuffers[i].
     */
    List<BaseFilter> filters;

    private int[] framebuffers;
    private int[] textures;

    /**
     * A null list is replaced by an empty ArrayList, so the loops never see null. A non-null list
     * is kept as given, so later changes the caller makes to it show up here.
     */
    public MultiFilter(List<BaseFilter> filters) {
        this.filters = filters;
        if (this.filters == null) {
            this.filters = new ArrayList<>();
        }
    }

    /**
     * Initialises every child through init(); the framebuffers are built later, in setSize.
     */
    @Override
    public void onInit() {
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    /**
     * 增加一个滤镜到多滤镜组合中，为 null 时忽略
     */
    public void addFilter(BaseFilter filter) {
        if (filter == null) {
            return;
        }
        filters.add(filter);
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            filters.get(i).setSize(width, height);
        }
        //尺寸或者滤镜数量发生了变化，则重置 Framebuffer
        if (framebuffers != null && (this.width != width || this.height != height || framebuffers.length != size)) {
            releaseFramebuffers();
            this.width = width;
            this.height = height;
        }
        ensureFramebuffers(width, height);
    }

    //Framebuffer 尚未创建时，按当前滤镜数量创建
    private void ensureFramebuffers(int width, int height) {
        // With no children nothing is allocated, and draw keeps returning -1.
        if (filters != null && filters.size() > 0) {
            int size = filters.size();
            if (framebuffers == null) {
                framebuffers = new int[size];
                textures = new int[size];
                createFramebuffers(size);
            }
        }
    }

    private void createFramebuffers(int size) {
        for (int i = 0; i < size; i++) {
            GLES20.glGenFramebuffers(1, framebuffers, i);
            GLES20.glGenTextures(1, textures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MAG_FILTER,  GLES20.GL_LINEAR);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MIN_FILTER,  GLES20.GL_LINEAR);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_S,  GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_T,  GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public int draw(int textureId) {
        if (framebuffers == null || textures == null || filters.size() <= 0) {
            return -1;
        }
        // Taking the minimum guards against children added after the framebuffers were made; those
        // children are skipped until setSize rebuilds the arrays.
        int size = Math.min(filters.size(), framebuffers.length);
        int resultTexture = textureId;
        for (int i = 0; i < size; i++) {
            BaseFilter filter = filters.get(i);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            //子滤镜返回 0 时，以该 Framebuffer 的纹理作为输出
            if (filter.draw(resultTexture) == 0) {
                // Any other return value leaves resultTexture unchanged, so the next child gets
                // the same input. For example, with two children that both return 0, the input is
                // drawn into textures[0], that is drawn into textures[1], and textures[1] is
                // returned.
                resultTexture = textures[i];
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        return resultTexture;
    }

    @Override
    public void onDestroy() {
        // This filter's own framebuffers are released first, then each child, then the base class.
        releaseFramebuffers();
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    /**
     * The arrays are set to null after deletion so ensureFramebuffers allocates new ones for the
     * current filter count.
     */
    private void releaseFramebuffers() {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }
}
