/* Stand-in for the platform's service message: named values, a return code and the user's token. */
package com.allevel.jcdp.soa.msg;

import com.allevel.jcdp.common.UserToken;

import java.util.List;
import java.util.Map;

public interface ISrvMsg {

    UserToken getUserToken();

    /** The value of a name as text (the first one where the name has several), or null. */
    String getValue(String name);

    /** All text values of a name, or null. */
    List getValues(String name);

    void setValue(String name, Object value);

    /** The elements listed under a name, or null. */
    List getMsgElements(String name);

    /** Each name with its value as text. */
    Map toMap();

    String getRetCode();

    void setRetCode(String retCode);

    /** True when the return code is "0". */
    boolean isSuccessRet();
}
