/*
 * Defines how a business encoder derives the next code from one.
 */
package com.allevel.sais.cbc.code;

public interface IBusiEncoder {

    /**
     * 获取编码业务的下一个编码.
     */
    public String getNextCode(String code);
}
