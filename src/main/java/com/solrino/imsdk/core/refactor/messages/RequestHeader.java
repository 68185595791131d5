/*
 * Builds the header of an outgoing request and serializes it as protobuf-style fields through
 * CodedOutputStream. The constructor fixes type and proto, takes a transaction id from a shared
 * counter, draws a random request id and fills the auxiliaries block from the auth provider's
 * constants. computeSize re-reads gdid, access token, language and token type from the provider
 * before summing field sizes. write emits the same fields without refreshing them, so the header
 * must be sized before it is written or those auth fields keep whatever they last held.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.protobuf.CodedOutputStream;
import com.solrino.imsdk.core.protobuf.WireFormat;
import com.solrino.imsdk.core.refactor.services.IAuthProvider;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class RequestHeader {

    private static final String TAG = "RequestHeader";
    protected Fields.LongNode tid = new Fields.LongNode(0, "tid");
    private Fields.BytesNode gdid = new Fields.BytesNode(2, "gdid");
    private Fields.BytesNode access_token = new Fields.BytesNode(4, "access_token");
    private Fields.IntegerNode type = new Fields.IntegerNode(5, "type");
    private Fields.IntegerNode proto = new Fields.IntegerNode(6, "proto");
    private Fields.IntegerNode flag = new Fields.IntegerNode(9, "flag");
    private Fields.StringNode captcha_info = new Fields.StringNode(11, "captcha_info");
    private Fields.StringNode options = new Fields.StringNode(14, "options");
    private Auxiliaries auxiliaries = new Auxiliaries(15, "auxiliaries");
    private Fields.StringNode access_token_type = new Fields.StringNode(20, "access_token_type");
    private Fields.StringNode requestId = new Fields.StringNode(21, "requestId");

    /**
     * Counter shared by every header in the process; getAndIncrement hands each new header a
     * distinct tid, even across threads.
     */
    private static AtomicLong sTidGenerator;
    /**
     * Read by toString, and by refreshAuth on every computeSize call.
     */
    private IAuthProvider authProvider;
    static {
        // Seeds the counter with the current time rounded down to whole seconds but kept in
        // milliseconds: 12,345 ms becomes 12,000, and headers then take 12,000, 12,001 and so on.
        long current = 1000 * (System.currentTimeMillis() / 1000 );
        sTidGenerator = new AtomicLong();
        sTidGenerator.set(current);
        UXSDKLog.d("init transaction id with time:" + current);
    }


    @Override
    public String toString() {
        return "tid : " + tid.value +
                "    type : " + type.value +
                "    proto : " + proto.value +
                "    flag : " + flag.value +
                "    captcha_info : " + captcha_info.value +
                "    options : " + options.value +
                "    gdid : " + authProvider.getGdid() +
                "    access_token : " + authProvider.getAccessToken() +
                "    uid : " + authProvider.getUid() +
                "    auxiliaries : " + auxiliaries.toString()+
                "    access_token_type: " + access_token_type.value +
                "    requestId: " + requestId +
                "   ";
    }

    /**
     * Type and proto are stored first, then tid and requestId are drawn, and auxiliaries are
     * filled last. A provider without constants leaves auxiliaries unassigned, so they are left
     * out of both size and output.
     */
    public RequestHeader(int type, int proto, IAuthProvider authProvider) {
        this.type.setValue(type);
        this.proto.setValue(proto);
        this.authProvider = authProvider;
        initTid();
        initRequestId();
        auxiliaries.init(authProvider);
    }

    /**
     * Returns the total encoded length, with each node adding its own tag and payload. The refresh
     * at the start changes this header's state as a side effect.
     */
    public int computeSize(boolean mLite) {
        refreshAuth(authProvider);
        int size = 0;
        size += tid.computeSize(mLite);
        size += gdid.computeSize(mLite);
        size += access_token.computeSize(mLite);
        size += type.computeSize(mLite);
        size += proto.computeSize(mLite);
        size += flag.computeSize(mLite);
        size += captcha_info.computeSize(mLite);
        size += options.computeSize(mLite);
        size += access_token_type.computeSize(mLite);
        size += requestId.computeSize(mLite);
        // The auxiliaries block is length-delimited, so it costs tag plus varint length plus body.
        // A 20-byte body under field 15 adds 1 + 1 + 20 = 22 bytes.
        if (auxiliaries.isAssignedValue) {
            size += CodedOutputStream.computeTagSize(auxiliaries.fieldNumber);
            int auxiliariesSize = auxiliaries.computeSize(false);
            size += CodedOutputStream.computeInt32SizeNoTag(auxiliariesSize) + auxiliariesSize;
        }


        return size;
    }

    /**
     * Fields go out in the same order they were sized, and every node is written with false for
     * the lite flag, whatever mLite holds.
     */
    public void write(CodedOutputStream out, boolean mLite) throws IOException {

        tid.write(out, false);
        gdid.write(out, false);
        access_token.write(out, false);
        type.write(out, false);
        proto.write(out, false);
        flag.write(out, false);
        captcha_info.write(out, false);
        options.write(out, false);
        // Auxiliaries write their own tag and length, and write nothing at all while unassigned.
        auxiliaries.write(out, false);
        access_token_type.write(out, false);
        requestId.write(out, false);


    }

    /**
     * Each call consumes one value of the shared counter, so calling it again gives this header a
     * new, later tid.
     */
    protected void initTid() {
        long tid = sTidGenerator.getAndIncrement();
        this.tid.setValue(tid);
    }

    /**
     * A fresh random UUID string per header, unique per instance rather than derived from the
     * request content.
     */
    protected void initRequestId() {
        String requestId = UUID.randomUUID().toString();
        this.requestId.setValue(requestId);
    }

    // Re-reads the auth values from the provider each time the header is sized
    private void refreshAuth(IAuthProvider authProvider) {
        String gdid = authProvider.getGdid();
        String accessToken = authProvider.getAccessToken();
        // A null gdid or token leaves the previous bytes in place rather than clearing them.
        // getBytes uses the platform default charset.
        if (gdid != null) {
            this.gdid.setValue(gdid.getBytes());
        }
        if (accessToken != null) {
            this.access_token.setValue(accessToken.getBytes());
        }
        // Language and token type are overwritten on every refresh. A value set through
        // setAccessTokenType is therefore replaced by the provider's value at the next
        // computeSize.
        auxiliaries.lang.setValue(authProvider.getLanguage());

        this.access_token_type.setValue(authProvider.getAccess_token_type());
    }

    public void setCaptcha(String captcha) {
        captcha_info.setValue(captcha);
    }

    public void setAccessTokenType(String access_token_type) {
        this.access_token_type.setValue(access_token_type);
    }

    /**
     * Bits accumulate with OR and are never cleared: a flag of 2 marked with 64 becomes 66.
     * Returns this so calls can be chained.
     */
    public RequestHeader markFlag(int flag) {
        int current = this.flag.value | flag;
        this.flag.setValue(current);
        return this;
    }

    /**
     * When no accept types exist yet, the given array is stored as is, duplicates included.
     * Otherwise existing entries keep their order and only new values are appended, so [1] plus
     * (1, 2) gives [1, 2]. This fills only the accept node and does not mark auxiliaries assigned.
     */
    public void addAcceptContentType(int... contentTypes) {
        int[] acceptContentTypes = auxiliaries.accecpt.value;
        if (acceptContentTypes != null && acceptContentTypes.length != 0) {
            List<Integer> accepts = new ArrayList<>();
            for (int item : acceptContentTypes) {
                accepts.add(item);
            }
            for (int item : contentTypes) {
                if (!accepts.contains(item)) {
                    accepts.add(item);
                }
            }
            contentTypes = new int[accepts.size()];
            for (int i = 0; i < accepts.size(); i++) {
                contentTypes[i] = accepts.get(i);
            }
        }
        auxiliaries.accecpt.setValue(contentTypes);
    }

    /**
     * True only when the list is non-empty and every entry is 1. Null or empty gives false, and
     * [1, 3] returns false at the 3.
     */
    public boolean acceptJsonOnly() {
        int[] acceptContentTypes = auxiliaries.accecpt.value;
        if (acceptContentTypes != null && acceptContentTypes.length != 0) {
            for (int item : acceptContentTypes) {
                if (item != 1) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when the tid node holds no value.
     */
    public long tid() {
        if (tid.isAssignedValue) {
            return tid.value;
        } else {
            return -1;
        }
    }

    public int getType(){
        return this.type.value;
    }

    public String getRequestId() {
        return requestId.value;
    }


    /**
     * Nested length-delimited message carried as field 15. Both its size and its output are gated
     * on isAssignedValue, which only init sets.
     */
    public static class Auxiliaries extends Fields.BaseNode {
        private Fields.IntegerArrayNode accecpt = new Fields.IntegerArrayNode(0, "accecpt_content_types");
        private Fields.IntegerNode lang = new Fields.IntegerNode(8, "language");
        private Fields.IntegerNode platform = new Fields.IntegerNode(9, "platform");
        private Fields.StringNode user_agent = new Fields.StringNode(10, "user_agent");
        private Fields.StringNode from = new Fields.StringNode(11, "from");
        private Fields.StringNode wm = new Fields.StringNode(12, "wm");
        private Fields.IntegerNode vp = new Fields.IntegerNode(13, "vp");
        private Fields.StringNode sdk_version = new Fields.StringNode(14, "sdk_version");


        public Auxiliaries(int fieldNumber, String fieldName) {
            super(fieldNumber, fieldName);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (accecpt != null && accecpt.value != null) {
                sb.append("accecpt_content_types : [");
                for (int item : accecpt.value) {
                    sb.append(item).append(", ");
                }
                sb.append("]");
            } else {
                sb.append("accecpt_content_types : ");
            }

            sb.append("  language : ").append(lang.value)
                    .append("   ")
                    .append("  platform : ").append(platform.value)
                    .append("   ")
                    .append("  user_agent : ").append(user_agent.value)
                    .append("   ")
                    .append("  from : ").append(from.value)
                    .append("   ")
                    .append("  wm : ").append(wm.value)
                    .append("   ")
                    .append("  vp : ").append(vp.value)
                    .append("   ")
                    .append("  sdk_version : ").append(sdk_version.value)
                    .append("    ");

            return sb.toString();
        }

        @Override
        public int makeTag() {
            // Wire type 2 marks the block as length-delimited.
            return WireFormat.makeTag(fieldNumber, 2);
        }

        @Override
        public int computeSize(boolean mLite) {
            // Unset auxiliaries contribute nothing, and the outer computeSize then skips their tag
            // and length too, matching write, which emits nothing.
            if (!isAssignedValue) {
                return 0;
            }
            int size = 0;
            size += accecpt.computeSize(mLite);
            size += lang.computeSize(mLite);
            size += platform.computeSize(mLite);
            size += user_agent.computeSize(mLite);
            size += from.computeSize(mLite);
            size += wm.computeSize(mLite);
            size += vp.computeSize(mLite);
            size += sdk_version.computeSize(mLite);
            return size;
        }

        @Override
        public void write(CodedOutputStream out, boolean mLite) throws IOException {
            if (!isAssignedValue) {
                return;
            }

            out.writeTag(fieldNumber, 2);
            // The length prefix is the body size computed with false, the same call the outer
            // computeSize uses, so the declared and summed lengths agree.
            out.writeRawVarint32(computeSize(false));
            accecpt.write(out, mLite);
            lang.write(out, mLite);
            platform.write(out, mLite);
            user_agent.write(out, mLite);
            from.write(out, mLite);
            wm.write(out, mLite);
            vp.write(out, mLite);
            sdk_version.write(out, mLite);
        }

        /**
         * Returns early, without marking the block assigned, when the provider or its constants
         * are null, leaving the header without auxiliaries. Language and accept types are not set
         * here: language comes from refreshAuth and accept types from addAcceptContentType.
         */
        protected void init(IAuthProvider authProvider) {
            if (authProvider == null) {
                return;
            }
            IAuthProvider.IConstants constants = authProvider.getConstant();
            if (constants == null) {
                return;
            }
            isAssignedValue = true;
            platform.setValue(constants.getPlatform());
            user_agent.setValue(constants.getUserAgent());
            from.setValue(constants.getFrom());
            wm.setValue(constants.getWM());
            vp.setValue(constants.getVP());
            sdk_version.setValue(constants.getSdkVersion());

        }
    }
}
