/* Stand-in for the platform's list query service (/rad/asyncQueryList.srq): runs a page's query, answers one page. */
package com.allevel.jcdp.rad;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsgUtil;
import com.allevel.jcdp.soa.srvMng.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class RadService extends BaseService {

    /** Runs querySql and answers datas: the rows of page currentPage (from 1) of pageSize rows, all rows without one. */
    public ISrvMsg asyncQueryList(ISrvMsg request) {
        ISrvMsg answer = SrvMsgUtil.createResponseMsg(request);
        List rows = BeanFactory.getQueryJdbcDAO().queryRecords(request.getValue("querySql"));
        int pageSize = NumberUtils.toInt(request.getValue("pageSize"), rows.size());
        int from = Math.min((NumberUtils.toInt(request.getValue("currentPage"), 1) - 1) * pageSize, rows.size());
        answer.setValue("datas", new ArrayList(rows.subList(from, Math.min(from + pageSize, rows.size()))));
        return answer;
    }
}
