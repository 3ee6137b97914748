/*
 * Service methods for code data. Each takes a request message, reads its parameters, runs SQL
 * through a query DAO or a RAD DAO, and returns a response created from the request by SrvMsgUtil.
 * Query methods store result rows in the response under each requested code type or key, plus a
 * list of those names. Delete methods work on tree-shaped items: deleteCodeItemRecursive walks
 * children depth-first, deleteChildCodes handles one level below an id, and deleteCodeItemTree can
 * also update the parent record afterwards.
 */
package com.allevel.sais.cbc.code;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsgUtil;
import com.allevel.jcdp.soa.srvMng.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPException;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;

import unnamed.a;

public class CodeMngSrv extends BaseService {

    /**
     * Reads mostly go through queryJdbcDao, while deletes, updates and entity saves go through
     * radJdbcDao. Both DAOs are taken from BeanFactory when the service is constructed.
     */
    private IJdbcDao queryJdbcDao = BeanFactory.getQueryJdbcDAO();

    private RADJdbcDao radJdbcDao = (RADJdbcDao) BeanFactory.getBean(a
            .a(""));

    /**
     * Binds the code type as the only query parameter. The root code is the code type joined to a
     * value from the first row, or an empty string when no row matches; any later rows are
     * ignored.
     */
    public ISrvMsg queryRootCode(ISrvMsg reqDTO) throws Exception {
        ISrvMsg resDTO = SrvMsgUtil.createResponseMsg(reqDTO);
        String codeType = reqDTO.getValue(a.a(""));
        StringBuffer sql = new StringBuffer(a.a(""));
        sql.append("?").append(a.a(""));
        List<Map> results = queryJdbcDao.queryRecords(sql.toString(), codeType);
        String rootCode = "";

        if (results != null && results.size() > 0) {
            String rootName = (String) results.get(0).get(a.a(""));
            rootCode = codeType + a.a("") + rootName;
        }

        resDTO.setValue(a.a(""), rootCode);
        return resDTO;
    }

    /**
     * The order of steps matters. The item's row is read first to learn its parent code. The item
     * is then deleted before the sibling check, so it is not counted among the parent's rows. Its
     * children are handled last. If the item is not found, the method returns the response without
     * changing anything.
     */
    public ISrvMsg deleteCodeItemTree(ISrvMsg reqDTO) throws Exception {
        ISrvMsg resDTO = SrvMsgUtil.createResponseMsg(reqDTO);
        String codeItemId = reqDTO.getValue(a.a(""));
        //删除代码项信息并删除子节点
        String sql = a.a("")
                + "?" + a.a("");
        Map<String, Object> codeMap = queryJdbcDao.queryRecordBySQL(sql, codeItemId);
        if (codeMap == null) {
            return resDTO;
        }

        //父节点下已无其他子节点时，更新父节点
        Map<String, Object> updateMap = new HashMap();
        String parentCode = codeMap.get(a.a("")).toString();
        String sql2 = a.a("") + parentCode
                + a.a("");
        radJdbcDao.deleteEntity(a.a(""), codeItemId);
        // If the query on the parent code returns no rows, the parent is saved with one field set
        // to an empty string.
        if (queryJdbcDao.queryRecordsBySQL(sql2).getData().size() == 0) {
            updateMap.put(a.a(""), parentCode);
            updateMap.put(a.a(""), "");

            radJdbcDao.saveOrUpdateEntity(updateMap, a.a(""));
        }

        this.deleteChildCodes(codeItemId);

        return resDTO;
    }

    /**
     * Takes either a list of code types or a single one. If neither is present, the empty list is
     * stored and no query runs.
     */
    public ISrvMsg queryMultiCodeItems(ISrvMsg reqDTO) throws Exception {
        ISrvMsg resDTO = SrvMsgUtil.createResponseMsg(reqDTO);

        List<String> codeItems = reqDTO.getValues(a.a(""));
        if (codeItems == null) {
            codeItems = new ArrayList<String>();

            String codeItem = reqDTO.getValue(a.a(""));
            if (codeItem != null) {
                codeItems.add(codeItem);
            }
        }

        resDTO.setValue(a.a(""), codeItems);

        for (int i = 0; i < codeItems.size(); i++) {
            String codeType = codeItems.get(i);

            StringBuffer sql = new StringBuffer(a.a(""));
            sql.append("?")
                    .append(a.a(""));
            // Each type runs its own query with the type as the bound parameter. A repeated type
            // is queried again, and its results overwrite the earlier value.
            List<Map> results = queryJdbcDao.queryRecords(sql.toString(), codeType);

            resDTO.setValue(codeType, results);
        }

        return resDTO;
    }

    public ISrvMsg deleteCodeItems(ISrvMsg reqDTO) throws Exception {
        ISrvMsg resDTO = SrvMsgUtil.createResponseMsg(reqDTO);
        this.deleteCodeItemRecursive(reqDTO.getValue(a.a("")));
        return resDTO;
    }

    /**
     * Runs one update statement with the item id as its only parameter and does not recurse.
     */
    private void deleteCodeRows(String codeItemId) {
        StringBuffer sql = new StringBuffer(a.a(""));
        sql.append("?").append(a.a(""));
        radJdbcDao.executeUpdate(sql.toString(), codeItemId);
    }

