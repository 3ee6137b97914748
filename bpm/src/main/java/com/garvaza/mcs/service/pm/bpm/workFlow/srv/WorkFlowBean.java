/*
 * Workflow service bean that works through the process-instance service held in MemberCache. It
 * lists a user's finished and pending approvals, starts a process for a business record, moves or
 * examines a node, and assembles the data shown for one approval. Starting runs through
 * startExamineAlone, which resolves the process names, turns prefixed request parameters into
 * process variables, starts the instance and writes its instance id, process id and state back to
 * the business record. examineNode writes the returned status the same way, and both paths then
 * prepare notice parameters through handelNoticeProcExamine and handleNoticeProcStart. Both DAO
 * fields are set once in the constructor and shared by the methods that use them.
 */
package com.garvaza.mcs.service.pm.bpm.workFlow.srv;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.jcdp.icg.dao.IPureJdbcDao;
import com.allevel.jcdp.log.ILog;
import com.allevel.jcdp.log.LogFactory;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsgUtil;
import com.allevel.jcdp.soa.srvMng.BaseService;
import com.allevel.sais.bpm.IProcInstSrv;
import com.allevel.sais.bpm.ProcInstSrv;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.dao.ProcdefineDAO;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfRVariableinst;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.service.ProcDefineService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.StringTable;

public class WorkFlowBean extends BaseService{

	/**
	 * Runs lookups whose SQL text is built by concatenation in startExamineAlone, and the
	 * parameterised lookup in handelNoticeProcExamine.
	 */
	private IJdbcDao queryJdbcDao;
	private ILog log = LogFactory.getLogger(WorkFlowBean.class);

	/**
	 * Used for the saveOrUpdateEntity writes and for the parameterised lookups in
	 * reloadOneProcCache, getProcCCInfo and saveAutoGenProc.
	 */
	private IPureJdbcDao pureJdbcDao;	

	
	/**
	 * Lists the instances the current user has taken part in, filtered by the process name in the
	 * request. The cast to ProcInstSrv is needed because queryJoinInstByUser is called on that
	 * class, not on the interface.
	 */
	public List getExamineDoneList(ISrvMsg isrvmsg) throws Exception {
		UserToken user = isrvmsg.getUserToken();
		String procname = isrvmsg.getValue(StringTable.get(""));
		String userId = user.getUserId();
		ProcInstSrv procInstSrv = (ProcInstSrv) MemberCache.getInstance().getProcInstSrv();
		return procInstSrv.queryJoinInstByUser(userId,  "", null, "",procname);
	}
	
