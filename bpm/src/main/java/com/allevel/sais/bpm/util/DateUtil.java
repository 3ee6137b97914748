/*
 * Formats the current time in the default time zone as a yyyy-MM-dd HH:mm:ss string, with a new
 * formatter on each call.
 */
package com.allevel.sais.bpm.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 当前时间，格式为 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
