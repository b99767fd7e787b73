// Stand-in for the login/pay SDK's order bean (the real SDK is not available).
package com.supersdk.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SupersdkPay {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setCount(int v) { values.put("count", v); }
    public void setMoney(float v) { values.put("money", v); }
    public void setGame_order_sn(String v) { values.put("game_order_sn", v); }
    public void setGood_id(String v) { values.put("good_id", v); }
    public void setGood_name(String v) { values.put("good_name", v); }
    public void setPay_time(String v) { values.put("pay_time", v); }
    public void setRemark(String v) { values.put("remark", v); }
    public void setRole_id(String v) { values.put("role_id", v); }
    public void setRole_name(String v) { values.put("role_name", v); }
    public void setRole_level(String v) { values.put("role_level", v); }
    public void setService_id(String v) { values.put("service_id", v); }
    public void setService_name(String v) { values.put("service_name", v); }

    public String getGame_order_sn() {
        return (String) values.get("game_order_sn");
    }

    public float getMoney() {
        Object money = values.get("money");
        return money == null ? 0f : (Float) money;
    }
}
