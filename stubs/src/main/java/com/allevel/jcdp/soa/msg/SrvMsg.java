/* Stand-in for the platform's service message. */
package com.allevel.jcdp.soa.msg;

import com.allevel.jcdp.common.UserToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SrvMsg implements ISrvMsg {

    private final UserToken userToken;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private String retCode = "0";
    private String retMsg = "";

    public SrvMsg(UserToken userToken) {
        this.userToken = userToken;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public String getValue(String name) {
        Object value = values.get(name);
        if (value instanceof List) {
            List list = (List) value;
            value = list.isEmpty() ? null : list.get(0);
        }
        return value == null || value instanceof MsgElement ? null : String.valueOf(value);
    }

    public List getValues(String name) {
        Object value = values.get(name);
        if (value == null) {
            return null;
        }
        List texts = new ArrayList();
        for (Object item : value instanceof List ? (List) value : List.of(value)) {
            texts.add(String.valueOf(item));
        }
        return texts;
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public List getMsgElements(String name) {
        Object value = values.get(name);
        if (!(value instanceof List)) {
            return null;
        }
        List elements = new ArrayList();
        for (Object item : (List) value) {
            elements.add(item instanceof Map ? new MsgElement((Map) item) : item);
        }
        return elements;
    }

    public Map toMap() {
        Map map = new HashMap();
        for (String name : values.keySet()) {
            map.put(name, getValue(name));
        }
        return map;
    }

    /** The values as they were set. */
    public Map<String, Object> getValueMap() {
        return values;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public boolean isSuccessRet() {
        return "0".equals(retCode);
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
