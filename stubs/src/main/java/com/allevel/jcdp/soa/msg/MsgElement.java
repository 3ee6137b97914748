/* Stand-in for the platform's message element: one bean's values within a message. */
package com.allevel.jcdp.soa.msg;

import java.lang.reflect.Method;
import java.util.Map;

public class MsgElement {

    private final Map values;

    public MsgElement(Map values) {
        this.values = values;
    }

    public Map toMap() {
        return values;
    }

    /** A new bean of the type whose String properties take the element's values of the same names. */
    public Object toPojo(Class type) throws Exception {
        Object bean = type.getConstructor().newInstance();
        for (Method setter : type.getMethods()) {
            String name = setter.getName();
            if (name.startsWith("set") && name.length() > 3 && setter.getParameterCount() == 1
                    && setter.getParameterTypes()[0] == String.class) {
                Object value = values.get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                if (value != null) {
                    setter.invoke(bean, String.valueOf(value));
                }
            }
        }
        return bean;
    }
}
