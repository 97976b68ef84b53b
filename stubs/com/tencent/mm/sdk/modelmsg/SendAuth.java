// Stand-in for the WeChat SDK's SendAuth: the OAuth login request, and the WeChat app's answer to it
// (the code that the app trades for an access token).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp(int errCode, String code) {
            super(TYPE, errCode);
            this.code = code;
        }
    }
}
