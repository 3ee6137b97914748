/*
 * Manual run that prints a fixed string, stores the current Date in the MemberCache singleton and
 * prints the entry read back as a Date.
 */
package com.allevel.sais.bpm.cache;

import java.util.Date;

import unnamed.StringTable;

public class test {

	public static void main(String[] args) {
	
			String text = StringTable.decode("");
			System.out.println(text);
			
			MemberCache mem = MemberCache.getInstance();
			mem.storeObject(StringTable.decode(""), new Date());
			System.out.println(mem.retrieveObject(java.util.Date.class, StringTable.decode("")));
		

	}

}
