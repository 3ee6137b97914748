/*
 * Thin pass-through to the base DAO for saving any entity and running parameterized HQL, while
 * also holding a pure-JDBC DAO; getters and setters let callers replace either factory-supplied
 * DAO after construction.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.icg.dao.IPureJdbcDao;

import java.util.List;

public class LinkDao {

	private IBaseDao baseDao = BeanFactory.getBaseDao();
	
	IPureJdbcDao jdbcDao= BeanFactory.getPureJdbcDAO();

	public void save(Object object){
		baseDao.save(object);
	}

	public List findByHql(final String hql, final String[] values){

		return baseDao.queryByHql(hql, values);
		
	}
	
	public IBaseDao getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public IPureJdbcDao getJdbcDao() {
		return jdbcDao;
	}

	public void setJdbcDao(IPureJdbcDao jdbcDao) {
		this.jdbcDao = jdbcDao;
	}
	
	
}
