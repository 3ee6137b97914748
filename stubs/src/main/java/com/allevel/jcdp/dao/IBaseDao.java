/* Stand-in for the platform's Hibernate DAO. */
package com.allevel.jcdp.dao;

import java.util.List;

public interface IBaseDao {

    void save(Object entity);

    void update(Object entity);

    Object get(Class type, String id);

    /** Runs HQL whose ? parameters take the values in order. */
    List queryByHql(String hql, String[] values);

    void delete(Class type, String id);

    /** Deletes the entities that match an HQL condition given as text. */
    void batchDelete(Class type, String condition);

    /** Sets the HQL assignments given as text on the entities that match the condition. */
    void batchUpdate(Class type, String assignments, String condition);
}
