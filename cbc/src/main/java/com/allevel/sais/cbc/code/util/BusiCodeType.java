/*
 * Holds a code type's name, prefix and total code length, filled through setters or from one
 * record map in the Map constructor.
 */
package com.allevel.sais.cbc.code.util;

import java.util.Map;

import unnamed.a;

public class BusiCodeType {
	private String name;
	private String prefix;
	private int length;
	public BusiCodeType(){
	}
	public String getName() {
		return name;
	}
	public int getLength() {
		return length;
	}
	public void setPrefix(String prefix) {
		this.prefix =prefix;
		
	}
	public BusiCodeType(Map data){
		this.name = (String) data.get(a.a("{u{0"));
		this.prefix = (String) data.get(a.a("dgrry-"));
		// The value is appended to "" and then parsed, so it may arrive as a number or a string; a
		// missing value becomes "null" and parseInt throws NumberFormatException.
		this.length = Integer.parseInt(data.get(a.a("xpysd="))+"");
	}
	public void setLength(int length) {
		this.length = length;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
