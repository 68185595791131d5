/*
 * Assembles an outgoing chat message in a fluent style. Setters write into a private MsgFields
 * holder and return the same builder, and build() copies that holder into a fresh
 * DataChatMsgContent. Each content setter wraps its arguments in the matching content object and
 * also records the message type code, so the content setter called last decides the type. build()
 * can be called repeatedly, and each call makes a new message stamped with the current time as its
 * client id.
 */
package com.solrino.im.chat.base;

import com.solrino.base.bean.data.DataChatAudioMsgContent;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.live.network.entity.data.DataLogin;

public class ChatMsgBuilder {

    /**
     * Holds every value set so far and is never reset, so later builds reuse earlier settings
     * unless they are overwritten.
     */
    private MsgFields fields = new MsgFields();

    public ChatMsgBuilder setSessionId(long sessionId) {
        fields.sessionId = sessionId;
        return this;
    }

    public ChatMsgBuilder setUniqueId(long uniqueId) {
        fields.uniqueId = uniqueId;
        return this;
    }

    public ChatMsgBuilder setCreateTime(long createTime) {
        fields.createTime = createTime;
        return this;
    }

    /**
     * Type code 1 marks text. For example, setTextContent("hi") stores a text content object
     * holding "hi" and sets msgType to 1.
     */
    public ChatMsgBuilder setTextContent(String txtContent) {
        DataChatTxtMsgContent content = new DataChatTxtMsgContent();
        content.setContent(txtContent);
        fields.txtContent = content;
        return setMsgType(1);
    }

    public ChatMsgBuilder setImageContent(String imgUrl, int width, int height) {
        DataChatImgMsgContent imgContent = new DataChatImgMsgContent();
        imgContent.setUrl(imgUrl);
        imgContent.setWidth(width);
        imgContent.setHeight(height);
        fields.imgContent = imgContent;
        // Image messages use type code 2. Width and height are stored exactly as given, with no
        // checks.
        return setMsgType(2);
    }

    public ChatMsgBuilder setAudioContent(long audioTime, String audioUrl) {
        DataChatAudioMsgContent audioContent = new DataChatAudioMsgContent();
        audioContent.setAudioDuration(audioTime);
        audioContent.setAudioUrl(audioUrl);
        fields.audioContent = audioContent;
        // Audio messages use type code 3.
        return setMsgType(3);
    }

    public ChatMsgBuilder setSystemContent(int applyForCertificateState, long sysBusinessId, long applyForCreateTime, String applyForSubscriberName,
                                           String applyForHomePage, String applyForCertificateName, String applyForPortrait) {

        // The constructor takes the subscriber name before the create time, which is the reverse
        // of this method's parameter order, so the two are passed in a different order than they
        // were received.
        DataChatSystemMsgContent sysContent = new DataChatSystemMsgContent(applyForCertificateState, sysBusinessId, applyForSubscriberName,
                applyForCreateTime, applyForHomePage, applyForCertificateName, applyForPortrait);
        fields.sysContent = sysContent;

        // System messages use type code 5, and no setter here produces code 4.
        return setMsgType(5);
    }

    /**
     * Private, so the type code changes only through a content setter. Calling two content setters
     * keeps both contents but leaves the second type code.
     */
    private ChatMsgBuilder setMsgType(int type) {
        fields.msgType = type;
        return this;
    }

    /**
     * Copies every field, including all four content slots. A slot whose setter was never called
     * stays null.
     */
    public DataChatMsgContent build() {
        DataChatMsgContent msg = new DataChatMsgContent();
        msg.setCreateTime(fields.createTime);
        msg.setSessionId(fields.sessionId);
        msg.setUserInfo(fields.userInfo);
        msg.setMsgType(fields.msgType);
        msg.setUniqueId(fields.uniqueId);

        msg.setTxtContentResp(fields.txtContent);
        msg.setImgContentResp(fields.imgContent);
        msg.setSysContentResp(fields.sysContent);
        msg.setAudioContentResp(fields.audioContent);

        // update send status
        msg.setSendStatus(1);
        // The client message id is the wall-clock time in milliseconds at the moment build runs,
        // not a value held by the builder.
        msg.setClientMsgId(System.currentTimeMillis());

        return msg;
    }

    /**
     * Plain value holder. Unset numeric fields default to zero and object fields to null.
     */
    public static class MsgFields {

        public long createTime;
        public long sessionId = 0;
        public DataLogin userInfo;
        private int msgType;
        private long uniqueId;

        private DataChatTxtMsgContent txtContent;
        private DataChatImgMsgContent imgContent;
        private DataChatSystemMsgContent sysContent;
        private DataChatAudioMsgContent audioContent;

        public Long extraId;
    }
}
