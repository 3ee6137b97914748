package com.allevel.sais.bpm.cache;

/**
 * 流程定义缓存
 * 
 *
 */
public class CacheProcdefine {
}
