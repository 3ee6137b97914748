/* Stand-in for the platform's JDBC DAO over the application's data source. */
package com.allevel.jcdp.rad.dao;

import com.allevel.jcdp.dao.PageModel;
import com.allevel.jcdp.icg.dao.IPureJdbcDao;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

public class RADJdbcDao implements IPureJdbcDao {

    private JdbcTemplate jdbc;

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    public List queryRecords(String sql, Object... args) {
        return jdbc.query(sql, (rs, i) -> row(rs), args);
    }

    private static Map<String, String> row(ResultSet rs) throws SQLException {
        Map<String, String> row = new LinkedHashMap<String, String>();
        ResultSetMetaData md = rs.getMetaData();
        for (int c = 1; c <= md.getColumnCount(); c++) {
            row.put(md.getColumnLabel(c).toLowerCase(), rs.getString(c));
        }
        return row;
    }

    public Map queryRecordBySQL(String sql, Object... args) {
        List rows = queryRecords(sql, args);
        return rows.isEmpty() ? null : (Map) rows.get(0);
    }

    public PageModel queryRecordsBySQL(String sql, Object... args) {
        PageModel page = new PageModel();
        page.setData(queryRecords(sql, args));
        return page;
    }

    public PageModel queryRecordsBySQL(String sql, PageModel page) {
        page.setData(queryRecords(sql));
        return page;
    }

    public void executeUpdate(String sql, Object... args) {
        jdbc.update(sql, args);
    }

    public String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /** Keys that are no column of the table are left out; a row without its key gets a new one. */
    public void saveOrUpdateEntity(Map data, String tableName) {
        String table = tableName.toUpperCase();
        List<String> columns = new ArrayList<String>();
        String key = jdbc.execute((ConnectionCallback<String>) con -> keyAndColumns(con, table, columns));
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Object name : data.keySet()) {
            if (columns.contains(String.valueOf(name).toUpperCase())) {
                values.put(String.valueOf(name).toUpperCase(), data.get(name));
            }
        }
        Object id = values.get(key);
        if (id != null && StringUtils.isNotBlank(id.toString())
                && jdbc.queryForObject("select count(*) from " + table + " where " + key + "=?", Integer.class, id) > 0) {
            values.remove(key);
            if (!values.isEmpty()) {
                List<Object> args = new ArrayList<Object>(values.values());
                args.add(id);
                jdbc.update("update " + table + " set " + StringUtils.join(values.keySet(), "=?,") + "=? where " + key + "=?",
                        args.toArray());
            }
        } else {
            if (id == null || StringUtils.isBlank(id.toString())) {
                values.put(key, generateUUID());
            }
            jdbc.update("insert into " + table + " (" + StringUtils.join(values.keySet(), ",") + ") values ("
                    + StringUtils.repeat("?", ",", values.size()) + ")", values.values().toArray());
        }
    }

    public void deleteEntity(String tableName, String id) {
        String table = tableName.toUpperCase();
        String key = jdbc.execute((ConnectionCallback<String>) con -> keyAndColumns(con, table, new ArrayList<String>()));
        jdbc.update("delete from " + table + " where " + key + "=?", id);
    }

    /** Collects the table's columns and answers its primary key column. */
    private static String keyAndColumns(Connection con, String table, List<String> columns) throws SQLException {
        DatabaseMetaData md = con.getMetaData();
        try (ResultSet rs = md.getColumns(null, null, table, null)) {
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME"));
            }
        }
        try (ResultSet rs = md.getPrimaryKeys(null, null, table)) {
            if (rs.next()) {
                return rs.getString("COLUMN_NAME");
            }
        }
        throw new SQLException("no table with a primary key: " + table);
    }
}
