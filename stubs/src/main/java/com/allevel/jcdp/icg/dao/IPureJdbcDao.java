/* Stand-in for the platform's JDBC DAO that also writes rows given as Maps. */
package com.allevel.jcdp.icg.dao;

import com.allevel.jcdp.dao.IJdbcDao;

import java.util.Map;

public interface IPureJdbcDao extends IJdbcDao {

    /** Updates the row whose primary key the map holds, or inserts one. */
    void saveOrUpdateEntity(Map data, String tableName);
}
