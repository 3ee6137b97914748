/* Stand-in for the platform's JDBC query DAO: rows are Maps keyed by lower-cased column labels, values Strings. */
package com.allevel.jcdp.dao;

import java.util.List;
import java.util.Map;

public interface IJdbcDao {

    List queryRecords(String sql);

    /** The first row, or null. */
    Map queryRecordBySQL(String sql);

    PageModel queryRecordsBySQL(String sql);

    PageModel queryRecordsBySQL(String sql, PageModel page);
}
