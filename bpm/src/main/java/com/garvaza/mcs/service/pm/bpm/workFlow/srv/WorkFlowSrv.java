/*
 * Handles workflow service requests: each public method reads parameters from an ISrvMsg request,
 * delegates to WorkFlowBean, the process-instance service held by the MemberCache singleton, or
 * the JDBC DAO, and returns a response built by SrvMsgUtil. The two list handlers fetch the full
 * result set and page it in memory. They take the page number and page size from the request,
 * falling back to configuration for the size, and return the slice along with the total count and
 * page count. The run method loads process definitions into MemberCache, and the cache-reload and
 * rename handlers refresh single entries there.
 */
package com.garvaza.mcs.service.pm.bpm.workFlow.srv;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.common.IAutoRunBean;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsgUtil;
import com.allevel.jcdp.soa.srvMng.BaseService;
import com.allevel.sais.bpm.ProcInstSrv;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.service.ProcDefineService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringTable;

public class WorkFlowSrv extends BaseService implements IAutoRunBean {

    /**
     * Static, so it is looked up once and shared by every instance; it generates UUIDs and runs
     * the direct SQL writes in saveAutoGenProc, saveProcCC and updateProcName.
     */
    private static RADJdbcDao radJdbcDao = (RADJdbcDao) BeanFactory
            .getBean(StringTable.get(""));
    /**
     * Resolved when an instance is created; most handlers pass their request or its values to this
     * bean.
     */
    private WorkFlowBean workFlowBean = (WorkFlowBean) BeanFactory
            .getBean(StringTable.get(""));

    public WorkFlowSrv() {
        super();
    }

    /**
     * Pure pass-through: WorkFlowBean builds the entire response.
     */
    public ISrvMsg examineNode(ISrvMsg reqMsg) throws Exception {
        return workFlowBean.examineNode(reqMsg);
    }

    // 查询已办列表
    public ISrvMsg getExamineInfoDone(ISrvMsg reqMsg) throws Exception {

        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        UserToken token = reqMsg.getUserToken();
        String currentPageNum = reqMsg
                .getValue(StringTable.get(""));
        if (currentPageNum == null || currentPageNum.trim().equals("")) {
            currentPageNum = "";
        }
        // Page size comes from the request when present and non-blank, otherwise from a single
        // configuration node.
        String eachTimes = reqMsg
                .getValue(StringTable.get(""));
        if (eachTimes == null || eachTimes.trim().equals("")) {
            ConfigHandler cfgHandler = ConfigFactory.getCfgHandler();
            eachTimes = cfgHandler
                    .getSingleNodeValue(StringTable.get(""));
        }
        // Both strings are parsed as decimal integers; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException, which leaves the method.
        int currPage = Integer.parseInt(currentPageNum);
        int eachTime = Integer.parseInt(eachTimes);

        String targetUserId = "";
        String userId = token.getUserId();
        String flag = reqMsg.getValue(StringTable.get(""));

        // The whole joined-instance list for the current user is fetched, with an empty target
        // user and a null third argument; only the slice computed below is returned.
        List<Map<String, Object>> done_list = ((ProcInstSrv) MemberCache.getInstance()
                .getProcInstSrv())
                .queryJoinInstByUser(userId, targetUserId, null, "", flag);
        ArrayList re_list = new ArrayList();

        // 遍历查询结果
        int b = (currPage - 1) * eachTime;
        // Slice bounds are zero-based and end-exclusive: page 3 at 10 per page gives b=20 and
        // e=30, and with 25 rows e is clamped to 25, so indices 20 to 24 are returned.
        int e = currPage * eachTime;
        if (e > done_list.size()) {
            e = done_list.size();
        }
        for (int i = b; (done_list != null) && (i < done_list.size())
                && ((i) < e); i++) {
            Map<String, Object> map = done_list.get(i);
            // 流程状态
            String status = (String) map.get(StringTable.get(""));

            if ("".equals(status)) {
                status = StringTable.get("");
            } else if ("".equals(status)) {
                status = StringTable.get("");
            } else {
                status = StringTable.get("");
            }
            map.put(StringTable.get(""), status);
            re_list.add(map);
        }

        // 返回结果
        int count_all = done_list.size();
        retMsg.setValue(StringTable.get(""), re_list);
        retMsg.setValue(StringTable.get(""), count_all);
        // Page count is the ceiling of count over page size: 25 rows at 10 per page gives 2 + 1 =
        // 3, while 20 rows gives 2 + 0 = 2; a page size of zero throws ArithmeticException here.
        int other = count_all / eachTime;
        int pageCount = count_all % eachTime == 0 ? 0 : 1;
        int recordCount = other + pageCount;
        retMsg.setValue(StringTable.get(""), recordCount);
        retMsg.setValue(StringTable.get(""), eachTime);
        retMsg.setValue(StringTable.get(""), currPage);

        return retMsg;

    }

