/*
 * Counts requests per URL, with the query string removed, over a sliding time window. A URL trips
 * a block once its count exceeds fuseCondition. The block lasts until a later request for that URL
 * arrives more than blockTimeOut after the request that tripped it. urlList holds recorded
 * requests in arrival order, bufferMap holds one counter per URL, and blockMap holds tripped URLs.
 * isFuse drives all three but is not synchronized; HttpFuseController.isBlock serializes the
 * calls.
 */
package com.solrino.imsdk.core.refactor.post.http;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

public class HttpFuseImplV1 implements IFuse {
    private String TAG = "HttpFuseImplV1";
    /**
     * Arrival-ordered requests inside the window, capped near configParam.getUrlListMaxLength().
     */
    protected volatile LinkedList<HttpFuseParam> urlList = new LinkedList<HttpFuseParam>();
    /**
     * URL to the request that tripped the block; that request's time marks when the block started.
     */
    protected volatile HashMap<String, HttpFuseParam> blockMap = new HashMap<String, HttpFuseParam>();
    /**
     * URL to the first recorded request for it, whose count is raised for each repeat within the
     * window.
     */
    protected volatile HashMap<String, HttpFuseParam> bufferMap = new HashMap<String, HttpFuseParam>();
    protected JsonFuseParmm configParam;

    public HttpFuseImplV1() {
        this.configParam = getConfigParam();
    }

    protected JsonFuseParmm getConfigParam() {
        return new JsonFuseParmm();
    }

    @Override
    public boolean isFuse(String url) {
        String legalUrl = getLegalUrl(url);
        HttpFuseParam urlEntity = new HttpFuseParam(legalUrl);
        // While a block is active the request is rejected before addUrl, so blocked requests are
        // never counted.
        if (isUrlBlocked(urlEntity)) {
            if (!isBlockedTimeOut(urlEntity)) {
                return true;
            }
            // 取消过期的阻塞
            configParam.isOpenLog();
            // Once the block has expired the URL also loses its window history, so it must again
            // exceed fuseCondition before it is blocked.
            blockMap.remove(urlEntity.getUrl());
            removeBlockUrlFromList(urlEntity);
            configParam.isOpenLog();
        }
        addUrl(urlEntity);
        return isNeedBlockThisRequest(urlEntity);
    }

    protected void removeBlockUrlFromList(HttpFuseParam entity) {
        if (entity == null) {
            return;
        }
        // Removes every entry for the URL, not just the first, so that no leftover entry can later
        // decrement the counter that is recreated afterwards.
        ListIterator<HttpFuseParam> iterator = urlList.listIterator();

        while (iterator.hasNext()) {
            HttpFuseParam f = iterator.next();
            if (entity.getUrl().equals(f.getUrl())) {
                iterator.remove();
            }
        }

        bufferMap.remove(entity.getUrl());
    }

    protected String getLegalUrl(String url) {
        // 去掉？后面的参数
        int index = url.indexOf('?');
        if (-1 != index) {
            return url.substring(0, index);
        }

        return url;
    }

    protected boolean isUrlBlocked(HttpFuseParam entity) {
        String url = entity.getUrl();
        return blockMap.containsKey(url);
    }

    protected boolean isBlockedTimeOut(HttpFuseParam entity) {
        // 此处应该为初始化阻塞时的时间，而不是当前时间
        HttpFuseParam b = blockMap.get(entity.getUrl());
        long blockTime = b.getTime();
        long currentTime = entity.getTime();

        // Math.abs makes the order of the two times irrelevant; with the default 30 * 1000, a gap
        // of 30 * 1000 still blocks and 30 * 1000 + 1 unblocks.
        long difference = Math.abs(blockTime - currentTime);
        return difference > configParam.getBlockTimeOut();
    }

    protected boolean isNeedBlockThisRequest(HttpFuseParam entity) {
        HttpFuseParam param = bufferMap.get(entity.getUrl());

        if (param == null) {
            return false;
        } else {
            // The comparison is strict: with the default fuseCondition of 5, a count of 5 passes
            // and a count of 6 trips the block.
            if (param.getCount() > configParam.getFuseCondition()) {
                configParam.isOpenLog();
                blockMap.put(entity.getUrl(), entity);
                configParam.isOpenLog();
                return true;
            }

            return false;
        }
    }

    protected void addUrl(HttpFuseParam entity) {
        if (!urlList.isEmpty()) {
            long dif = Math.abs(urlList.getLast().getTime() - entity.getTime());
            // A gap longer than the window since the newest recorded request means every entry is
            // stale, so everything is cleared at once instead of trimming entry by entry.
            if (dif > configParam.getHttpTimeInterval()) {
                urlList.clear();
                bufferMap.clear();
            } else {
                removeUrlDataFromList(entity);
            }
        }

        addUrlToListAndMap(entity);
    }

    protected void addUrlToListAndMap(HttpFuseParam entity) {
        urlList.offer(entity);

        HttpFuseParam param = bufferMap.get(entity.getUrl());

        // Repeats only bump the first entry's count, yet each repeat is still appended to urlList
        // so that it can decrement the counter when it leaves the window.
        if (param != null) {
            param.addCount();
        } else {
            bufferMap.put(entity.getUrl(), entity);
        }
    }

    protected void removeUrlDataFromList(HttpFuseParam entity) {
        // 时间窗口之前的请求，直接删掉，无论是否在bufferMap中
        HttpFuseParam tmpEntity = urlList.peekFirst();

        while (tmpEntity != null) {
            // The list is in arrival order, so trimming stops at the first entry that is still
            // inside the window.
            if (Math.abs(tmpEntity.getTime() - entity.getTime()) > configParam.getHttpTimeInterval()) {
                removeHttpFuseParamFromMap(tmpEntity);
                urlList.removeFirst();
            } else {
                break;
            }
            tmpEntity = urlList.peekFirst();
        }

        // 直接去除时间靠前的url，不管窗口大小
        if (urlList.size() >= configParam.getUrlListMaxLength()) {
            // Only one entry is dropped here and one is added afterwards, so a list that started
            // at or below the cap stays at or below it.
            tmpEntity = urlList.peekFirst();
            removeHttpFuseParamFromMap(tmpEntity);
            urlList.removeFirst();
        }
    }

    protected void removeHttpFuseParamFromMap(HttpFuseParam entity) {
        HttpFuseParam tmp = bufferMap.get(entity.getUrl());

        if (tmp == null) {
            return;
        } else {
            tmp.subCount();

            // The counter is removed at zero, so a URL absent from bufferMap means it has no
            // request left in the window.
            if (tmp.getCount() <= 0) {
                bufferMap.remove(tmp.getUrl());
            }
        }
    }
}