    /**
     * The parameter is a JSON array of arrays, each starting with a trimmed key. With two
     * elements, the key is bound into a fixed query, and the second element is never read. With
     * three elements, the third is run as SQL text. Any other length only adds the key to the name
     * list. For example, [["A",1],["B",1,"<sql>"]] stores results under A and B and the list [A,
     * B].
     */
    public ISrvMsg queryCodesByArrayParam(ISrvMsg reqDTO) throws Exception {
        ISrvMsg resp = SrvMsgUtil.createResponseMsg(reqDTO);
        String param = reqDTO.getValue(a.a(""));
        JSONArray paramArray = JSONArray.fromString(param);
        List<String> keyList = new ArrayList();
        for (int i = 0; i < paramArray.length(); i++) {
            JSONArray parray = paramArray.getJSONArray(i);
            String key = parray.getString(0).trim();
            keyList.add(key);
            if (parray.length() == 2) {
                StringBuffer sql = new StringBuffer(a.a(""));
                sql.append("?")
                        .append(a.a(""));
                List<Map> results = queryJdbcDao.queryRecords(sql.toString(), key);
                resp.setValue(key, results);
            } else if (parray.length() == 3) {
                String sql = parray.getString(2).trim();
                List<Map> results = queryJdbcDao.queryRecords(sql);
                resp.setValue(key, results);
            }
        }
        resp.setValue(a.a(""), keyList);
        return resp;
    }


    /**
     * Runs deleteCodeRows for the id of every row found for the given id, then deletes a single
     * entity. Because codeId is overwritten inside the loop, that entity is the last row's id when
     * rows exist and the given id otherwise.
     */
    private void deleteChildCodes(String codeItemId) {
        StringBuffer sql = new StringBuffer(a.a(""));
        sql.append("?")
                .append(a.a(""));
        String codeId = codeItemId;
        //删除代码子节点信息
        List<Map> datas = queryJdbcDao.queryRecordsBySQL(sql
                .toString(), codeItemId).getData();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                Map<String, Object> data = datas.get(i);
                codeId = data.get(a.a("")).toString();

                this.deleteCodeRows(codeId);
            }
        }
        radJdbcDao.deleteEntity(a.a(""), codeId);
    }

    /**
     * 删除代码，仍被引用时只设置错误返回码
     */
    public ISrvMsg deleteCode(ISrvMsg reqDTO) throws SOAPException {
        // Returns the plain response unchanged when the code type is empty or missing, or when the
        // lookup returns no row or an empty reference count.
        ISrvMsg resDTO = SrvMsgUtil.createResponseMsg(reqDTO);
        String codeType = reqDTO.getValue(a.a(""));
        if (StringUtils.isNotEmpty(codeType)) {
            String sql = a.a("")
                    + "?" + a.a("");
            Map<String, Object> map = radJdbcDao.queryRecordBySQL(sql, codeType);
            if (map != null && !map.isEmpty()) {
                String refcount = (String) map.get(a.a(""));
                if (StringUtils.isNotEmpty(refcount)) {
                    // A count above zero only sets the error return code. A count of zero or less
                    // runs the item statement first and then the code statement, both bound to the
                    // code type. A count that is not an integer makes parseInt throw
                    // NumberFormatException out of the method.
                    if (Integer.parseInt(refcount) > 0) {
                        resDTO.setRetCode(a.a(""));
                        return resDTO;
                    } else {
                        String codeItemSql = a.a("")
                                + "?" + a.a("");
                        radJdbcDao.executeUpdate(codeItemSql, codeType);
                        String codeSql = a.a("") + "?"
                                + a.a("");
                        radJdbcDao.executeUpdate(codeSql, codeType);
                    }
                }
            }
        }
        return resDTO;
    }

    /**
     * Depth-first: every child found for the id is handled recursively before deleteCodeRows runs
     * for the id itself, so the deepest items are processed first.
     */
    private void deleteCodeItemRecursive(String codeItemId) {
        //删除代码项信息并删除子节点
        StringBuffer sql = new StringBuffer(a.a(""));
        sql.append("?")
                .append(a.a(""));
        List<Map> codeItems = queryJdbcDao.queryRecords(sql.toString(), codeItemId);

        if (codeItems != null) {
            for (int i = 0; i < codeItems.size(); i++) {
                Map<String, Object> codeItem = codeItems.get(i);
                String codeValue = (String) codeItem.get(a.a(""));

                this.deleteCodeItemRecursive(codeValue);
            }
        }

        this.deleteCodeRows(codeItemId);
    }

    /**
     * Deletes the entity for the id first, then calls deleteChildCodes, which ends with a further
     * entity delete.
     */
    public ISrvMsg deleteCodeTree(ISrvMsg reqDTO) throws Exception {
        ISrvMsg resDTO = SrvMsgUtil.createResponseMsg(reqDTO);
        String codeId = reqDTO.getValue("");
        radJdbcDao.deleteEntity(a.a(""), codeId);
        deleteChildCodes(codeId);
        return resDTO;
    }

}