    /**
     * Lists the instances the current user started, optionally narrowed to one process definition;
     * unlike the other list handlers it is not paged, and it copies each instance into a fresh map
     * instead of mutating query results.
     */
    public ISrvMsg getPostExamineByUser(ISrvMsg reqMsg) throws Exception {
        // 返回报文
        ISrvMsg retMsg = null;
        // 当期登录用户
        String userId = reqMsg.getUserToken().getUserId();
        // 流程定义ID
        String procId = "";
        // procId stays empty when the parameter is missing or empty; otherwise the request value
        // is used unchanged.
        if ((reqMsg.getValue(StringTable.get("")) == null)
                || reqMsg.getValue(StringTable.get("")).equals("")) {
            procId = "";
        } else {
            procId = reqMsg.getValue(StringTable.get(""));
        }

        /**
         * 得到所有流程列表
         */
        List<WfRProcinst> list_procinst = MemberCache.getInstance()
                .getProcInstSrv().getStartProcInstByCurUser(userId, procId);
        // 将流程数据组装成返回结果
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; (list_procinst != null)
                && (i < list_procinst.size()); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            WfRProcinst procinst = list_procinst.get(i);

            // The raw state is kept when none of the branches matches.
            String status = procinst.getState();
            if ("".equals(status)) {
                status = StringTable.get("");
            } else if ("".equals(status)) {
                status = StringTable.get("");
            } else if ("".equals(status)) {
                status = StringTable.get("");
            }

            map.put(StringTable.get(""), procinst.getProcName());
            map.put(StringTable.get(""), procinst.getCreateDate());
            map
                    .put(StringTable.get(""), status);
            map.put(StringTable.get(""), procinst.getProcEName());
            map.put(StringTable.get(""), procinst
                    .getProcVersion());
            map.put(StringTable.get(""), procinst.getProcId());
            map.put(StringTable.get(""), procinst.getEntityId());
            list.add(map);
        }
        retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        retMsg.setValue(StringTable.get(""), list);
        // The total is the size of the full instance list, which equals the number of maps added
        // because nothing is filtered.
        retMsg.setValue(StringTable.get(""), list_procinst.size());
        return retMsg;
    }

    public ISrvMsg getProcHistory(ISrvMsg reqMsg) throws Exception {
        String entityId = reqMsg
                .getValue(StringTable.get(""));
        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        // History rows for the entity come straight from WorkFlowBean and are placed in the
        // response unchanged.
        List<Map<String, Object>> list = workFlowBean.getProcHistory(entityId);
        retMsg.setValue(StringTable.get(""), list);
        return retMsg;
    }

    public ISrvMsg saveAutoGenProc(ISrvMsg reqMsg) throws Exception {
        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        UserToken token = reqMsg.getUserToken();
        // A new UUID from the DAO is used in two forms: URL-decoded with the charset named by the
        // string table, and raw as oldUuid; both are handed to the bean.
        String uuid = radJdbcDao.generateUUID();
        String oldUuid = uuid;
        if (uuid == null || uuid.equals("")) {
            uuid = oldUuid;
        }
        String decodedUuid = URLDecoder.decode(uuid, StringTable.get(""));
        String className = reqMsg
                .getValue(StringTable.get(""));
        String fields = reqMsg.getValue(StringTable.get(""));

        // When either the class name or the fields parameter is missing, nothing is saved and the
        // response carries no result value.
        if (className == null || fields == null) {
            return retMsg;
        }

        Map resultMap = workFlowBean.saveAutoGenProc(fields, decodedUuid, token
                .getUserId(), oldUuid, className);
        // Only one string from the bean's result map is copied into the response.
        String result = (String) resultMap.get(StringTable.get(""));
        retMsg.setValue(StringTable.get(""), result);
        return retMsg;
    }

    /**
     * 初始化缓存
     */
    public void run() {
        // Called by the auto-run framework; it fetches the ProcDefineService bean and has it fill
        // the MemberCache singleton with process definitions, logging at debug level before and
        // after.
        ProcDefineService pd;
        log.debug(StringTable.get(""));
        MemberCache memberCache = MemberCache.getInstance();

        /**
         * 将流程定义装载到缓存中
         */
        pd = (ProcDefineService) BeanFactory
                .getBean(StringTable.get(""));

        pd.initProcDefines(memberCache);
        log.debug(StringTable.get(""));
    }

    public ISrvMsg reloadOneProcCache(ISrvMsg reqMsg) throws Exception {
        // 返回报文
        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        String procId = "";
        // The cache is refreshed only for a non-null, non-empty procId, yet the response always
        // carries the same status value either way.
        if ((procId = reqMsg.getValue(StringTable.get(""))) != null
                && !(procId.equals(""))) {
            // 刷新缓存
            workFlowBean.reloadOneProcCache(procId);
        }
        retMsg.setValue(StringTable.get(""), StringTable
                .get(""));
        return retMsg;
    }

    public ISrvMsg startExamine(ISrvMsg reqMsg) throws Exception {
        UserToken token = reqMsg.getUserToken();
        // The request is turned into a map and given the user's org id, so the bean and both
        // notice calls see the same augmented parameters.
        Map paramsMap = reqMsg.toMap();
        paramsMap.put(StringTable.get(""), token.getOrgId());
        Map result = workFlowBean.startExamineAlone(paramsMap, token
                .getUserId(), token.getUserName());
        // Notices are sent only when the bean returns a result; the examine notice also receives
        // one value taken from that result.
        if (result != null) {
            workFlowBean.handleNoticeProcStart(paramsMap);// 启动通知
            workFlowBean.handelNoticeProcExamine(paramsMap, token.getUserId(),
                    (String) result.get(StringTable.get("")));// 审批通知
            log.info(StringTable.get(""));
        } else {
            log.info(StringTable.get(""));
        }
        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        // The response echoes an entity id from the request whatever the outcome of the start.
        String proc_entityId = reqMsg
                .getValue(StringTable.get(""));
        retMsg.setValue(StringTable.get(""), proc_entityId);
        return retMsg;
    }

    public ISrvMsg getExamineInfo(ISrvMsg reqMsg) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqMsg);
        workFlowBean.getExamineInfo(reqMsg, msg);
        return msg;
    }

    public ISrvMsg saveProcCC(ISrvMsg reqMsg) throws Exception {
        String procId;
        UserToken token = reqMsg.getUserToken();
        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        // Two parameterized updates keyed by procId run first, each SQL string assembled from
        // table pieces around a single placeholder; because they run before any row is saved
        // below, they act only on rows that already existed before this call.
        procId = reqMsg.getValue(StringTable.get(""));
        StringBuffer pro_deal_sql = new StringBuffer(StringTable.get(""));
        pro_deal_sql.append("?").append(StringTable.get(""));
        radJdbcDao.executeUpdate(pro_deal_sql.toString(), procId);

        pro_deal_sql = new StringBuffer(StringTable.get(""));
        pro_deal_sql.append("?").append(StringTable.get(""));
        radJdbcDao.executeUpdate(pro_deal_sql.toString(), procId);

        String selectUserId_arr = reqMsg
                .getValue(StringTable.get(""));

        if (selectUserId_arr != null) {
            // String.split treats the delimiter as a regular expression and drops trailing empty
            // strings; an empty parameter still yields one empty element and so one saved row.
            String[] params = selectUserId_arr.split(StringTable.get(""));
            for (int i = 0; i < params.length; i++) {
                Map<String, Object> proc_deal_map = new HashMap<String, Object>();
                proc_deal_map.put(StringTable.get(""), procId);
                proc_deal_map.put(StringTable.get(""), params[i]);
                // Each saved row records procId, one selected user id and the requesting user's
                // name in two columns, with an empty string in another.
                proc_deal_map.put(StringTable.get(""), token.getUserName());
                proc_deal_map.put(StringTable.get(""), "");
                proc_deal_map.put(StringTable.get(""), token.getUserName());
                radJdbcDao.saveOrUpdateEntity(proc_deal_map, StringTable.get(""));
            }
        }

        List<String> oms_cc = reqMsg.getValues(StringTable.get(""));
        // When the multi-valued parameter is absent or empty, the single-valued form is used
        // instead; if that is also null the loop saves nothing.
        if (oms_cc == null || oms_cc.size() == 0) {
            oms_cc = new ArrayList();
            if (reqMsg.getValue(StringTable.get("")) != null) {
                oms_cc.add(reqMsg.getValue(StringTable.get("")));
            }
        }
        for (int i = 0; i < oms_cc.size(); i++) {
            Map<String, Object> proc_deal_map = new HashMap<String, Object>();
            proc_deal_map.put(StringTable.get(""), procId);
            proc_deal_map.put(StringTable.get(""), oms_cc.get(i));
            proc_deal_map.put(StringTable.get(""), token.getUserName());
            proc_deal_map.put(StringTable.get(""), "");
            proc_deal_map.put(StringTable.get(""), token.getUserName());
            radJdbcDao.saveOrUpdateEntity(proc_deal_map, StringTable.get(""));
        }
        // The CC info is read back after all writes, so the response reflects what was just saved.
        Map procCCInfoMap = workFlowBean.getProcCCInfo(procId);
        retMsg.setValue(StringTable.get(""), procCCInfoMap);
        retMsg.setValue(StringTable.get(""), StringTable
                .get(""));
        return retMsg;
    }

    public ISrvMsg viewProcCC(ISrvMsg reqMsg) throws Exception {

        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        String procId = reqMsg.getValue(StringTable.get(""));
        // Read-only counterpart of saveProcCC, returning the same CC info for procId.
        Map procCCInfo = workFlowBean.getProcCCInfo(procId);
        retMsg.setValue(StringTable.get(""), procCCInfo);
        return retMsg;
    }

    public ISrvMsg updateProcName(ISrvMsg reqMsg) throws Exception {
        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        String procName = reqMsg
                .getValue(StringTable.get(""));
        String entityId = reqMsg.getValue(StringTable.get(""));
        if (entityId != null && !(entityId.equals(""))) {
            StringBuffer pro_deal_sql = new StringBuffer(StringTable.get(""));
            pro_deal_sql.append("?")
                    .append(StringTable.get("")).append("?")
                    .append(StringTable.get(""));
            // Arguments bind in placeholder order, procName first and entityId second; the cached
            // definition for entityId is then reloaded so later reads see the new name.
            radJdbcDao.executeUpdate(pro_deal_sql.toString(), procName, entityId);
            // 刷新缓存
            workFlowBean.reloadOneProcCache(entityId);
        }
        retMsg.setValue(StringTable.get(""), StringTable
                .get(""));
        return retMsg;
    }


    /**
     * A row matches only if, for each key, the field named prefix plus key is a string containing
     * the paired value as a substring. An empty keys array matches every row, and an empty value
     * matches any non-null field because indexOf returns 0. For example, key a with value x
     * matches a field holding xyz. A non-string field causes a ClassCastException.
     */
    private boolean matches(Map<String, Object> data, String[] keys,
                            String[] values) {
        for (int i = 0, len = keys.length; i < len; i++) {
            String v = (String) data.get(StringTable.get("")
                    + keys[i]);
            if (v == null || v.indexOf(values[i]) < 0) {
                return false;
            }
        }
        return true;
    }

    // 得到审批流程列表
    public ISrvMsg getExamineList(ISrvMsg reqMsg) throws Exception {

        ISrvMsg retMsg = SrvMsgUtil.createResponseMsg(reqMsg);
        List<Map<String, Object>> procList;
        String flag = reqMsg.getValue(StringTable.get(""));
        String currentPageNum = reqMsg
                .getValue(StringTable.get(""));
        if (currentPageNum == null || currentPageNum.trim().equals("")) {
            currentPageNum = "";
        }
        String eachTimes = reqMsg
                .getValue(StringTable.get(""));
        if (eachTimes == null || eachTimes.trim().equals("")) {
            ConfigHandler cfgHandler = ConfigFactory.getCfgHandler();
            eachTimes = cfgHandler
                    .getSingleNodeValue(StringTable.get(""));
        }
        int currPage = Integer.parseInt(currentPageNum);
        int eachTime = Integer.parseInt(eachTimes);
        if ("".equals(flag)) {
            procList = workFlowBean.getExamineDoneList(reqMsg);
        } else {
            procList = workFlowBean.getExamineList(reqMsg);
        }
        List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
        int count = 0;
        int b = (currPage - 1) * eachTime;
        int e = currPage * eachTime;
        String[] keys = new String[0];
        String[] values = {};
        // Filter keys come from one delimited parameter; each key's value is then read from the
        // request itself, and a missing value becomes an empty string that matches any present
        // field.
        String reqStr = reqMsg.getValue(StringTable.get(""));
        if (reqStr != null && !(reqStr.equals(""))) {
            keys = reqStr.split(StringTable.get(""));
            values = new String[keys.length];
            for (int i = 0, len = keys.length; i < len; i++) {
                values[i] = reqMsg.getValue(keys[i]);
                if (values[i] == null) {
                    values[i] = "";
                }
            }
        }
        for (int index = 0; (procList != null) && (index < procList.size()); index++) {
            Map<String, Object> procMap = procList.get(index);
            // For one flag value a field is copied onto another key before filtering, so the
            // filter and the later SQL see it under that key.
            if ("".equals(flag)) {
                procMap.put(StringTable.get(""), procMap
                        .get(StringTable.get("")));
            }
            if (matches(procMap, keys, values)) {
                count++;
                // b starts at the first index of the page and grows with each kept row, while
                // count tracks matches. On page 2 at 10 per page, b=10 and e=20: matches 1 to 10
                // have count of at most b and are skipped; match 11 is kept and b becomes 11;
                // after 10 kept rows b reaches e and the rest are skipped. Count still reaches the
                // full total.
                if (b >= count || b >= e) {
                    continue;
                }
                StringBuffer pro_deal_sql;
                if ("".equals(flag)) {
                    pro_deal_sql = new StringBuffer(StringTable
                            .get(""));
                    pro_deal_sql.append(StringTable
                            .get(""))
                            .append(StringTable.get(""))
                            .append(StringTable.get(""))
                            .append(StringTable.get(""));
                    // Depending on flag, a value from the row is appended directly into the SQL
                    // text, so the query selects data for that single row.
                    pro_deal_sql
                            .append(StringTable.get(""))
                            .append(StringTable
                                    .get(""))
                            .append(StringTable.get(""))
                            .append(StringTable
                                    .get(""))
                            .append(StringTable.get(""))
                            .append("".equals(flag) ? procMap
                                    .get(StringTable.get(""))
                                    : procMap.get(StringTable
                                    .get("")))
                            .append(StringTable.get(""))
                            .append(StringTable.get(""));
                } else {
                    pro_deal_sql = new StringBuffer(StringTable
                            .get(""))
                            .append(StringTable.get(""))
                            .append("".equals(flag) ? procMap
                                    .get(StringTable.get(""))
                                    : procMap.get(StringTable
                                    .get("")))
                            .append(StringTable.get(""));
                }

                Map resultMap = BeanFactory.getQueryJdbcDAO()
                        .queryRecordBySQL(pro_deal_sql.toString());
                // The row number is b plus one before b is increased, so page 2 at 10 per page
                // numbers its rows 11 to 20.
                procMap.put(StringTable.get(""), String.valueOf(b + 1));
                procMap.put(StringTable.get(""), resultMap
                        .get(StringTable.get("")));
                if ("".equals(flag)) {
                    procMap.put(StringTable.get(""), resultMap
                            .get(StringTable.get("")));
                }
                // Fields from the per-row query result are copied into the row map under response
                // keys, so each returned row carries both list data and queried details.
                procMap.put(StringTable.get(""), resultMap
                        .get(StringTable.get("")));
                procMap.put(StringTable.get(""), resultMap
                        .get(StringTable.get("")));
                retList.add(procMap);
                b++;
            }
        }
        retMsg.setValue(StringTable.get(""), retList);
        retMsg.setValue(StringTable.get(""), count);
        // Page count uses the same ceiling division as getExamineInfoDone, but over the filtered
        // count, not the raw list size.
        int other = count / eachTime;
        int pageCount = count % eachTime == 0 ? 0 : 1;
        int recordCount = other + pageCount;
        retMsg.setValue(StringTable.get(""), recordCount);
        retMsg.setValue(StringTable.get(""), eachTime);
        retMsg.setValue(StringTable.get(""), currPage);
        return retMsg;
    }

}
