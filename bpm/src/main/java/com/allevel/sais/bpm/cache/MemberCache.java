/*
 * Holds one shared, thread-safe map of objects by string key. ProcInstSrv reads process
 * definitions from it under keys such as name_version, and the engine service is looked up from
 * Spring on each request.
 */
package com.allevel.sais.bpm.cache;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.sais.bpm.IProcInstSrv;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程缓存：流程定义实体等对象按键保存，并提供流程引擎服务
 */
public class MemberCache {

	private static final MemberCache instance = new MemberCache();

	/**
	 * ConcurrentHashMap rejects null keys and values, so storeObject with either throws a
	 * NullPointerException.
	 */
	private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();

	public static MemberCache getInstance() {
		return instance;
	}

	/**
	 * 流程引擎服务（Spring 中的 procInstSrv）
	 * @return
	 */
	public IProcInstSrv getProcInstSrv() {
		return (IProcInstSrv) BeanFactory.getBean("procInstSrv");
	}

	public void storeObject(String key, Object value) {
		objects.put(key, value);
	}

	public Object retrieveObject(Class type, String key) {
		// A missing key gives null. A stored value of another type throws ClassCastException.
		return type.cast(objects.get(key));
	}

	/**
	 * 按键取缓存的流程定义，没有时为 null
	 * @param key
	 * @return
	 */
	public ProcessDefineEntity retrieveProcDefine(String key) {
		return (ProcessDefineEntity) objects.get(key);
	}

	public void clear() {
		// Empties the whole map, so the next definition lookup in ProcInstSrv reloads all
		// definitions.
		objects.clear();
	}
}
