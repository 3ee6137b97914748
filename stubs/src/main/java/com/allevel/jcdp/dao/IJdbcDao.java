/* Stand-in for the platform's JDBC query DAO: rows are Maps keyed by lower-cased column labels, values Strings;
 * the values given after the SQL are bound to its ? marks in order. */
package com.allevel.jcdp.dao;

import java.util.List;
import java.util.Map;

public interface IJdbcDao {

    List queryRecords(String sql, Object... args);

    /** The first row, or null. */
    Map queryRecordBySQL(String sql, Object... args);

    PageModel queryRecordsBySQL(String sql, Object... args);

    PageModel queryRecordsBySQL(String sql, PageModel page);
}
