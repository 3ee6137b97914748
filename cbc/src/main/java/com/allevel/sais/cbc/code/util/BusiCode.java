/*
 * Produces successive business codes: each call raises the counter and returns the type's prefix,
 * zero padding, then the counter's digits.
 */
package com.allevel.sais.cbc.code.util;

public class BusiCode {
	private BusiCodeType type;
	private int crtValue;
	public void setType(BusiCodeType type){
		this.type=type;
	}
	public String getNextCode(){
		String code = type.getPrefix();
		crtValue++;
		String digits = Integer.toString(crtValue);
		// Example: prefix "AB", length 6 and crtValue 41 becomes 42, so m = 6-2-2 = 2 and the
		// result is "AB0042"; when m is zero or negative no padding is added.
		int m = type.getLength()-digits.length()-code.length();
		for(int j=0;j<m;j++)
			code +="0";
		return code+digits;
	}
	public BusiCodeType getType() {
		return type;
	}
	public int getCrtValue() {
		return crtValue;
	}
	public void setCrtValue(int crtValue) {
		this.crtValue = crtValue;
	}
}
