// Stand-in for the login/pay SDK's role report bean (the real SDK is not available).
package com.supersdk.common.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameInfor {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setService_name(String v) { values.put("service_name", v); }
    public void setService_id(String v) { values.put("service_id", v); }
    public void setRole_id(String v) { values.put("role_id", v); }
    public void setRole_name(String v) { values.put("role_name", v); }
    public void setRole_level(String v) { values.put("role_level", v); }
    public void setRole_type(String v) { values.put("role_type", v); }
    public void setRole_time(String v) { values.put("role_time", v); }
    public void setDescribe(String v) { values.put("describe", v); }
    public void setPower_value(String v) { values.put("power_value", v); }
    public void setMoney(String v) { values.put("money", v); }
    public void setExperience(String v) { values.put("experience", v); }
    public void setVip(String v) { values.put("vip", v); }
    public void setPartyName(String v) { values.put("partyName", v); }

    /** Every value set so far, by the SDK's field name. */
    public Map<String, String> values() {
        return values;
    }
}
