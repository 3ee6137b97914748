/*
 * Holds a LinkDao set through the setter and returns it from the getter.
 */
package com.allevel.sais.bpm.service;

import com.allevel.sais.bpm.dao.LinkDao;

public class WfLSyncsysService  {

	private LinkDao link;
	
	public LinkDao getLink() {
		return link;
	}
	
	public void setLink(LinkDao link) {
		this.link = link;
	}
	
}
