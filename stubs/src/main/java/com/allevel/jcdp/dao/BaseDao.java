/* Stand-in for the platform's Hibernate DAO: one session and one commit per call. */
package com.allevel.jcdp.dao;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.query.Query;

public class BaseDao implements IBaseDao {

    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    private <T> T inSession(Function<Session, T> work) {
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();
        try {
            T result = work.apply(session);
            tx.commit();
            return result;
        } catch (RuntimeException e) {
            tx.rollback();
            throw e;
        } finally {
            session.close();
        }
    }

    /** A new entity (blank id) is inserted under a generated id; one with an id is saved over its row. */
    public void save(Object entity) {
        inSession(s -> {
            Object id = sessionFactory.getClassMetadata(entity.getClass())
                    .getIdentifier(entity, (SharedSessionContractImplementor) s);
            if (id == null || StringUtils.isBlank(id.toString())) {
                s.save(entity);
            } else {
                s.saveOrUpdate(entity);
            }
            return null;
        });
    }

    public void update(Object entity) {
        inSession(s -> {
            s.update(entity);
            return null;
        });
    }

    public Object get(Class type, String id) {
        return id == null ? null : inSession(s -> s.get(type, id));
    }

    public List queryByHql(String hql, String[] values) {
        return inSession(s -> {
            Query query = s.createQuery(hql);
            for (int i = 0; values != null && i < values.length; i++) {
                query.setParameter(i, values[i]);
            }
            return query.list();
        });
    }

    public void delete(Class type, String id) {
        inSession(s -> {
            Object entity = id == null ? null : s.get(type, id);
            if (entity != null) {
                s.delete(entity);
            }
            return null;
        });
    }

    public void batchDelete(Class type, String condition) {
        inSession(s -> s.createQuery("delete from " + type.getName() + " where " + condition).executeUpdate());
    }

    public void batchUpdate(Class type, String assignments, String condition) {
        inSession(s -> s.createQuery("update " + type.getName() + " set " + assignments + " where " + condition)
                .executeUpdate());
    }
}
