/*
 * Holds a TokenInstDAO set through the setter and returns it from the getter.
 */
package com.allevel.sais.bpm.service;

import com.allevel.sais.bpm.dao.TokenInstDAO;

public class TokenInstService  {
	private TokenInstDAO tokenInstDAO;
	public void setTokenInstDAO(TokenInstDAO tokenInstDAO) {
		this.tokenInstDAO = tokenInstDAO;
	}
	

	public TokenInstDAO getTokenInstDAO() {
		return tokenInstDAO;
	}
}
