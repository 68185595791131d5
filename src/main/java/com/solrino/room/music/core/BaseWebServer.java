/*
 * Subclass of MiniHttpServer that narrows serve to return ServerResponse by wrapping the parent's
 * response. It also routes getRootDir through the overridable getServerName.
 */
package com.solrino.room.music.core;

import com.solrino.talker.music.core.MiniHttpServer;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * 局域网传歌用的小型HTTP服务（与语聊模块的MiniHttpServer同一实现）：
 * 上传的文件存到getServerName()给出的目录，stopServer关闭服务.
 */
public class BaseWebServer extends MiniHttpServer {

    public static class ServerResponse extends MiniHttpServer.Response {

        ServerResponse(MiniHttpServer.Response response) {
            super(response.status, response.mimeType, response.data);
            // The header is copied after the super call because the parent constructor takes only
            // status, MIME type and data.
            this.header = response.header;
        }
    }

    public BaseWebServer(int port, File wwwRoot) throws IOException {
        super(port, wwwRoot);
    }

    /**
     * 上传文件的存放目录，子类可改.
     */
    public String getServerName() {
        return super.getRootDir();
    }

    @Override
    public String getRootDir() {
        // Overriding getServerName in a subclass therefore also changes what getRootDir returns.
        return getServerName();
    }

    @Override
    public ServerResponse serve(String uri, String method, Properties header, Properties parms, Properties files) {
        MiniHttpServer.Response response = super.serve(uri, method, header, parms, files);
        if (response == null || response instanceof ServerResponse) {
            return (ServerResponse) response;
        }
        return new ServerResponse(response);
    }

    public void stopServer() {
        stop();
    }
}
