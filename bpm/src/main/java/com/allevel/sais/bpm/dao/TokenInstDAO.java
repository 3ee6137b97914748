/*
 * Reads and writes token instance records (WfRTonen) through the shared base DAO. It covers single
 * saves, updates and id lookups, HQL queries by parent token, node and process instance, and bulk
 * delete or state reset for one process instance. The bulk methods build their condition as text
 * and quote the id with toHqlLiteral. The queries pass their values as positional parameters
 * instead.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfRTonen;

import java.util.List;

/**
 * 标识实例数据层存取
 * 
 */
public class TokenInstDAO {
	/**
	 * Obtained from BeanFactory when the DAO is constructed; every method in this class goes
	 * through it.
	 */
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	@SuppressWarnings("unused")
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存标识实例
	 * 
	 * @param wfRTonen
	 *            标识实例
	 */
	public void saveTokenInst(WfRTonen wfRTonen) {
		baseDao.save(wfRTonen);
	}

	/**
	 * 修改标识实例
	 * 
	 * @param wfRTonen
	 *            标识实例
	 */
	public void updateTokenInst(WfRTonen wfRTonen) {
		baseDao.update(wfRTonen);
	}

	/**
	 * 批量删除 标识实例
	 * 
	 * @param procinstId
	 *            流程实例Id
	 */
	public void deleteTokenInstByProcInstId(String procinstId) {
		// The condition is plain text, for example procinstId ='p1', and matches every token of
		// that process instance.
		String hql = "procinstId =" + toHqlLiteral(procinstId);
		baseDao.batchDelete(WfRTonen.class, hql);
	}

	/**
	 * 批量修改 标识实例
	 * 
	 * @param procinstId
	 *            流程实例Id
	 */
	public void updateBatchTokenInstById(String procinstId) {
		// Sets state to '0' on every token of the process instance. The assignment text and the
		// condition text go to batchUpdate as two separate strings.
		String hql = "procinstId =" + toHqlLiteral(procinstId);
		String hqlState = "state ='0'";
		baseDao.batchUpdate(WfRTonen.class, hqlState, hql);
	}

	/**
	 * 通过id查询 标识实例
	 * 
	 * @param entityId
	 *            标识实例Id
	 */
	public WfRTonen queryTokenInstByID(String entityId) {
		return (WfRTonen) baseDao.get(WfRTonen.class, entityId);
	}

	/**
	 * 通过parentId查询子 标识实例
	 * 
	 * @param nodeId
	 *            节点Id
	 * @return int子 标识实例是否跑完全部转移
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public int querySubTokenIsPass(String pTokenId, String state, String tokenId, String procInstId, String nodeId) {
		// Counts the tokens that match state, process instance and node, bound in that order. A
		// null result from the query counts as 0.
		int size = 0;
		String[] args = { state, procInstId, nodeId };
		String queryToken = "from  WfRTonen where state=? and procinstId=? and nodeId=?";
		List<WfRTonen> subTokens = baseDao.queryByHql(queryToken, args);
		if (subTokens != null) {

			size = subTokens.size();
		}
		return size;
	}

	/**
	 * 通过parentId查询子 标识实例
	 * 
	 * @param pTokenId
	 *            标识父节点实例Id
	 */
	@SuppressWarnings({ "unchecked" })
	public List querySubTokens(String pTokenId) {
		String[] args = { pTokenId };
		String sql = "from WfRTonen WHERE parentTokenid =? ";
		List<WfRTonen> subTokens = baseDao.queryByHql(sql, args);
		return subTokens;
	}

	/**
	 * 通过nodeID与procinstId查询 标识实例
	 * 
	 * @param nodeId
	 *            节点Id
	 * @param procinstId
	 *            流程实例Id
	 */
	@SuppressWarnings({ "unchecked" })
	public WfRTonen queryTokenByNodeProcinst(String nodeId, String procinstId) {
		String[] args = { nodeId, procinstId };
		String sql = "from WfRTonen WHERE nodeId =? and procinstId=? ";
		List<WfRTonen> tokens = baseDao.queryByHql(sql, args);
		// Returns only the first match, in whatever order the query yields, or null when nothing
		// matches.
		if (tokens.size() > 0) {
			return tokens.get(0);
		} else {
			return null;
		}

	}

	/**
	 * 通过parentId查询子 标识实例(转移的子结束标识)
	 * 
	 * @param pTokenId
	 *            标识父节点实例Id
	 */
	@SuppressWarnings({ "unchecked" })
	public List querySubTokensByMove(String pTokenId) {
		String[] args = { pTokenId };
		// Keeps only child tokens whose state is '5', '6' or '7'.
		String sql = "from WfRTonen WHERE parentTokenid =? and (state='6' or state='7' or state='5')";
		List<WfRTonen> subTokens = baseDao.queryByHql(sql, args);
		return subTokens;
	}

	/**
	 * 通过parentId查询子 标识实例
	 * 
	 * @param wfRTonen
	 *            标识实例(不含其本身)
	 */
	@SuppressWarnings({ "unchecked" })
	public List querySubTokensNoId(WfRTonen wfRTonen) {
		// Selects the siblings of the given token: same parent, excluding the token's own
		// entityId.
		String[] args = { wfRTonen.getParentTokenid(), wfRTonen.getEntityId() };
		String sql = "from WfRTonen WHERE parentTokenid =? and entityId!=?";
		List<WfRTonen> subTokens = baseDao.queryByHql(sql, args);
		return subTokens;
	}

	/**
	 * 更改转发节点的子token为已通过状态
	 * 
	 * @param parentTokenid
	 *            标识父节点实例Id
	 * @param nodeId
	 *            节点Id
	 * @param procinstId
	 *            流程实例Id
	 */
	@SuppressWarnings({ "unchecked" })
	public void updateMoveSubTokens(String parentTokenid, String nodeId, String procinstId) {
		String[] args = { parentTokenid, nodeId, procinstId };
		String sql = "from WfRTonen WHERE parentTokenid =? and nodeId=? and procinstId=? ";
		List<WfRTonen> subTokens = baseDao.queryByHql(sql, args);
		// Only the first matching token object has its state changed to "1"; any other matches are
		// left as they are, and the method itself issues no save or update call.
		if (!subTokens.isEmpty() && subTokens.get(0) != null) {
			WfRTonen token = subTokens.get(0);
			token.setState("1");
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so a'b becomes 'a''b'. A
	 * null value becomes the text 'null' through String.valueOf.
	 */
	private static String toHqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
