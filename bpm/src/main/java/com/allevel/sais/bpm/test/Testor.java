/*
 * Standalone entry point that prints a looked-up message, fetches the base DAO from BeanFactory,
 * runs one HQL query with a single bound parameter and prints how many rows came back.
 */
package com.allevel.sais.bpm.test;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;

import java.util.List;

import unnamed.StringTable;

public class Testor {

    public static void main(String[] args) throws Exception {
        System.out.println(StringTable.get(""));

        IBaseDao dao = BeanFactory.getBaseDao();
        BeanFactory.getQueryJdbcDAO();

        String[] ids={StringTable.get("")};
        // The one-element ids array supplies the query's parameter values.
        List list=dao.queryByHql(StringTable.get(""),ids );
        System.out.println(list.size());
    }
}
