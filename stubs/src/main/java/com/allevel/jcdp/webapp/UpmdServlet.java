/* Stand-in for the platform's form pages (*.upmd): a plain page that names the form and the values it was opened with. */
package com.allevel.jcdp.webapp;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class UpmdServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String form = request.getServletPath().replaceAll(".*/|\\.upmd$", "");
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print("<html><body><h3>Form: " + StringEscapeUtils.escapeHtml(form) + "</h3><table>");
        for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
            out.print("<tr><td>" + StringEscapeUtils.escapeHtml(param.getKey()) + "</td><td>"
                    + StringEscapeUtils.escapeHtml(String.join(",", param.getValue())) + "</td></tr>");
        }
        out.print("</table></body></html>");
    }
}
