/*
 * Holds a token instance record and the service used for tokens. The void method named
 * TokenInstEntity is an ordinary method, not a constructor, so it must be called on an existing
 * object to copy its six arguments into the held token. getNewToken returns a separate entity with
 * an empty token and no service set.
 */
package com.allevel.sais.bpm.runtime.entity.inst;

import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.service.TokenInstService;

public class TokenInstEntity {
	
	private  WfRTonen wfRTonen= new WfRTonen(); //令牌实例
	private  TokenInstService tokenInstService ;//令牌服务
	public TokenInstEntity(){}

	
	public WfRTonen getWfRTonen() 
	{
		return wfRTonen;
	}
	
	public void setTokenInstService(TokenInstService tokenInstService) 
	{
		this.tokenInstService = tokenInstService;
	}  
	
	public TokenInstEntity getNewToken() 
	{
		TokenInstEntity token = new TokenInstEntity();
		return token;
	}
	
	//令牌实例
	public void TokenInstEntity (String entityId,String startNodeId,String state ,String nodeId ,String procinstId,String tonkenStartDate)
	{
		wfRTonen.setEntityId(entityId);
		wfRTonen.setStartNodeid(startNodeId);
		wfRTonen.setState(state);
		wfRTonen.setNodeId(nodeId);
		wfRTonen.setProcinstId(procinstId);
		wfRTonen.setTonkenStartDate(tonkenStartDate);
	}
	
    public TokenInstService getTokenInstService()
    {
    	return tokenInstService;
    }
    public void setWfRTonen(WfRTonen wfRTonen)
    {
    	this.wfRTonen = wfRTonen;
    }
}