	/**
	 * 解码String类型的参数
	 * @param oldMap
	 * @return
	 */
	public Map decodeForMap(Map oldMap){
		// Builds a new map of URL-decoded values and leaves oldMap as it is. Every value must be a
		// String or the cast throws. If the charset is not supported, the stack trace is printed
		// and that key is left out of the result.
		Map newMap = new HashMap();
		Set set = oldMap.keySet();
		for (Object obj : set) {
			try {
				String objStr = URLDecoder.decode((String)oldMap.get(obj), StringTable.get(""));
				newMap.put(obj, objStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return newMap;
	}
	
	/**
	 * 发起审批流程
	 * @throws Exception
	 */
	public Map startExamine(Map params,String procDefId,String procInstId) throws Exception{
		//发起审批流程
		log.info(StringTable.get(""));
		// startExamineAlone returns null when no process name can be resolved. In that case no
		// notice step runs and null goes back to the caller. procInstId is passed in
		// startExamineAlone's procType position.
		Map mapExamine = startExamineAlone(params,procDefId,procInstId);
		if(mapExamine != null){
			handleNoticeProcStart(params);
			// procDefId fills the userId position of handelNoticeProcExamine, and a value from the
			// start result fills its roleInstId position.
			handelNoticeProcExamine(params,procDefId,(String)mapExamine.get(StringTable.get("")));
			log.info(StringTable.get(""));
		}else{
			log.info(StringTable.get(""));
		}
		return mapExamine;
	}
	
	
	/**
	 * Applies one approval action to a node task. The two opinion values tested first both call
	 * moveNodeProcInst, and the status then stays empty. Any other opinion calls examineNode, and
	 * the status it returns is kept. Afterwards the status is written to the business record named
	 * in the request, notice parameters are built, and the response carries op.
	 */
	@SuppressWarnings("unused")
	public ISrvMsg examineNode(ISrvMsg isrvmsg) throws Exception{
		UserToken user = isrvmsg.getUserToken();
		String nodeTaskId = isrvmsg.getValue(StringTable.get(""));
		String projectName = isrvmsg.getValue(StringTable.get(""));
		String examineOpinion = isrvmsg.getValue(StringTable.get(""));
		String op = isrvmsg.getValue(StringTable.get(""));		
		String desc = isrvmsg.getValue(StringTable.get(""));
		String roleInstId = isrvmsg.getValue(StringTable.get(""));
		
		IProcInstSrv procInstSrv =  MemberCache.getInstance().getProcInstSrv();
		//默认返回值写为空字符串
		String rtnStatusInfo = "";
		
		String msgAttach = isrvmsg.getValue(StringTable.get(""));
		// A missing attachment becomes an empty string, so moveNodeProcInst never receives null
		// for it.
		if (msgAttach == null){
			msgAttach = "";
		}
		if(StringTable.get("").equals(examineOpinion)){
			procInstSrv.moveNodeProcInst(op, projectName, msgAttach, desc, roleInstId, user);
		}else if(StringTable.get("").equals(examineOpinion)){
			procInstSrv.moveNodeProcInst(op, projectName, msgAttach, desc, roleInstId, user);
		}else{
			//调用"审批"方法
			Map mapRtn = procInstSrv.examineNode(nodeTaskId, projectName, examineOpinion, op, desc, user.getUserName(), roleInstId, user.getUserId(), "");
			rtnStatusInfo = (String) mapRtn.get(StringTable.get(""));
		}
		
		String procEName = isrvmsg.getValue(StringTable.get(""));
		String entityId = isrvmsg.getValue(StringTable.get(""));
		String pkCue = isrvmsg.getValue(StringTable.get(""));
		// Pairs the status column with the empty or returned status. It also maps the key column
		// name (entityId from the request) to the record key (pkCue), so saveOrUpdateEntity can
		// find the record under procEName.
		Map upMap = new HashMap();
		upMap.put(StringTable.get(""),rtnStatusInfo);
		upMap.put(entityId, pkCue);
		pureJdbcDao.saveOrUpdateEntity(upMap, procEName);
		
		handelNoticeProcExamine(isrvmsg.toMap(), user.getUserId(), roleInstId);
		ISrvMsg res = SrvMsgUtil.createResponseMsg(isrvmsg) ;
		res.setValue(StringTable.get(""), op);
		return res;
	}
	
	/**
	 * Fills msg from the engine's examine info for the instance id and type in the request. The
	 * role instance id is always passed as an empty string.
	 */
	public void getExamineInfo(ISrvMsg isrvmsg , ISrvMsg msg ) throws Exception{
		UserToken user = isrvmsg.getUserToken();
		String roleInstId = "";
		String userId = user.getUserId();
		String procInstId = isrvmsg.getValue(StringTable.get(""));
		String procType = isrvmsg.getValue(StringTable.get(""));				
		
		IProcInstSrv procInstSrv =  MemberCache.getInstance().getProcInstSrv();
		Map mapRtn = procInstSrv.getExamineInfo(procInstId, procType, roleInstId ,userId);
		
		//查询审批历史
		List procHisList = getProcHistory(procInstId);
		
		List listReturn = new ArrayList();
		// Wraps one value from the result in a single-element list.
		listReturn.add(mapRtn.get(StringTable.get("")));
		
		msg.setValue(StringTable.get(""), mapRtn.get(StringTable.get("")));
		msg.setValue(StringTable.get(""), listReturn);
		
		//列表倒序
		List listNames = new ArrayList();
		// Reverses the list in place by swapping index i with j-i-1 for each i below j/2. With
		// five entries, 0↔4 and 1↔3 are swapped and index 2 stays. With zero or one entry, nothing
		// is swapped. The list taken from mapRtn is itself reversed. When the value is absent, an
		// empty list is sent.
		if (mapRtn.get(StringTable.get("")) != null) {
			listNames = (List) mapRtn.get(StringTable.get(""));
			int i = 0;
			int j = listNames.size();
			for (i = 0; i < j / 2; i++) {
				Object temp = listNames.get(i);
				listNames.set(i, listNames.get(j - i - 1));
				listNames.set(j - i - 1, temp);
			}
		}
		msg.setValue(StringTable.get(""), listNames);
		
		msg.setValue(StringTable.get(""), mapRtn.get(StringTable.get("")));
		
		msg.setValue(StringTable.get(""), mapRtn.get(StringTable.get("")));
		
//		审批历史
		msg.setValue(StringTable.get(""), procHisList);
	}
	
	public List getExamineList(ISrvMsg isrvmsg) throws Exception{
		UserToken user = isrvmsg.getUserToken();
		String procname = isrvmsg.getValue(StringTable.get(""));
		String userId = user.getUserId();
		ProcInstSrv procInstSrv = (ProcInstSrv) MemberCache.getInstance().getProcInstSrv();
		// Empty filter, sort and dic strings are passed through to the engine as they are.
		String filter = "";
		String sort = "";
		String dic = "";
		return procInstSrv.getExamineInstListByUserID(userId, procname, filter, sort, dic);
	}
	
	/**
	 * 获取流程的审批历史
	 * @param procId
	 * @return
	 */
	public List getProcHistory(String procId) {
		// The SQL has one "?" placeholder, which is bound to procId instead of being concatenated
		// into the text. Each history row comes back as one record in the list.
		StringBuffer buffer = new StringBuffer(StringTable.get("")).append(StringTable.get("")).append
				(StringTable.get("")).append(StringTable.get("")).append(StringTable.get(""))
				.append(StringTable.get("")).append(StringTable.get("")).append(StringTable.get(""))
				.append(StringTable.get("")).append(StringTable.get("")).append(StringTable.get(""))
				.append(StringTable.get("")).append(StringTable.get("")).append(StringTable.get(""))
				.append("?").append(StringTable.get(""))
				.append(StringTable.get("")).append(StringTable.get("")).append(StringTable.get(""));
		return BeanFactory.getPureJdbcDAO().queryRecords(buffer.toString(), procId);
	}
	
	
	/**
	 * Both DAOs are fetched here, so every method that uses the fields works with these two
	 * instances.
	 */
	public WorkFlowBean() {
		queryJdbcDao =BeanFactory.getQueryJdbcDAO();
		pureJdbcDao = BeanFactory.getPureJdbcDAO();
	}
	
	/**
	 * 发起流程审批
	 * @throws Exception
	 */
	public Map startExamineAlone(Map params,String procDefId,String procType) throws Exception {
		// Names, entity id and any existing instance id are read from params first. The lookups
		// below may replace the names.
		String procEName = (String) params.get(StringTable.get(""));
		String procPName = (String) params.get(StringTable.get(""));
		String entityId = (String) params.get(StringTable.get(""));
		String procInstId = (String) params.get(StringTable.get(""));
		String sql = "";
        // With an instance id, both names are re-read from a lookup that splices that id and
        // another parameter value into the SQL text. Without one, and only when procEName is
        // empty, they are looked up by entityId. When either lookup finds no row, the parameter
        // values stay.
        if(procInstId != null && !"".equals(procInstId)){
           	StringBuffer sb = new StringBuffer();
           	sb.append(StringTable.get(""));
        	sb.append(StringTable.get(""));
        	sb.append(StringTable.get("")).append(params.get(StringTable.get(""))).append(StringTable.get(""));
        	sb.append(StringTable.get(""));
        	sb.append(StringTable.get(""));
        	sb.append(StringTable.get(""));
        	sb.append(StringTable.get("")).append(procInstId).append(StringTable.get(""));
        	sb.append(StringTable.get(""));
        	Map eventTypeMap = queryJdbcDao.queryRecordBySQL(sb.toString());
        	if(eventTypeMap != null){
        		procEName = (String) eventTypeMap.get(StringTable.get(""));
        		procPName = (String) eventTypeMap.get(StringTable.get(""));
        	}
        }else if(procEName == null || procEName.equals("")){
            sql = StringTable.get("")+entityId+StringTable.get("");
            Map eventTypeMap = queryJdbcDao.queryRecordBySQL(sql);
            if(eventTypeMap != null){
            	procEName = (String)eventTypeMap.get(StringTable.get(""));
            	procPName = (String) eventTypeMap.get(StringTable.get(""));
            }
        }
		if(entityId == null || entityId.equals(entityId)){
	    	sql = StringTable.get("")+procEName+StringTable.get("")+procPName+StringTable.get("");
	    	Map eventTypeMap = queryJdbcDao.queryRecordBySQL(sql);
			if(eventTypeMap != null){
				String procTypeName = (String) eventTypeMap.get(StringTable.get(""));
	       }
        }
		// Without a process name nothing is started. The null return is what startExamine treats
		// as "not started".
		if(procEName == null || procEName.equals("")){
			return null;
		}
		
		// getProcCCInfo never returns null, so mapMsg always holds a map here. One of its joined
		// role-name fields becomes the carbon-copy list given to startProc.
		Map mapMsg = getProcCCInfo(procEName);
		String ccRoleList = "";
		if(mapMsg != null){
			ccRoleList = (String) mapMsg.get(StringTable.get(""));
		}
		List listParam = new ArrayList();
		String id = null;
		// Every key that starts with the prefix from the table becomes a process variable. Its
		// name is kept unchanged and its value is URL-decoded, so matching values must be Strings.
		Iterator<String> iter = params.keySet().iterator();
    	while(iter.hasNext()){
    		id = iter.next();
    		if(id.startsWith(StringTable.get(""))){
    			WfRVariableinst paramReq = new WfRVariableinst();
    			String enParam = (String)params.get(id);
    			String uParam = URLDecoder.decode(enParam, StringTable.get(""));
    			paramReq.setVarName(id);
    			paramReq.setVarValue(uParam);
    			listParam.add(paramReq);
    		}
    	}
    	
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// The new instance's entity id, process id and state are read from the returned entity's
		// WfRProcinst.
		ProcInstEntity procInstEntity = procInstSrv.startProc(procEName, procPName, listParam, procDefId, procType, ccRoleList, null);
		String instId = procInstEntity.getWfRProcinst().getEntityId();
		String procId = procInstEntity.getWfRProcinst().getProcId();
		String state = procInstEntity.getWfRProcinst().getState();
		// Besides the three process values, the key column named in params is mapped to the record
		// key. The entity named in params is then saved or updated with this map.
		Map updateMap = new HashMap();
		updateMap.put(StringTable.get(""), instId);
		updateMap.put(StringTable.get(""), procId);
		updateMap.put(StringTable.get(""), state);
		updateMap.put(params.get(StringTable.get("")), params.get(StringTable.get("")));
		
		pureJdbcDao.saveOrUpdateEntity(updateMap, (String)params.get(StringTable.get("")));
		
		// Only these three values go back to the caller, under their own keys.
		Map resetMap = new HashMap();
		resetMap.put(StringTable.get(""), procId);
		resetMap.put(StringTable.get(""), instId);
		resetMap.put(StringTable.get(""), state);
		
		mapMsg.put(StringTable.get(""), params.get(StringTable.get("")));
		mapMsg.put(StringTable.get(""), params.get(StringTable.get("")));
		
		return resetMap;
	}

	//重新加载单个流程定义的缓存数据
	public void reloadOneProcCache(String entityId){
		// Looks up the definition id for entityId through one bound parameter. If a row with that
		// id is found, the definition record is loaded and converted to a ProcessDefineEntity. It
		// is then stored in MemberCache under the English name, a separator and the version. With
		// no row or no id, nothing happens.
		StringBuffer sb =new StringBuffer(StringTable.get("")).append("?").append(StringTable.get(""));
		Map resultMap = pureJdbcDao.queryRecordBySQL(sb.toString(), entityId);
		if(resultMap != null && resultMap.get(StringTable.get("")) != null){
			String procDefId = (String)resultMap.get(StringTable.get(""));
			MemberCache memberCache =  MemberCache.getInstance();
			ProcDefineService  procDefineService = (ProcDefineService)BeanFactory.getBean(StringTable.get(""));
			ProcdefineDAO procdefineDAO = (ProcdefineDAO) BeanFactory.getBean(StringTable.get(""));
			WfDProcdefine wfDProcdefine = procdefineDAO.queryProcdefineByID(procDefId);
			ProcessDefineEntity ped = procDefineService.getProcDefineEntityByPD(wfDProcdefine);
			memberCache.storeObject(wfDProcdefine.getProcEName()+StringTable.get("")+wfDProcdefine.getProcVersion(), ped);
		}
	}
	
	/**
	 * 审批后的处理
	 */
	public Map handelNoticeProcExamine(Map params,String userId,String roleInstId) throws Exception{
		// Finds the process id for roleInstId through one bound parameter, leaving an empty string
		// when there is no row. The passed-in params map is modified, with process id, a fixed
		// pass value, the opinion (only when non-empty), a copied value and userId, before
		// handleNoticeProcStart is called. This method always returns null.
		StringBuffer sb = new StringBuffer(StringTable.get(""));
		sb.append(StringTable.get(""));
		sb.append(StringTable.get(""));
		sb.append(StringTable.get(""));
		sb.append(StringTable.get(""));
		sb.append(StringTable.get("")).append("?").append(StringTable.get(""));
		sb.append(StringTable.get(""));
		Map roleInstMap = queryJdbcDao.queryRecordBySQL(sb.toString(), roleInstId);
	    String procId = "";
	    if(roleInstMap != null && roleInstMap.get(StringTable.get("")) != null){
	    	procId = (String)roleInstMap.get(StringTable.get(""));
	    }
	    
	    String pass = StringTable.get("");
		
    	params.put(StringTable.get(""), procId);
    	params.put(StringTable.get(""), pass);
	    String examineOpinion = (String)params.get(StringTable.get(""));
        if(examineOpinion != null && !"".equals(examineOpinion)){
        	params.put(StringTable.get(""), examineOpinion);	
        }
        params.put(StringTable.get(""), params.get(StringTable.get("")));
        params.put(StringTable.get(""), userId);
        handleNoticeProcStart(params);
		return null;
	}

	public Map saveAutoGenProc(String keys,String title,String remark,String pkCue,String procEName) throws Exception{
		// Splitting is done on a separator from the table. An empty keys string still yields one
		// empty key.
		String[] crewkeys = keys.split(StringTable.get(""));
	    int i = 0;
		StringBuffer sqlBuffer = new StringBuffer();
	    sqlBuffer.append(StringTable.get(""));
	    sqlBuffer.append(StringTable.get(""));
	    sqlBuffer.append(StringTable.get(""));
	    sqlBuffer.append(StringTable.get(""));

	    // For each key, a lookup built with that key supplies a value that goes into a text
	    // fragment, and all fragments are added to one larger text. Every key needs a matching
	    // row; otherwise urlMap is null and the get call throws.
	    for( i = 0 ; i < crewkeys.length ; i++){
	        StringBuffer gisBuffer = new StringBuffer();
	        gisBuffer.append(StringTable.get("")).append(crewkeys[i]).append(StringTable.get(""));
	        Map urlMap = pureJdbcDao.queryRecordBySQL(gisBuffer.toString());
	        StringBuffer fragmentBuffer = new StringBuffer();
	        fragmentBuffer.append(StringTable.get("")).append(crewkeys[i]).append(StringTable.get(""));
	        fragmentBuffer.append(urlMap.get(StringTable.get("")));
	        fragmentBuffer.append(StringTable.get(""));
	        sqlBuffer.append(fragmentBuffer.toString());
	    }
	    sqlBuffer.append(StringTable.get(""));

	    IProcInstSrv procInstSrv =MemberCache.getInstance().getProcInstSrv();
	    // The assembled text is handed to addProcessDefineFlex with the title, remark, record key
	    // and process name, and its result map is returned unchanged.
	    Map resultMap = procInstSrv.addProcessDefineFlex(sqlBuffer.toString(), title, remark, pkCue, procEName);
	    return resultMap;
	}

	//获取流程的抄送信息
	public Map getProcCCInfo(String procId) {
		// Runs three queries, each bound to procId; startExamineAlone passes the process English
		// name. The first query's rows are joined with a separator: rows A and B give "A<sep>B",
		// and no rows give "".
		StringBuffer sb = new StringBuffer();
		sb.append(StringTable.get(""));
		sb.append(StringTable.get("")).append("?").append(StringTable.get(""));
		List roleinstList = pureJdbcDao.queryRecords(sb.toString(), procId);
		StringBuffer roleNamesTmp = new StringBuffer();
		Map ret = null;
		if(roleinstList != null){
			for (int i = 0; i < roleinstList.size(); i++) {
				Map role = (Map)roleinstList.get(i);
				if(i >0){
					roleNamesTmp.append(StringTable.get(""));
				}
				roleNamesTmp.append(role.get(StringTable.get("")));
			}
		}
		
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(StringTable.get(""));
		sbuf.append(StringTable.get("")).append("?").append(StringTable.get(""));
		sbuf.append(StringTable.get(""));
		// The second query builds three joined strings in step, so position n of each string
		// belongs to the same member row.
		List memberList = pureJdbcDao.queryRecords(sbuf.toString(), procId);
		StringBuffer roleNames = new StringBuffer();
		StringBuffer userId = new StringBuffer();
		StringBuffer deptNames = new StringBuffer();
		if(memberList != null){
			for (int i = 0; i < memberList.size(); i++) {
				Map role = (Map)memberList.get(i);
				if(i >0){
					userId.append(StringTable.get(""));
					roleNames.append(StringTable.get(""));
					deptNames.append(StringTable.get(""));
				}
				userId.append(role.get(StringTable.get("")));
				roleNames.append(role.get(StringTable.get("")));
				deptNames.append(role.get(StringTable.get("")));
			}
		}
		StringBuffer sbProc = new StringBuffer();
		sbProc.append(StringTable.get(""))
				.append("?").append(StringTable.get(""));
		sbProc.append(StringTable.get(""));
		ret = pureJdbcDao.queryRecordBySQL(sbProc.toString(), procId);
		// The third query supplies the base map, or a new HashMap when it finds nothing, so this
		// method never returns null.
		if (ret == null) {
			ret = new HashMap();
		}
		// The four joined strings are put last and replace any same-named columns from the third
		// query.
		ret.put(StringTable.get(""), roleNamesTmp.toString());
		ret.put(StringTable.get(""), userId.toString());
		ret.put(StringTable.get(""), roleNames.toString());
		ret.put(StringTable.get(""), deptNames.toString());
		return ret;
	}
	
	/**
	 * 业务流程发起时的处理，整理通知所需的参数
	 */
	public Map handleNoticeProcStart(Map params) throws Exception{
		// Reads the notice fields from params without modifying params.
		String gid = (String)params.get(StringTable.get(""));
		String type = (String)params.get(StringTable.get(""));
		String remark = (String)params.get(StringTable.get(""));
		String typeId = (String)params.get(StringTable.get(""));
		String procTitle = (String)params.get(StringTable.get(""));
		String extraInfo = (String)params.get(StringTable.get(""));
		String ids;
		String names;
		// A missing or empty gid or type means no notice data, so null is returned.
		if(gid == null || "".equals(gid) || type == null || "".equals(type)){
			return null;
		}else{
			// ids goes through four replacements and names through three. The result depends only
			// on the table values.
			ids  = gid.replace(StringTable.get(""), "").replace(StringTable.get(""), "")
					.replace(StringTable.get(""), StringTable.get("")).replace(StringTable.get(""), "");
			names  = type.replace(StringTable.get(""), "").replace(StringTable.get(""), "")
					.replace(StringTable.get(""), StringTable.get(""));
		}

		// Title and remark are URL-decoded only when present. A null stays null in the returned
		// map.
		if(procTitle != null){
			procTitle = URLDecoder.decode(procTitle, StringTable.get(""));
		}
		
		if(remark != null){
			remark = URLDecoder.decode(remark, StringTable.get(""));
		}
		// The returned map holds the six notice values under their own keys.
		Map tmpMap = new HashMap();
		tmpMap.put(StringTable.get(""), names);
		tmpMap.put(StringTable.get(""), ids);
		tmpMap.put(StringTable.get(""), procTitle);
		tmpMap.put(StringTable.get(""), extraInfo);
		tmpMap.put(StringTable.get(""), remark);
		tmpMap.put(StringTable.get(""), typeId);
		return tmpMap;
	}
}
