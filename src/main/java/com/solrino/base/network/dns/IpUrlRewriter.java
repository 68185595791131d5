package com.solrino.base.network.dns;

import android.text.TextUtils;

import com.solrino.base.log.AppLog;

import java.net.URI;
import java.net.URISyntaxException;

public class IpUrlRewriter {

    private static final String TAG = IpUrlRewriter.class.getSimpleName();

    public static String rewriteHost(String url, String newHost){
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(newHost)){
            String oldHost = null;
            try {
                oldHost = new URI(url).getHost();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // An unparsable URL or one with no host is returned unchanged.
            if(TextUtils.isEmpty(oldHost)){
                return url;
            }
            // Only a URL whose scheme is directly followed by the host is rewritten; one with user
            // info before the host is left as is.
            if(url.startsWith("http://" + oldHost)){
                url = url.replace("http://"+oldHost,"http://"+newHost+"/"+oldHost);
            }
            if(url.startsWith("https://" + oldHost)){
                url = url.replace("https://"+oldHost,"https://"+newHost+"/"+oldHost);
            }
            AppLog.logLiveCommon(TAG, "complex ip url:" + url);
        }
        return url;
    }
}
