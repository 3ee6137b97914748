/* Stand-in for the platform's web service action: builds a message from the request, calls the service, answers. */
package com.allevel.jcdp.mvc.action;

import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.log.ILog;
import com.allevel.jcdp.log.LogFactory;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public abstract class WSAction {

    protected ILog log = LogFactory.getLogger(getClass());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        servieCall(mapping, form, request, response);
        return executeResponse(mapping, form, request, response);
    }

    public abstract ActionForward servieCall(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                             HttpServletResponse response) throws Exception;

    public abstract ActionForward executeResponse(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                                  HttpServletResponse response) throws Exception;

    /**
     * The sign-in stand-in: the request names its user in the headers X-User-Id, X-User-Name, X-Org-Id and
     * X-Role-Ids (role ids separated by commas).
     */
    protected ISrvMsg createDTO(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                HttpServletResponse response) throws Exception {
        return new SrvMsg(new UserToken(request.getHeader("X-User-Id"), request.getHeader("X-User-Name"),
                request.getHeader("X-Org-Id"), request.getHeader("X-Role-Ids")));
    }

    /** Takes the form values and, from a JSON body, each value (a list of objects becomes message elements). */
    protected void setDTOValue(ISrvMsg msg, ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) throws Exception {
        for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
            String[] values = param.getValue();
            msg.setValue(param.getKey(), values.length == 1 ? values[0] : new ArrayList<String>(Arrays.asList(values)));
        }
        String type = request.getContentType();
        if (type != null && type.contains("json")) {
            JSONObject body = JSONObject.fromString(request.getReader().lines().collect(Collectors.joining("\n")));
            for (Iterator names = body.keys(); names.hasNext();) {
                String name = (String) names.next();
                msg.setValue(name, plain(body.get(name)));
            }
        }
    }

    private static Object plain(Object json) {
        if (json instanceof JSONNull) {
            return null;
        }
        if (json instanceof JSONArray) {
            List list = new ArrayList();
            for (Iterator items = ((JSONArray) json).iterator(); items.hasNext();) {
                list.add(plain(items.next()));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            Map map = new HashMap();
            for (Iterator names = ((JSONObject) json).keys(); names.hasNext();) {
                String name = (String) names.next();
                map.put(name, plain(((JSONObject) json).get(name)));
            }
            return map;
        }
        return json;
    }
}
