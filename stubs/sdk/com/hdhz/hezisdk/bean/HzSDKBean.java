// Stand-in for the Hezi ad SDK's user/event bean; the stand-in SDK sends nothing, so nothing is kept.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKBean {
    public void setUserName(String userName) {
    }

    public void setMobile(String mobile) {
    }

    public void setProvince(String province) {
    }

    public void setCity(String city) {
    }

    public void setSex(String sex) {
    }

    public void setEvent(String event) {
    }

    public void setPositionKey(String positionKey) {
    }

    public void setHzSDKListener(HzSDKListener listener) {
    }
}
