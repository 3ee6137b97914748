/*
 * Serves an AJAX request for code items in two steps. servieCall builds a request message from the
 * mapping's default service call config, calls the service and stores the reply as a request
 * attribute. executeResponse reads a request attribute back as an ISrvMsg and writes one JSON
 * object to the response. That object has a numeric status with a text: 1 when no message is
 * found, 2 when the reply is not successful, and 0 otherwise. On success it also has one entry per
 * name listed in the reply, holding that name's elements as a JSON list.
 */
package com.allevel.jcdp.web.tcg.ajax.action;

import com.allevel.jcdp.cfg.SystemConfig;
import com.allevel.jcdp.mvc.action.ActionForm;
import com.allevel.jcdp.mvc.action.ActionForward;
import com.allevel.jcdp.mvc.action.ActionMapping;
import com.allevel.jcdp.mvc.action.WSAction;
import com.allevel.jcdp.mvc.config.ServiceCallConfig;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.util.JsonUtil;
import com.allevel.jcdp.webapp.srvclient.ServiceCallFactory;
import com.allevel.jcdp.webapp.util.ActionUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import unnamed.a;

public class QueryMultiCodeItems extends WSAction {
    public ActionForward executeResponse(ActionMapping mapping, ActionForm form,
                                         HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ISrvMsg msg = (ISrvMsg) request.getAttribute(a.a(""));

        try {
            JSONObject json = new JSONObject();

            if (msg == null) {
                log.error(a.a(""));

                json.put(a.a(""), 1);
                json.put(a.a(""), a.a(""));
            } else if (!msg.isSuccessRet()) {
                log.error(a.a("")
                        + msg.getRetCode() + a.a(""));
                json.put(a.a(""), 2);
                json.put(a.a(""), a.a(""));
            } else {
                json.put(a.a(""), 0);
                json.put(a.a(""), a.a(""));


                // The reply's list of names drives the loop, and each name is used as the key for
                // fetching its elements and as the key in the JSON output.
                List<String> codeItems = (List<String>) msg.getValues(a.a(""));

                for (int i = 0; i < codeItems.size(); i++) {
                    List codeList = msg.getMsgElements(codeItems.get(i));
                    // A name whose element list is null is left out of the JSON entirely rather
                    // than written as an empty list.
                    if (codeList != null) {
                        List items = ActionUtils.listWithMap(codeList);
                        json.put(codeItems.get(i), JsonUtil.list2json(items));
                    }
                }
            }

            response.setContentType(a.a("") + SystemConfig.DEFALT_ENCODING);
            response.getWriter().print(json.toString());
        } catch (Throwable e) {
            this.log.error(e);
        }
        return null;
    }

    @Override
    public ActionForward servieCall(ActionMapping mapping, ActionForm form,
                                    HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ServiceCallConfig scc = mapping.getDefaultServiceCallConfig();
        // Returns null without calling any service when the mapping has no default config or no
        // request message can be built.
        if (scc == null) {
            return null;
        }
        ISrvMsg msg = this.createDTO(mapping, form, request, response);
        if (msg == null) {
            return null;
        }
        setDTOValue(msg, mapping, form, request, response);
        ISrvMsg res = ServiceCallFactory.getIServiceCall().callWithDTO(request, msg, scc);
        request.setAttribute(a.a(""), res);
        return null;
    }
}
