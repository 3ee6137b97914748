/*
 * Stand-in for the platform's request layer: a *.srq URL calls a service method, or an action that calls one, with a
 * message built from the request, and answers JSON: the answer's values with returnCode and returnMsg.
 */
package com.allevel.jcdp.webapp;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.mvc.action.ActionForm;
import com.allevel.jcdp.mvc.action.ActionForward;
import com.allevel.jcdp.mvc.action.ActionMapping;
import com.allevel.jcdp.mvc.action.WSAction;
import com.allevel.jcdp.mvc.config.ServiceCallConfig;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsg;
import com.allevel.jcdp.webapp.srvclient.ServiceCallFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class SrqServlet extends HttpServlet {

    /**
     * /&lt;bean&gt;/&lt;method&gt;.srq calls that service bean's method. An init parameter named by a path (without
     * .srq) points it elsewhere: "Service.method", or "Action:Service.method" for an action bean.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.setCharacterEncoding("UTF-8");
        String path = request.getServletPath().replaceAll("\\.srq$", "");
        String target = getInitParameter(path);
        if (target == null) {
            int slash = path.lastIndexOf('/');
            target = path.substring(path.lastIndexOf('/', slash - 1) + 1, slash) + "." + path.substring(slash + 1);
        }
        int colon = target.indexOf(':');
        int dot = target.lastIndexOf('.');
        ServiceCallConfig config = new ServiceCallConfig(target.substring(colon + 1, dot), target.substring(dot + 1));
        try {
            WSAction action = colon < 0 ? new ServiceAction() : (WSAction) BeanFactory.getBean(target.substring(0, colon));
            action.execute(new ActionMapping(config), new ActionForm(), request, response);
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    /** The action behind every plain service URL. */
    static class ServiceAction extends WSAction {

        public ActionForward servieCall(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                        HttpServletResponse response) throws Exception {
            ISrvMsg msg = createDTO(mapping, form, request, response);
            setDTOValue(msg, mapping, form, request, response);
            request.setAttribute("srvAnswer",
                    ServiceCallFactory.getIServiceCall().callWithDTO(request, msg, mapping.getDefaultServiceCallConfig()));
            return null;
        }

        public ActionForward executeResponse(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                             HttpServletResponse response) throws Exception {
            SrvMsg answer = (SrvMsg) request.getAttribute("srvAnswer");
            Map json = new LinkedHashMap(answer.getValueMap());
            json.put("returnCode", answer.getRetCode());
            json.put("returnMsg", answer.getRetMsg());
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().print(JSONObject.fromMap(json));
            return null;
        }
    }
}
