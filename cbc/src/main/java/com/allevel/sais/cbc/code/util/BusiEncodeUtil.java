/*
 * Keeps one counter per code type in memory and hands out the next code on request. run() reads
 * the type records, makes a BusiCode for each one, seeds its counter from the last code found in
 * that type's own table and column, and stores it under the type name. getNextCode then advances
 * that counter while holding a lock on the BusiCode.
 */
package com.allevel.sais.cbc.code.util;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.common.IAutoRunBean;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.jcdp.log.ILog;
import com.allevel.jcdp.log.LogFactory;
import com.allevel.sais.cbc.code.IBusiEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.a;

public class BusiEncodeUtil implements IAutoRunBean,IBusiEncoder {
	private ILog log = LogFactory.getLogger(BusiEncodeUtil.class);
	private static Map codes = new HashMap();
	private IJdbcDao jdbcDao = BeanFactory.getPureJdbcDAO();
	
	public void run() {
		String sql=a.a("]JAKI[)$&IWAO/cQ}`ykElv`pf2");
			List list = jdbcDao.queryRecords(sql);
			if (list!=null) {
				for(int i=0;i<list.size();i++){
					Map map = (Map)list.get(i);
					BusiCodeType type = new BusiCodeType(map);
					BusiCode code = new BusiCode();
					code.setType(type);
					String codeColumn = (String) map.get(a.a("}pqkwzFpwr0"));
					Object tabName = map.get(a.a("`tuxuJ}uq0"));
					StringBuffer querySql = new StringBuffer(a.a("MZQ[YK9swg}")).append(codeColumn.toLowerCase()).append(a.a(";3W@Y^u")).append(tabName);
					Map result = jdbcDao.queryRecordBySQL(querySql.toString());
					if(result==null){
						code.setCrtValue(0);
					}else{
						String lastCode = (String)result.get(a.a("xun}")+codeColumn.toLowerCase()+a.a("|"));
						if(lastCode==null||lastCode.trim().equals("")){
							code.setCrtValue(0);
						}else{							
							// Only a code of the exact length that starts with the prefix seeds
							// the counter: with prefix "AB" and length 6, "AB0042" gives 42; any
							// other value restarts the counter at 0.
							if(lastCode.length()==type.getLength()&&lastCode.indexOf(type.getPrefix())==0){//满足编码规则
								code.setCrtValue(Integer.parseInt(lastCode.substring(type.getPrefix().length())));
							}else{
								code.setCrtValue(0);
							}
						}
					}
					codes.put(type.getName(), code);
				}
			}
	}
	@Override
	public String getNextCode(String key) {
		Object ob = codes.get(key);
		if(ob==null) return null;
		// Locking the shared BusiCode stops two callers from getting the same value for one type.
		synchronized(ob){
			return ((BusiCode) ob).getNextCode();
		}
	}
 }
